// Stand-in for Google Play services maps (not served as a jar): a marker held in memory by the map, never drawn.
package com.google.android.gms.maps.model;

public final class Marker {

	private final String title;
	private final String snippet;
	private final LatLng position;
	private boolean infoWindowShown;

	/** Called by the stand-in GoogleMap.addMarker; not part of the real API. */
	public Marker(MarkerOptions options) {
		this.title = options.title;
		this.snippet = options.snippet;
		this.position = options.position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	/** Nothing is drawn: the window is only marked as shown. */
	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
