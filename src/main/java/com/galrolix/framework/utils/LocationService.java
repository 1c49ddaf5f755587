/*
 * Keeps the most recent device location in a lazily created singleton. start() builds a
 * LocationClient on the application context and connects it. When the connection completes,
 * onConnected seeds currentLocation with the client's last location and registers this object with
 * the system LocationManager for network-provider updates. After that, onLocationChanged
 * overwrites the cached value. getCurrentLocation returns null until that chain has run.
 */
package com.galrolix.framework.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;

public class LocationService implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {

	/**
	 * Minimum distance between updates, passed to requestLocationUpdates in metres.
	 */
	private static final long UPDATE_DISTANCE = 100;

	/**
	 * Minimum interval in seconds; onConnected multiplies it by 1000 because
	 * requestLocationUpdates takes milliseconds, so 30 becomes 30000.
	 */
	private static final long UPDATE_TIME = 30;

	private static LocationService _instance = null;

	private Location currentLocation = null;

	private LocationClient mLocationClient;

	private LocationService() {
	}

	public static synchronized LocationService getInstance() {
		if (_instance == null) {
			_instance = new LocationService();
		}
		return _instance;
	}

	private LocationClient getLocationClient() {
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(com.galrolix.framework.utils.Util.getAppContext(), this, this);
		}

		return mLocationClient;
	}

	public void start() {
		getLocationClient().connect();
	}

	public Location getCurrentLocation() {
		return currentLocation;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.d("Galrolix", "onProviderEnabled : " + provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.d("Galrolix", "onProviderDisabled : " + provider);
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			Log.d("Galrolix", String.format("onLocationChanged : %f - %f", location.getLatitude(), location.getLongitude()));
		}
		// Stored even when null, replacing any earlier fix.
		currentLocation = location;
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Reads mLocationClient directly; it is already set because connect() was reached through
		// getLocationClient.
		currentLocation = mLocationClient.getLastLocation();
		((LocationManager) com.galrolix.framework.utils.Util.getAppContext().getSystemService(Context.LOCATION_SERVICE))
				.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, UPDATE_TIME * 1000, UPDATE_DISTANCE, this);
	}

	@Override
	public void onDisconnected() {
	}

}
