// Stand-in for Google Analytics v3 (libGoogleAnalyticsServices, not served as a jar): its logger, writing to android.util.Log.
package com.google.analytics.tracking.android;

public final class Log {

	private Log() {
	}

	public static void e(String message) {
		android.util.Log.e("GAV3", message);
	}
}
