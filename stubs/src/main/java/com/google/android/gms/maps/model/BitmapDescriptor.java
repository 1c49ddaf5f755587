// Stand-in for Google Play services maps (not served as a jar): an opaque marker image, never drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
