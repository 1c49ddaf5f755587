/*
 * Picks the current zone at startup when the configuration needs zones. Guests load the zone list,
 * then use the zone found at their location, or else the server's default zone for this
 * application and locale. That zone is applied only if it is in the loaded list. Logged-in users
 * get a zone only when a location is known, and the one the search finds is applied directly. The
 * guest path runs two other tasks in turn and uses their execute results.
 */
package com.galrolix.framework.controller;

import android.location.Location;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ContextRO;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * Extends Task rather than BaseTask, so the constructor takes no activity; the nested tasks get
 * one from Util.getCurrentBaseActivity().
 */
public class GetZoneInformationSubscriptionTask extends Task<Void> {

	
	
	public GetZoneInformationSubscriptionTask() {
		this.setWorkWithoutZone(true);
		this.setWorkOnGuest(true);
		
	}
	
	
	@Override
	public Void executeTask() throws Exception {
		
		//si on a pas de zone alors pas de suggestion
		if (GalrolixApp.getInstance().getConfiguration().isNeedZone()){
		
			// Stays null when neither the location search nor the default-zone lookup gives an id,
			// and then no zone is set.
			Long suggestedZoneId = null;
			
			Location location = LocationService.getInstance().getCurrentLocation();
			
			// Guest path: the zone list loaded here is both stored as the selectable areas and
			// used below to check the chosen id.
			if (!LoginModel.getInstance().isLogged()){
				//dans le cas guest, on recupere la liste des zones
				ProfileList listZones = new GetProfileListFromKeyTask(GalrolixApp.PROFILE_LIST_ZONES, Util.getCurrentBaseActivity()).execute();
				// A null zone list leaves the stored areas unchanged.
				if (listZones!=null){
					SubscriptionModel.getInstance().setProfileListAreas(listZones);
				}
				
				//on recherche la zone la plus proche de nous
				if (location!=null){
					// verification que nous sommes bien dans une zone =(recherche de profil avec des coordonnees)
					
					ProfileList profileList = new SearchProfileTask(Util.getCurrentBaseActivity(), 
																    GalrolixApp.PROFILE_TYPE_ZONE,
																    location.getLatitude(),
																    location.getLongitude(),
																    1)
																    .execute();
					
					// The search asks for at most one zone profile at the current coordinates; its
					// first item wins, and no match falls back to the server's default zone.
					if (profileList != null && profileList.getItems()!=null && !profileList.getItems().isEmpty()){
						ProfileListItem profile = profileList.getItems().get(0);
						suggestedZoneId = profile.getProfileId();
					} else {
						//on prend la zone suggeree
						suggestedZoneId = this.getSuggestedAreaId();
					}
				} else {
						//on prend la zone suggeree			
						suggestedZoneId = this.getSuggestedAreaId();
				}
				
				
				// The id is applied only if the loaded zone list contains it, so a null list or an
				// unknown id leaves the zone unset.
				if (suggestedZoneId!=null){
					ProfileListItem profileListItem = ProfileListModel.getInstance().getProfileListItem(suggestedZoneId, listZones);
					if (profileListItem!=null){
						//on rentre dans une zone
						LoginModel.getInstance().setZoneId(suggestedZoneId);
						SubscriptionModel.getInstance().setSuggestedArea(profileListItem);
					} 
				}
				
				
			} else if (location!=null){
				//dans le cas Authenticated, on cherche la zone depuis notre position
				
				ProfileList profileList = new SearchProfileTask( Util.getCurrentBaseActivity(), 
																"", 
																GalrolixApp.PROFILE_TYPE_ZONE, 
																null, 
																null, 
																null, 
																null, 
																null, 
																location.getLatitude(), 
																location.getLongitude(), 
																null, 
																null, 
																null, 
																null, 
																1).execute();
				
				// Logged-in path: the first zone found becomes the zone id and the suggested area
				// without checking it against a zone list; with no location nothing is changed.
				if (profileList != null && profileList.getItems()!=null && !profileList.getItems().isEmpty()){
					ProfileListItem profile = profileList.getItems().get(0);
					LoginModel.getInstance().setZoneId(profile.getProfileId());
					SubscriptionModel.getInstance().setSuggestedArea(profile);
				}
			} 
			
			
		}
		
		// All results go into LoginModel and SubscriptionModel, so the return value is always
		// null.
		return null;
	}
	
	/**
	 * Asks the server for the application context, using the application key and the current
	 * locale, and returns its default zone id, or null when no context comes back; service
	 * exceptions propagate to executeTask.
	 */
	private Long getSuggestedAreaId() throws Exception{
		String applicationKey = GalrolixApp.getInstance().getApplicationKey();
		String locale = Resources.StringResources.LOCALE();

		ContextRO contextRO = GalrolixService.getContextApplication(applicationKey, locale);
		
		if (contextRO!=null){
			return contextRO.getDefaultZoneId();
		}
		
		return null;
	}


}
