// Stand-in for Google Play services auth (not served as a jar): a failed token request.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

	public GoogleAuthException(String message) {
		super(message);
	}
}
