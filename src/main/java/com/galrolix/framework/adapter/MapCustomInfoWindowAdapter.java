/*
 * Fills Google Maps info windows for markers, where each marker stands for a list of profile
 * search items. getInfoWindow returns null, so the map keeps its default frame and asks
 * getInfoContents for the inner view. That call fills one view, inflated in the constructor, and
 * returns it for every marker. The picture comes from the first profile in the marker's list,
 * using the picto configuration of that profile's type. The title and snippet come from the marker
 * itself.
 */
package com.galrolix.framework.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileListSearchItem;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.List;
import java.util.Map;

public class MapCustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private View markerView;
	private ImageModel imageModel;
	/**
	 * Kept by reference from the caller, so markers added later are found too. Each marker shown
	 * must map to a non-empty list.
	 */
	private Map<Marker, List<ProfileListSearchItem>> markerProfiles;
	
	public MapCustomInfoWindowAdapter(FragmentActivity context, LayoutInflater inflater, Map<Marker, List<ProfileListSearchItem>> mapMarker) {
		// Inflated once with no parent and reused for every marker; render overwrites all three
		// widgets each time.
		markerView = inflater.inflate(R.layout.map_custom_info_window, null);
		markerProfiles = mapMarker;
		imageModel = new ImageModel(context);
	    
	}

	@Override
	public View getInfoContents(Marker marker) {
	    render(marker, markerView);
	    return markerView;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	private void render(Marker marker, View view) {
		ImagePictoView imPicto = (ImagePictoView) view.findViewById(R.id.ipvProfile);
		
		// Only the first profile is shown, even when several share the marker.
		ProfileSummary profile = markerProfiles.get(marker).get(0);
		imPicto.displayPicto();
		imageModel.bind(imPicto, profile.getThumbnailUrl(), GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).getPictoConfiguration());
		
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(marker.getTitle());
		
		TextView snippet = (TextView) view.findViewById(R.id.snippet);
		snippet.setText(marker.getSnippet());
	}
}
