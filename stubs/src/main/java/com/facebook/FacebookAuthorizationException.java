// Stand-in for the Facebook SDK 3.x (served only as an AAR): a failed or refused authorization.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
