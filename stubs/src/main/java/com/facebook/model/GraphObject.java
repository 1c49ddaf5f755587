// Stand-in for the Facebook SDK 3.x (served only as an AAR): a Graph API object over its JSON.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {

	JSONObject getInnerJSONObject();
}
