/*
 * Shows one profile's location as a fixed map preview inside a profile section, opening a full map
 * on tap. The constructor inflates a layout holding an inner map view, creates it and runs
 * initGoogleMap, which reads the profile's location, so the profile must be set before that call.
 * Attaching and detaching resume and pause the inner map. Taps on the map, the marker or its info
 * window all go to onMapClick.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.GoogleMapFragment;
import com.galrolix.framework.model.MapModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Util;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * GoogleMap view to be included inside of a profile item section
 * 
 */
public class ProfileItemSectionGoogleMap extends MapView implements GoogleMap.OnMapClickListener
{
	private GoogleMap googleMap;
	/**
	 * The single marker added in initGoogleMap; the info window adapter and onMapClick both read
	 * it.
	 */
	private Marker marker;
	private Profile profile;
	private MapView mapView;

	public ProfileItemSectionGoogleMap(Context context)
	{
		this(context, null);
	}

	public ProfileItemSectionGoogleMap(Context context, AttributeSet attrs)
	{
		this(context, attrs, null);
	}

	public ProfileItemSectionGoogleMap(Context context, AttributeSet attrs, Profile profile)
	{
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.profile_item_section_google_map, this, true);

		this.profile = profile;
		mapView = (MapView) findViewById(R.id.mapView);
		// The inner MapView gets no activity lifecycle calls, so it is created here and resumed
		// while this view is attached, for the map to render.
		mapView.onCreate(null);
		initGoogleMap();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		mapView.onResume();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		mapView.onPause();
		super.onDetachedFromWindow();
	}

	private void initGoogleMap()
	{
		// All map setup goes through the map taken from the inner view, not from this outer view.
		googleMap = mapView.getMap();
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		// With gestures and zoom controls off, the user cannot pan or zoom, so the preview stays
		// on the camera position set below.
		googleMap.getUiSettings().setAllGesturesEnabled(false);
		googleMap.getUiSettings().setZoomControlsEnabled(false);

		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter()
		{
			@Override
			public View getInfoWindow(Marker marker)
			{
				// Returning null keeps the default window frame and fills it with the view from
				// getInfoContents.
				return null;
			}

			@Override
			public View getInfoContents(Marker marker)
			{
				View view = LayoutInflater.from(getContext()).inflate(R.layout.map_info_window_custom, null);
				TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
				TextView tvSubtitle = (TextView) view.findViewById(R.id.tvSubtitle);

				// Reads the field rather than the parameter; with only one marker on this map both
				// are the same.
				tvTitle.setText(ProfileItemSectionGoogleMap.this.marker.getTitle());
				tvSubtitle.setText(ProfileItemSectionGoogleMap.this.marker.getSnippet());

				return view;
			}
		});

		final LatLng latLng = new LatLng(profile.getLocation().getLatitude(), profile.getLocation().getLongitude());
		marker = googleMap.addMarker(new MarkerOptions().title(profile.getDisplayName())
				.snippet(profile.getLocation().getContent(true))
				.position(latLng)
				.icon(MapModel.getInstance().getMarkerBitmapDescriptorForProfileType(
						(FragmentActivity) getContext(), profile.getType())));
		marker.showInfoWindow();

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(latLng);

		// Shift the camera north so the marker and its info window are visible
		float zoom = 12;
		// With zoom 12, the latitude offset is 0.006 plus 90 / 4096 / 2, about 0.011, so the
		// camera centre sits about 0.017 degrees north of the marker.
		CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(marker.getPosition().latitude + 0.006 + 90
				/ Math.pow(2, zoom) / 2, marker.getPosition().longitude), zoom);
		googleMap.moveCamera(cu);

		googleMap.setOnMapClickListener(this);

		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
		{
			@Override
			public boolean onMarkerClick(Marker marker)
			{
				onMapClick(latLng);
				// Returning true consumes the click, so the map's default marker handling does not
				// run and this view opens the full map instead.
				return true;
			}
		});

		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
		{
			@Override
			public void onInfoWindowClick(Marker marker)
			{
				onMapClick(latLng);
			}
		});
	}

	@Override
	public void onMapClick(LatLng latLng)
	{
		// Shows the info window again before the full map screen opens with the same profile's
		// coordinates, name, address text and type.
		marker.showInfoWindow();

		// Go to full map
		BaseActivity.showActivity(Util.getCurrentActivity(), GoogleMapFragment.createFragment(
				profile.getLocation().getLatitude(), profile.getLocation().getLongitude(), profile.getDisplayName(),
				profile.getLocation().getContent(true), profile.getType()));
	}
}
