// Stand-in for Google Play services location (not served as a jar): connects at once and answers with the last
// location a run gives it. A run (or test) sets that location with the stand-in-only static
// LocationClient.setLastLocation(Location); until then getLastLocation() returns null, as on a device
// that knows no location yet.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient implements GooglePlayServicesClient {

	private static volatile Location lastLocation;

	private final ConnectionCallbacks connectionCallbacks;

	public LocationClient(Context context, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
		this.connectionCallbacks = connectionCallbacks;
	}

	/** Not part of the real API: the location every client reports from now on. */
	public static void setLastLocation(Location location) {
		lastLocation = location;
	}

	public void connect() {
		connectionCallbacks.onConnected(null);
	}

	public Location getLastLocation() {
		return lastLocation;
	}
}
