// Stand-in for Google Play services maps (not served as a jar): keeps markers, camera, padding and listeners in
// memory and draws nothing. Camera moves apply at once (also animated ones) and are reported to the
// OnCameraChangeListener; the visible region is worked out from the camera and the MapView's size
// (Web Mercator, 256 dp tiles), less the padding. A run looks at the markers and taps the map or an info window
// through a few stand-in-only methods.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private static final float MIN_ZOOM = 2;
	private static final float MAX_ZOOM = 21;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
	private int paddingLeft, paddingTop, paddingRight, paddingBottom;

	private OnMapClickListener onMapClickListener;
	private OnMarkerClickListener onMarkerClickListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private OnCameraChangeListener onCameraChangeListener;
	private InfoWindowAdapter infoWindowAdapter;

	GoogleMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/** Nothing is drawn, so the map type, buildings, traffic and my-location layers change nothing. */
	public void setMapType(int type) {
	}

	public void setBuildingsEnabled(boolean enabled) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setTrafficEnabled(boolean enabled) {
	}

	public void setPadding(int left, int top, int right, int bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	public void moveCamera(CameraUpdate update) {
		CameraPosition position = apply(update);
		camera = position;
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChange(position);
		}
	}

	/** There is no animation: the camera moves at once, then the callback hears onFinish. */
	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	/** Not part of the real API: the markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return markers;
	}

	/** Not part of the real API: a tap on the map at a point, as a person makes it. */
	public void clickMap(LatLng point) {
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(point);
		}
	}

	/** Not part of the real API: a tap on the info window of a marker. */
	public void clickInfoWindow(Marker marker) {
		if (onInfoWindowClickListener != null) {
			onInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	/**
	 * Not part of the real API: the view the map would draw as the info window of a marker, from the
	 * adapter (its whole window, else its contents); null for the default window (title and snippet).
	 */
	public View getInfoWindowView(Marker marker) {
		if (infoWindowAdapter == null) {
			return null;
		}
		View window = infoWindowAdapter.getInfoWindow(marker);
		return window != null ? window : infoWindowAdapter.getInfoContents(marker);
	}

	private CameraPosition apply(CameraUpdate update) {
		if (update.bounds == null) {
			float zoom = update.zoom != null ? clampZoom(update.zoom) : camera.zoom;
			return CameraPosition.fromLatLngZoom(update.target, zoom);
		}
		LatLngBounds bounds = update.bounds;
		double north = mercatorY(bounds.northeast.latitude);
		double south = mercatorY(bounds.southwest.latitude);
		double west = bounds.southwest.longitude;
		double east = bounds.northeast.longitude;
		double spanX = (east >= west ? east - west : east - west + 360) / 360;
		double spanY = south - north;
		double centerLng = west + spanX * 180;
		LatLng center = new LatLng(latitude((north + south) / 2), centerLng);
		double width = availableWidth() - 2.0 * update.padding;
		double height = availableHeight() - 2.0 * update.padding;
		// Before layout the map has no size: the bounds are centred and the zoom is kept.
		if (width <= 0 || height <= 0) {
			return CameraPosition.fromLatLngZoom(center, camera.zoom);
		}
		double zoomX = spanX > 0 ? log2(width / (spanX * tileSize())) : MAX_ZOOM;
		double zoomY = spanY > 0 ? log2(height / (spanY * tileSize())) : MAX_ZOOM;
		return CameraPosition.fromLatLngZoom(center, clampZoom((float) Math.min(zoomX, zoomY)));
	}

	VisibleRegion visibleRegion() {
		double world = tileSize() * Math.pow(2, camera.zoom);
		double halfX = Math.max(0, availableWidth()) / 2.0 / world;
		double halfY = Math.max(0, availableHeight()) / 2.0 / world;
		double centerX = (camera.target.longitude + 180) / 360;
		double centerY = mercatorY(camera.target.latitude);
		double west;
		double east;
		if (halfX >= 0.5) {
			west = -180;
			east = 180 - 1e-9;
		} else {
			west = (centerX - halfX) * 360 - 180;
			east = (centerX + halfX) * 360 - 180;
		}
		LatLng southwest = new LatLng(latitude(Math.min(1, centerY + halfY)), west);
		LatLng northeast = new LatLng(latitude(Math.max(0, centerY - halfY)), east);
		return new VisibleRegion(new LatLngBounds(southwest, northeast));
	}

	private int availableWidth() {
		return view.getWidth() - paddingLeft - paddingRight;
	}

	private int availableHeight() {
		return view.getHeight() - paddingTop - paddingBottom;
	}

	/** Size in pixels of the whole world at zoom 0. */
	private double tileSize() {
		return 256 * view.getResources().getDisplayMetrics().density;
	}

	private static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}

	/** Web Mercator: latitude to a vertical position between 0 (north) and 1 (south). */
	private static double mercatorY(double latitude) {
		double lat = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude)));
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
	}

	private static double latitude(double mercatorY) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
	}
}
