// Stand-in for Google Play services maps (not served as a jar): the description of a marker to add.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	String title;
	String snippet;
	LatLng position;

	public MarkerOptions() {
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/** The image is not kept: nothing is drawn. */
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}
}
