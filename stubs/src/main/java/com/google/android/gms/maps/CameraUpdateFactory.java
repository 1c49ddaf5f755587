// Stand-in for Google Play services maps (not served as a jar): builds camera moves for the in-memory camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLng(LatLng latLng) {
		return new CameraUpdate(latLng, null, null, 0);
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom, null, 0);
	}

	/**
	 * Centres the bounds and takes the largest zoom at which they fit in the map, less padding pixels on each side.
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(null, null, bounds, padding);
	}
}
