/*
 * Map screen that takes all its data from the Bundle built by createFragment. init creates a
 * MapView in code, and the lifecycle overrides pass onResume, onPause and onDestroy on to it, as
 * MapView requires. bind reads the coordinates, places one marker, moves the camera onto it and
 * opens its info window. Tapping that window passes the same coordinates to the navigation
 * launcher.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.galrolix.framework.model.MapModel;
import com.galrolix.framework.utils.Util;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Full screen map centred on a position marked with a title and a snippet; the marker icon follows
 * the profile type when one is given. Tapping the marker's window starts the navigation to it.
 */
public class GoogleMapFragment extends BaseFragment<Bundle> {

	private static final String EXTRA_LATITUDE = "latitude";
	private static final String EXTRA_LONGITUDE = "longitude";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_SNIPPET = "snippet";
	private static final String EXTRA_PROFILE_TYPE = "profileType";
	/**
	 * Fixed camera zoom level used when bind centres the map on the marker.
	 */
	private static final float ZOOM = 15;

	private MapView mapView;

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	public void init() {
		mapView = new MapView(getActivity());
		// MapView needs onCreate before any other call; null means no saved map state is restored.
		mapView.onCreate(null);
		((LinearLayout) getContent()).addView(mapView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		getBaseActivity().setShowBack(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		// The map is paused before the fragment, in the reverse order of onResume.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void load() throws Exception {
	}

	@Override
	public void bind() {
		// getDouble gives 0.0 for a missing key, so only a Bundle from createFragment carries a
		// real position.
		final double latitude = getParameter().getDouble(EXTRA_LATITUDE);
		final double longitude = getParameter().getDouble(EXTRA_LONGITUDE);
		LatLng position = new LatLng(latitude, longitude);

		MarkerOptions markerOptions = new MarkerOptions().position(position)
				.title(getParameter().getString(EXTRA_TITLE)).snippet(getParameter().getString(EXTRA_SNIPPET));
		// createFragment always puts this key, but the four-argument overload stores null, which
		// keeps the default marker icon.
		if (getParameter().getString(EXTRA_PROFILE_TYPE) != null) {
			markerOptions.icon(MapModel.getInstance().getMarkerBitmapDescriptorForProfileType(getActivity(), getParameter().getString(EXTRA_PROFILE_TYPE)));
		}

		GoogleMap googleMap = mapView.getMap();
		// Clearing first leaves a single marker when bind runs again.
		googleMap.clear();
		Marker marker = googleMap.addMarker(markerOptions);
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, ZOOM));
		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				Util.launchGoogleNavigationMap(getActivity(), latitude, longitude, false);
			}
		});
		// Shows the title and snippet without waiting for a tap on the marker.
		marker.showInfoWindow();
	}

	@Override
	public String getTitle() {
		return getParameter().getString(EXTRA_TITLE);
	}

	public static GoogleMapFragment createFragment(double latitude, double longitude, String title, String snippet) {
		return createFragment(latitude, longitude, title, snippet, null);
	}

	public static GoogleMapFragment createFragment(double latitude, double longitude, String title, String snippet, String profileType) {
		Bundle parameter = new Bundle();
		parameter.putDouble(EXTRA_LATITUDE, latitude);
		parameter.putDouble(EXTRA_LONGITUDE, longitude);
		parameter.putString(EXTRA_TITLE, title);
		parameter.putString(EXTRA_SNIPPET, snippet);
		parameter.putString(EXTRA_PROFILE_TYPE, profileType);
		GoogleMapFragment fragment = new GoogleMapFragment();
		fragment.setParameter(parameter);
		return fragment;
	}
}
