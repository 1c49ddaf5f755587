package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.ProfileListEntity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.service.ro.ProfileListRO;
import com.galrolix.framework.utils.Resources;

/**
 * Returns the profile list with the given key. The lists kept up to date by the profile lists
 * synchronization are read locally; another list is fetched from the server and stored locally
 * under its key, which is also the cache key.
 */
public class GetProfileListFromKeyTask extends BaseTask<ProfileList> {

	private final String profileListKey;

	public GetProfileListFromKeyTask(String profileListKey, BaseActivity context) {
		super(context);
		this.profileListKey = profileListKey;

		this.setWorkOnGuest(true);
		this.setWorkWithoutZone(true);
	}

	@Override
	public ProfileList executeTask() throws Exception {
		// Only the synchronization gives a stored list its update date.
		ProfileListEntity entity = ProfileListModel.getInstance().getListEntityFromKey(buildCacheKey());
		if (entity != null && entity.getLastUpdated() != null) {
			return ProfileListModel.getInstance().getListFromEntity(entity);
		}

		ProfileListRO profileListRO;
		// Without a session the application identifies itself by its parameters.
		if (LoginModel.getInstance().isLogged()) {
			profileListRO = GalrolixService.getProfileListFromKey(profileListKey, LoginModel.getInstance().getSessionId());
		} else {
			profileListRO = GalrolixService.getProfileListFromKey(profileListKey,
					GalrolixApp.getInstance().getApplicationKey(), Resources.StringResources.LOCALE(),
					LoginDataRO.DeviceTypeRO.ANDROID, GalrolixApp.getInstance().getFrameworkVersion());
		}

		// The stored list gets no update date, so it does not move the date of the profile lists
		// synchronization.
		if (profileListRO != null) {
			profileListRO.setKey(buildCacheKey());
			profileListRO.setUpdated(null);
			ProfileListModel.getInstance().createListEntityFromRO(profileListRO);
		}

		return ProfileListModel.getInstance().getListFromKey(buildCacheKey());
	}

	@Override
	public String buildCacheKey() {
		return profileListKey;
	}
}
