/*
 * Groups the profiles of a search result into map markers that fit the visible map. The
 * constructor measures one custom marker's pixel width and works out how many markers fit across
 * the map. executeTask turns that count into a distance, groups the profiles in one pass by
 * distance to each group's center, and then builds one MarkerOptions per group. Lone profiles get
 * a title, a snippet and a type icon. Groups get a count icon. The task checks for cancellation
 * throughout and returns null when cancelled.
 */
package com.galrolix.framework.controller;

import android.graphics.Bitmap;
import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.MapCustomMarkerView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.MapModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListSearchItem;
import com.galrolix.framework.utils.ViewTools;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetMapMarkerOptionsTask extends BaseTask<Map<MarkerOptions,List<ProfileListSearchItem>>> {

	private ProfileList profileList;
	private LatLngBounds googleMapBounds;
	/**
	 * How many marker widths fit across the map; executeTask divides the map's east-west distance
	 * by it, and it is a float so that division is not truncated.
	 */
	private float nbMarker;
	private boolean isClusteringEnabled;

	public GetMapMarkerOptionsTask(ProfileList profileList, LatLngBounds googleMapBounds, float googleMapWidth, BaseActivity baseActivity) {
		super(baseActivity);
		
		this.profileList = profileList;
		this.googleMapBounds = googleMapBounds;
		// profileList must be assigned before this call because defineWidthMarker reads it; for
		// example a 1080-pixel-wide map with 60-pixel markers gives 18.
		this.nbMarker = googleMapWidth / defineWidthMarker();
		
		// Clustering is on by default; call setClusteringEnabled(false) before the task runs to
		// give every profile its own marker.
		this.setClusteringEnabled(true);
		this.setProgressVisible(false);
		this.setLoadingVisible(false);
		this.setErrorVisible(false);
		this.setWorkOnGuest(true);
	}
	
	/**
	 * Renders the custom marker of the first element's profile type and returns its bitmap width
	 * in pixels, or 12 when the list is null or empty; that one width is used for all elements.
	 */
	private int defineWidthMarker(){
		// On récupère la taille du marker personnalisé pour pouvoir calculer le nombre de cluster potentiel
		int widthMarker = 12;
		
		if (profileList != null && profileList.getElements() != null && profileList.getElements().size()!=0){
			// Elements are cast to ProfileListSearchItem here and in executeTask, so any other
			// element type throws ClassCastException.
			ProfileListSearchItem profile = (ProfileListSearchItem) profileList.getElements().get(0);
			ProfileTypeConfiguration profileTypeConfig = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
			MapCustomMarkerView markerView = new MapCustomMarkerView(context, profileTypeConfig.getMapMarkerPicto(), profileTypeConfig.getMapMarkerColor());
            Bitmap bmp = ViewTools.createBitmapFromView(context, markerView);
            widthMarker = bmp.getWidth();
            // The bitmap is only needed for its width, so it is recycled right away to free its
            // pixel memory.
            bmp.recycle();
		}
		return widthMarker;
	}

	@Override
	public Map<MarkerOptions,List<ProfileListSearchItem>> executeTask() throws Exception {

		if (profileList!=null){

			// The distance between the north-east corner and the north-west corner of the visible
			// bounds, divided by nbMarker, gives the clustering radius, about one marker width on
			// screen; for example 9000 m across with 18 markers gives 500 m.
			float distanceRef = MapModel.getInstance().getDistanceBetween(googleMapBounds.northeast.latitude, googleMapBounds.northeast.longitude, googleMapBounds.northeast.latitude, googleMapBounds.southwest.longitude)/nbMarker;
			
			Log.d("MAP DISTANCE", "lat1: "+googleMapBounds.northeast.latitude+"--long1: "+googleMapBounds.northeast.longitude+"--lat2: "+googleMapBounds.northeast.latitude+"--long2: "+googleMapBounds.southwest.longitude+" --> distance: "+MapModel.getInstance().getDistanceBetween(googleMapBounds.northeast.latitude, googleMapBounds.northeast.longitude, googleMapBounds.southwest.latitude, googleMapBounds.northeast.longitude));
			
			// On calcule les clusters sur chaque profil
			List<List<ProfileListSearchItem>> listCluster = new ArrayList<List<ProfileListSearchItem>>();

			// Greedy single pass: each profile joins the first cluster whose center is closer than
			// distanceRef, or else starts a new one, so the grouping depends on the list order.
			for (IProfileListElement profileElement : profileList.getElements()){
				ProfileListSearchItem profile = (ProfileListSearchItem) profileElement;
				
				boolean addToExistingCluster = false;

				if (isClusteringEnabled){
					for (List<ProfileListSearchItem> listProfileCluster : listCluster){
						// The center is recomputed from the cluster's current members on every
						// test, so it moves as profiles join.
						LatLng centerCluster = MapModel.getInstance().getLatLngBounds(listProfileCluster).getCenter();
						// tant que le profil est trop loin on boucle
						float distanceToCluster = MapModel.getInstance().getDistanceBetween(centerCluster.latitude, centerCluster.longitude, profile.getLatitude(), profile.getLongitude());
						if (distanceToCluster<distanceRef){
							listProfileCluster.add(profile);
							addToExistingCluster = true;
							break;
						}
					}
				}
				
				if (!addToExistingCluster){
					List<ProfileListSearchItem> newListProfileCluster = new ArrayList<ProfileListSearchItem>(1);
					newListProfileCluster.add(profile);
					listCluster.add(newListProfileCluster);
				}
				
				//on teste larret
				if (isCancelled()){
					return null;
				}
				
			}
			
			Map<MarkerOptions,List<ProfileListSearchItem>> result = new HashMap<MarkerOptions, List<ProfileListSearchItem>>();
			for (List<ProfileListSearchItem> listProfileCluster : listCluster){
				//on teste larret
				if (isCancelled()){
					return null;
				}
				
				MarkerOptions markerOptions;
				
				//si plusieurs profils dans le meme marqueurs on cree un LatLngBounds avec tous les marqueurs
				if (listProfileCluster.size() != 1){
					LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();
					
					for (ProfileListSearchItem profile : listProfileCluster){
						LatLng point = new LatLng(profile.getLatitude(), profile.getLongitude());
						latLngBoundsBuilder.include(point);
					}
					LatLngBounds latLngBoundsCluster = latLngBoundsBuilder.build();
					markerOptions = new MarkerOptions().position(latLngBoundsCluster.getCenter())
							.icon(MapModel.getInstance().getMarkerBitmapDescriptorForClusteredProfiles(context, listProfileCluster.size(), !MapModel.getInstance().haveDifferentPositions(listProfileCluster)));
					
				} else {
					ProfileListSearchItem profile = listProfileCluster.get(0);
					LatLng point = new LatLng(profile.getLatitude(), profile.getLongitude());
					String description;
					// Event profile types use their start and end dates, formatted by DateModel,
					// as the snippet; other types use their description.
					if (GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).isEvent()){
						description = DateModel.getEventString(profile.getStartDate(), profile.getEndDate(), profile.getFullDay());
					} else {
						description = profile.getDescription();
					}
					markerOptions = new MarkerOptions().title(profile.getDisplayName())
							.snippet(description)
							.position(point)
							.icon(MapModel.getInstance().getMarkerBitmapDescriptorForProfileType(context, profile.getType()));
				}
				
				
				// Each marker is stored with the profiles it groups; with clustering off, every
				// list holds exactly one profile.
				result.put(markerOptions, listProfileCluster);
			}

			return result;
		}
			
		// A null profile list gives null, while an empty list gives an empty map.
		return null;
	}
	
	
	public boolean isClusteringEnabled() {
		return isClusteringEnabled;
	}
	
	public void setClusteringEnabled(boolean isClusteringEnabled) {
		this.isClusteringEnabled = isClusteringEnabled;
	}

}
