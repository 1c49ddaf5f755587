// Stand-in for the Facebook SDK 3.x (served only as an AAR): the SDK's base error.
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
