/*
 * Runs one page of profile search and converts the result into a ProfileList. It uses a reduced
 * guest call when nobody is logged in and the full filtered call otherwise. Constructors chain
 * toward the most complete one; shorter forms fill the rest with null, startIndex 0 and nbResult
 * 20. When currentProfileList is set, each non-empty result is appended to it as a page, so a
 * caller can page by moving startIndex and executing again.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.service.ro.ProfileSearchResultRO;
import com.galrolix.framework.utils.Resources;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The task to search profiles with the web service
 * @category task
 */
public class SearchProfileTask extends BaseTask<ProfileList> {
	private String query;
	private String profileTypeKeys;
	// PROFILE LIST
	private Long parentId;
	private Long subscriberId;
	private Long subscribedId;
	// GROUP
	private Long parentSubscriberId;
	private Long parentSubscribedId;
	// GEOLOC
	private Double latitude;
	private Double longitude;
	private Double myLatitude;
	private Double myLongitude;
	private Long distanceMax;
	/**
	 * Offset for the logged-in search only; the guest call does not send it.
	 */
	@Getter @Setter private Integer startIndex;
	/**
	 * Page size. It falls back to 20 when the constructor receives null.
	 */
	@Getter private Integer nbResult;
	// ADVANCED LIST
	private Long topParentId;
	/**
	 * Set to false in the constructor and changed only through setAllZones. It is sent only in the
	 * logged-in search.
	 */
	private Boolean allZones;
	private String parentProfileListKey;
	@Getter @Setter private ProfileList currentProfileList = null;

	/**
	 * When true, executeTask sleeps 100 ms before it searches.
	 */
	@Getter @Setter private boolean waitBeforeExecute = false;
	

	public SearchProfileTask(BaseActivity context, String query) {
		this(context, query, null);
	}
	
	/**
	 * Reaches the full constructor with startIndex 0 and nbResult 20.
	 */
	public SearchProfileTask(BaseActivity context, String query, String profileTypeKeys) {
		this(context, query, profileTypeKeys, null, null, null, null, null, 
				null, null, null, null, null);
	}
	
	/**
	 * Goes through the 15-argument form with startIndex null. A null numberOfProfile becomes 20.
	 */
	public SearchProfileTask(BaseActivity context, String profileTypeKey, Double latitude, Double longitude, Integer numberOfProfile) {
		this(context, null, profileTypeKey, null, null, null, null, null, latitude, longitude, null, null, null, null, numberOfProfile);
	}
	
	public SearchProfileTask(BaseActivity context, 
			String query, String profileTypeKeys, Long parentId, 
			Long subscriberId, Long subscribedId, Long parentSubscriberId, Long parentSubscribedId,
			Double latitude, Double longitude, Double myLatitude, Double myLongitude, Long distanceMax) {
		this(context, query, profileTypeKeys, parentId, 
				subscriberId, subscribedId, parentSubscriberId, parentSubscribedId,
				latitude, longitude, myLatitude, myLongitude, distanceMax, 0, 20);
	}
	
	public SearchProfileTask(BaseActivity context, 
			String query, String profileTypeKeys, Long parentId, 
			Long subscriberId, Long subscribedId, Long parentSubscriberId, Long parentSubscribedId,
			Double latitude, Double longitude, Double myLatitude, Double myLongitude, Long distanceMax
			, Integer startIndex, Integer nbResult) {
		// Inserts a null parentProfileListKey.
		this(context, query, profileTypeKeys, parentId, null, 
				subscriberId, subscribedId, parentSubscriberId, parentSubscribedId,
				latitude, longitude, myLatitude, myLongitude, distanceMax, startIndex, nbResult);		
	}
	
	public SearchProfileTask(BaseActivity context, 
			String query, String profileTypeKeys, Long parentId, 
			String parentProfileListKey, Long subscriberId, Long subscribedId, Long parentSubscriberId, Long parentSubscribedId,
			Double latitude, Double longitude, Double myLatitude, Double myLongitude, Long distanceMax 
			, Integer startIndex, Integer nbResult) {
		// Passes a null topParentId, so parentProfileListKey is kept.
		this(context, query, profileTypeKeys, parentId, 
				parentProfileListKey, subscriberId, subscribedId, parentSubscriberId, parentSubscribedId,
				latitude, longitude, myLatitude, myLongitude, distanceMax, startIndex, nbResult, null);
	}
	
	public SearchProfileTask(BaseActivity context, 
			String query, String profileTypeKeys, Long parentId, 
			String parentProfileListKey, Long subscriberId, Long subscribedId, Long parentSubscriberId, Long parentSubscribedId,
			Double latitude, Double longitude, Double myLatitude, Double myLongitude, Long distanceMax 
			, Integer startIndex, Integer nbResult, Long topParentId) {
		super(context);
		this.query = query;
		this.profileTypeKeys = profileTypeKeys;
		this.parentId = parentId;
		 this.subscriberId = subscriberId;
		 this.subscribedId = subscribedId;
		 
		 this.parentSubscriberId = parentSubscriberId;
		 this.parentSubscribedId = parentSubscribedId;
		
		this.latitude = latitude;
		this.longitude = longitude;
		 this.myLatitude = myLatitude;
		 this.myLongitude = myLongitude;
		 this.distanceMax = distanceMax;
		 this.startIndex = startIndex;
		 this.nbResult = nbResult;
		 if (nbResult == null) {
			 this.nbResult = 20;
		 }
		 
		 // topParentId and parentProfileListKey are exclusive. A non-null topParentId means
		 // parentProfileListKey stays null, even if one was given.
		 if (topParentId != null) {
		 	 this.topParentId = topParentId;
		 } else { 
			 this.parentProfileListKey = parentProfileListKey;
		 }
		 
		 allZones = false;

		 // BaseTask flags: guest work and work without a zone are allowed, and loading, progress
		 // and error display are all turned off.
		 setWorkOnGuest(true);
		 setLoadingVisible(false);
		 setProgressVisible(false);
		 setErrorVisible(false);
		 setWorkWithoutZone(true);
	}
	
	@Override
	public ProfileList executeTask() throws Exception {
		if (isWaitBeforeExecute() == true) {
			Thread.sleep(100);
		}
		List<ProfileSearchResultRO> listRO = null;
		ProfileList rlist = null;
		
		// not logged in: search as guest
		if (!LoginModel.getInstance().isLogged()) {
			// The guest call uses only profileTypeKeys, the coordinates and nbResult. It adds the
			// application key, locale, ANDROID device type and framework version, and drops query,
			// parent, subscription, distance and startIndex filters.
			listRO = GalrolixService.searchProfiles(this.profileTypeKeys, this.latitude, this.longitude, nbResult, 
					GalrolixApp.getInstance().getApplicationKey(), Resources.StringResources.LOCALE(), LoginDataRO.DeviceTypeRO.ANDROID, 
					GalrolixApp.getInstance().getFrameworkVersion());
		} else {
			String sessionId = LoginModel.getInstance().getSessionId();
			// new Date() is sent as the request time, and the session id comes from LoginModel.
			listRO = GalrolixService.searchProfiles(query, profileTypeKeys, new Date(), sessionId, 
					this.parentId, this.parentProfileListKey, this.subscriberId, this.subscribedId, this.parentSubscriberId, this.parentSubscribedId,
					this.latitude, this.longitude, this.myLatitude, this.myLongitude, this.distanceMax, this.startIndex, nbResult, this.allZones,
					this.topParentId);
		}

		// append the results to the current list as a new page
		if (!isCancelled() && listRO != null && !listRO.isEmpty()) {
			// A cancelled task or an empty or null reply leaves rlist null and currentProfileList
			// unchanged.
			rlist = ProfileListModel.getInstance().getListFromListProfileSearchResultRO(listRO);
			
			if (this.currentProfileList != null) {
				this.currentProfileList.addPage(rlist);
			}
		}
		// An empty result returns null, not an empty ProfileList.
		return rlist;
	}

	public Boolean getAllZones() {
		return allZones;
	}

	public void setAllZones(Boolean allZones) {
		this.allZones = allZones;
	}
	
	
}
