package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileRO;

/**
 * Returns the stored profile with the given key. The server is only asked when the profile is
 * not stored yet, or was marked for refresh (no last-updated date).
 */
public class GetProfileFromKeyTask extends BaseTask<ProfileEntity> {

	private final String profileKey;

	public GetProfileFromKeyTask(String profileKey, BaseActivity baseActivity) {
		super(baseActivity);
		this.profileKey = profileKey;
		this.setProgressVisible(false);
		this.setLoadingVisible(true);
		this.setWorkOnGuest(true);
		this.setWorkWithoutZone(true);
	}

	@Override
	public ProfileEntity executeTask() throws Exception {
		ProfileEntity result = ProfileModel.getInstance().getProfileEntity(profileKey);

		if (result == null || result.getLastUpdated() == null) {
			ProfileRO profileRO;
			try {
				profileRO = GalrolixService.getProfileFromKey(profileKey, LoginModel.getInstance().getSessionId());
			} catch (Exception e) {
				e.printStackTrace();
				// On a network error the stored entity is returned as it is, possibly null.
				return result;
			}

			if (profileRO != null) {
				if (result != null) {
					// The stored phone number is kept, as GetProfileFromIdTask does.
					profileRO.setPhone(result.getPhone());
				}
				ProfileModel.getInstance().saveProfile(profileRO);
				result = ProfileModel.getInstance().getProfileEntity(profileKey);
			}
		}

		return result;
	}
}
