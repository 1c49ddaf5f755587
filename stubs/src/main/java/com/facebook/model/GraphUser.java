// Stand-in for the Facebook SDK 3.x (served only as an AAR): a Graph API user.
package com.facebook.model;

public interface GraphUser extends GraphObject {
}
