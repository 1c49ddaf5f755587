package com.galrolix.framework.controller;

import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileRO;
import com.galrolix.framework.utils.Util;

import java.util.List;

/**
 * Background synchronization of the stored profiles: the profiles the server reports as modified
 * since the last access are marked for refresh, then every profile marked for refresh is sent to
 * the server, which answers with their current data.
 */
public class SynchronizeProfilesTask extends BaseTask<Void> {

	public SynchronizeProfilesTask(BaseActivity baseActivity) {
		super(baseActivity);

		setProgressVisible(false);
		setErrorVisible(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	public Void executeTask() throws Exception {
		Log.d("TEST", "SynchronizeProfilesTask.executeTask");

		if (!LoginModel.getInstance().isLogged()) {
			return null;
		}

		String sessionId = LoginModel.getInstance().getSessionId();

		List<Long> modifiedIds = GalrolixService.getProfileIdsModifiedSinceLastAccess(sessionId);
		if (modifiedIds != null) {
			for (Long profileId : modifiedIds) {
				if (isCancelled()) {
					return null;
				}
				ProfileModel.getInstance().initProfileLastUpdated(profileId);
			}
		}

		List<ProfileEntity> profilesToSynchronize = ProfileModel.getInstance().getProfileEntitiesForSynchronization();
		if (isCancelled() || profilesToSynchronize == null || profilesToSynchronize.isEmpty()) {
			return null;
		}

		List<ProfileRO> profileROs = GalrolixService.synchronizeProfiles(profilesToSynchronize, Util.getSimCountryIso(), sessionId);
		if (!isCancelled() && profileROs != null && !profileROs.isEmpty()) {
			ProfileModel.getInstance().synchronizeProfiles(profileROs);
		}

		Log.d("TEST", "SynchronizeProfilesTask.executeTask - end");
		return null;
	}
}
