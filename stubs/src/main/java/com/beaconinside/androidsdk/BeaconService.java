// Stand-in for the BeaconInside SDK (proprietary, not served as a jar): does nothing.
package com.beaconinside.androidsdk;

import android.content.Context;

public final class BeaconService {

	private BeaconService() {
	}

	public static void init(Context context, String apiKey) {
	}

	public static void update(Context context) {
	}
}
