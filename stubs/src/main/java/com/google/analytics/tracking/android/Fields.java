// Stand-in for Google Analytics v3 (libGoogleAnalyticsServices, not served as a jar): hit parameter names.
package com.google.analytics.tracking.android;

public final class Fields {

	private Fields() {
	}

	public static String customDimension(int index) {
		return "&cd" + index;
	}
}
