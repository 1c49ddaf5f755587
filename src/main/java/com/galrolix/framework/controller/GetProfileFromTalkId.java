package com.galrolix.framework.controller;

import android.content.Context;

import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileRO;
import com.j256.ormlite.stmt.SelectArg;

/**
 * Returns the stored profile of a chat (talk) id. The server is asked when no profile with this
 * talk id is stored. The context may be a service (push notifications).
 */
public class GetProfileFromTalkId extends Task<ProfileEntity> {

	private final String talkId;

	public GetProfileFromTalkId(Context context, String talkId) {
		super(context);
		this.talkId = talkId;

		setProgressVisible(false);
		setErrorVisible(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	public ProfileEntity executeTask() throws Exception {
		if (talkId == null) {
			return null;
		}

		ProfileEntity result = DatabaseHelper.getInstance().getProfileDao().queryForFirst(
				DatabaseHelper.getInstance().getProfileDao().queryBuilder().where()
						.eq("talkId", new SelectArg(talkId)).prepare());

		if (result == null) {
			ProfileRO profileRO = GalrolixService.getProfileFromTalkId(talkId, LoginModel.getInstance().getSessionId());
			if (profileRO != null) {
				ProfileModel.getInstance().saveProfile(profileRO);
				result = ProfileModel.getInstance().getProfileEntity(profileRO.getProfileId());
			}
		}

		return result;
	}
}
