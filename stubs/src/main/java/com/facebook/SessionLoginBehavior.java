// Stand-in for the Facebook SDK 3.x (served only as an AAR): how a Session would sign in; the stand-in has no sign-in.
package com.facebook;

public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK
}
