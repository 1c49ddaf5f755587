// Stand-in for Google Play services maps (not served as a jar): the area the in-memory camera covers in the view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

	private final GoogleMap map;

	Projection(GoogleMap map) {
		this.map = map;
	}

	public VisibleRegion getVisibleRegion() {
		return map.visibleRegion();
	}
}
