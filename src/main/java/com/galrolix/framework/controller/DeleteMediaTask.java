package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.service.GalrolixService;

/**
 * Deletes a media from the album of a profile, or by its id alone when no profile is given. The
 * stored profile is then marked for refresh, so its medias are read again.
 */
public class DeleteMediaTask extends BaseTask<Void> {

	private final Long mediaId;
	private final Long profileId;

	public DeleteMediaTask(Long mediaId, Long profileId, BaseActivity context) {
		super(context);
		this.mediaId = mediaId;
		this.profileId = profileId;

		setWorkOnGuest(false);
	}

	@Override
	public Void executeTask() throws Exception {
		String sessionId = LoginModel.getInstance().getSessionId();
		if (profileId != null) {
			GalrolixService.deleteMedia(profileId, mediaId, sessionId);
			ProfileModel.getInstance().initProfileLastUpdated(profileId);
		} else {
			GalrolixService.deleteMedia(mediaId, sessionId);
		}
		return null;
	}
}
