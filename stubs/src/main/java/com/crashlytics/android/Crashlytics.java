// Stand-in for Crashlytics (Fabric SDK, not served as a jar): nothing is reported; everything goes to android.util.Log.
package com.crashlytics.android;

import android.content.Context;

public final class Crashlytics {

	private static final String TAG = "Crashlytics";

	private Crashlytics() {
	}

	public static void start(Context context) {
		android.util.Log.d(TAG, "start (stand-in, nothing is reported)");
	}

	/** User details are not kept or logged. */
	public static void setUserIdentifier(String identifier) {
	}

	public static void setUserName(String name) {
	}

	public static void setUserEmail(String email) {
	}

	public static void setString(String key, String value) {
		android.util.Log.d(TAG, key + " = " + value);
	}

	public static void setLong(String key, long value) {
		android.util.Log.d(TAG, key + " = " + value);
	}

	public static void log(String message) {
		android.util.Log.d(TAG, message);
	}

	public static void logException(Throwable throwable) {
		android.util.Log.w(TAG, "exception", throwable);
	}
}
