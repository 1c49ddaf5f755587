// Stand-in for Google Play services auth (not served as a jar): Google sign-in is not rebuilt, so every token
// request fails with a GoogleAuthException.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

	private GoogleAuthUtil() {
	}

	public static String getToken(Context context, String accountName, String scope) throws IOException, UserRecoverableAuthException, GoogleAuthException {
		throw new GoogleAuthException("Google sign-in is not available in this build");
	}

	/** No token is ever handed out, so there is nothing to invalidate. */
	public static void invalidateToken(Context context, String token) {
	}
}
