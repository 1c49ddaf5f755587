/*
 * Returns a profile from the local store and refreshes it from the server when it is missing,
 * undated, older than a given date, or a refresh is forced. A refreshed profile is saved, then
 * read back from the store. The task also starts one task of this same class for each linked
 * profile: parent, location, owner, public subscriptions, children and public friends. These
 * nested tasks have no date and no forced update, so each one stops at the cache check when its
 * profile is already stored with a last-updated time. When the server returns nothing, the local
 * profile and its messages are deleted.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileRO;

import java.util.Date;

public class GetProfileFromIdTask extends BaseTask<ProfileEntity>{
	
	private final Long profileId;
	private final Date date;
	/**
	 * When true, the server is queried even if the stored copy is present and recent enough.
	 */
	private boolean update = false;

	public GetProfileFromIdTask(Long profileId, Date date, BaseActivity baseActivity) {
		super(baseActivity);
		this.profileId = profileId;
		this.date = date;
		this.setProgressVisible(false);
		this.setLoadingVisible(true);
		this.setWorkOnGuest(true);
		this.setWorkWithoutZone(true);
	}
	
	public GetProfileFromIdTask(Long profileId, BaseActivity baseActivity) {
		this(profileId, null, baseActivity);
	}
	
	/**
	 * Chains to the two-argument constructor, so date stays null and only a forced update or a
	 * missing, undated copy triggers a fetch.
	 */
	public GetProfileFromIdTask(Long profileId, boolean update, BaseActivity baseActivity) {
		this(profileId, null, baseActivity);
		this.update = update;
	}

	@Override
	public ProfileEntity executeTask() throws Exception {
		ProfileEntity result = ProfileModel.getInstance().getProfileEntity(profileId);
		
		Date resultLastUpdatedGMT = null;
		if (result!=null){
			resultLastUpdatedGMT = DateModel.convertToGmt(result.getLastUpdated());
		}
		
		// Refetch when forced, when nothing is stored, when the stored copy has no last-updated
		// time, or when that time, converted to GMT, is earlier than the requested date; for
		// example, a copy updated at 10:00 GMT with a date of 11:00 is refreshed.
		if (update ||
			result==null ||
			resultLastUpdatedGMT==null ||
			(date!=null && resultLastUpdatedGMT.compareTo(date)<0)
			){
				
			ProfileRO profileRO = null;
			// A failed server call is logged and the stored copy, which may be null, is returned
			// unchanged, without deleting anything.
			try {
				profileRO = GalrolixService.getProfileFromIdServer(profileId, 
																   LoginModel.getInstance().getSessionId());	
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
			
			if (profileRO!=null){
				
				if (result!=null){
					// The locally stored phone number replaces the server's value before saving,
					// so a phone kept on the device survives the refresh.
					profileRO.setPhone(result.getPhone());
				}
					
				ProfileModel.getInstance().saveProfile(profileRO);
				
				// Read back from the store so the caller receives the saved entity rather than the
				// server object.
				result = ProfileModel.getInstance().getProfileEntity(profileId);
				
				// The execute result of each linked-profile task is discarded; the tasks are run
				// only so their profiles end up in the local store.
				if (profileRO!=null && profileRO.getParentId()!=null){
					//on recupere aussi le profil du parent
					Long parentId = profileRO.getParentId();
					Task<ProfileEntity> getProfilParentTask = new GetProfileFromIdTask(parentId, this.getContext());
					getProfilParentTask.execute();
				}
				
				if (profileRO!=null && profileRO.getLocationProfileId()!=null){
					//on recupere le lieu 
					Long locationId = profileRO.getLocationProfileId();
					Task<ProfileEntity> getProfilLocationlTask = new GetProfileFromIdTask(locationId, this.getContext());
					getProfilLocationlTask.execute();
				}
				if (profileRO!=null && profileRO.getOwnerId()!=null){
					//on recupere l owner 
					Long ownerId = profileRO.getOwnerId();
					Task<ProfileEntity> getOwnerlTask = new GetProfileFromIdTask(ownerId, this.getContext());
					getOwnerlTask.execute();
				}
				
				if (profileRO!=null && profileRO.getPublicSubscribedIds()!=null && !profileRO.getPublicSubscribedIds().isEmpty()){
					//on cherche en tant que subscribed aussi
					for (Long publicSubscribededId : profileRO.getPublicSubscribedIds()){
						Task<ProfileEntity> getProfileSubscribedTask = new GetProfileFromIdTask(publicSubscribededId, this.getContext());
						getProfileSubscribedTask.execute();
					}
				}
				if (profileRO!=null && profileRO.getChildrenIds()!=null && !profileRO.getChildrenIds().isEmpty()){
					//cherche en tant que children aussi
					for (Long childrenId : profileRO.getChildrenIds()){
						Task<ProfileEntity> getProfileChildrenTask = new GetProfileFromIdTask(childrenId, this.getContext());
						getProfileChildrenTask.execute();
					}
				}
				if (profileRO!=null && profileRO.getPublicFriendIds()!=null && !profileRO.getPublicFriendIds().isEmpty()){
					//cherche en tant que friend aussi
					for (Long publicSubscribersId : profileRO.getPublicFriendIds()){
						Task<ProfileEntity> getProfileSubscribersTask = new GetProfileFromIdTask(publicSubscribersId, this.getContext());
						getProfileSubscribersTask.execute();
					}
				}
				
					
			} else {
				// A null answer from the server removes the stored profile and its messages, and
				// the task returns null.
				if (result!=null){
					ProfileModel.getInstance().deleteProfile(result);
					TalkModel.getInstance().deleteMessageFromProfile(result.getId());
				}
				result = null;
			}
		}
		
		return result;
	}
}
