// Stand-in for Google Analytics v3 (libGoogleAnalyticsServices, not served as a jar): keeps the set fields and
// writes each hit to android.util.Log instead of sending it.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private final Map<String, String> fields = new HashMap<String, String>();

	Tracker() {
	}

	public void set(String key, String value) {
		fields.put(key, value);
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(fields);
		hit.putAll(params);
		android.util.Log.d("GAV3", "hit not sent (stand-in): " + hit);
	}
}
