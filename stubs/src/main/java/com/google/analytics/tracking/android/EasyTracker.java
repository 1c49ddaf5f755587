// Stand-in for Google Analytics v3 (libGoogleAnalyticsServices, not served as a jar): the one application tracker.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {

	private static EasyTracker instance;

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		android.util.Log.d("GAV3", "activityStart " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		android.util.Log.d("GAV3", "activityStop " + activity.getClass().getName());
	}
}
