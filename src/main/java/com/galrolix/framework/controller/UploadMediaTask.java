package com.galrolix.framework.controller;

import android.graphics.drawable.BitmapDrawable;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.FileDataRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * Uploads a picture (as JPEG) to the album of a profile. The stored profile is then marked for
 * refresh, so its medias are read again.
 */
public class UploadMediaTask extends BaseTask<Void> {

	private final BitmapDrawable picture;
	private final Long profileId;

	public UploadMediaTask(BaseActivity context, BitmapDrawable picture, Long profileId) {
		super(context);
		this.picture = picture;
		this.profileId = profileId;

		setProgressMessage(Resources.StringResources.SAVING_PROGRESS);
		setProgressVisible(true);
		setProgressCancelable(false);
		setWorkOnGuest(false);
	}

	@Override
	public Void executeTask() throws Exception {
		FileDataRO dataMedia = new FileDataRO();
		dataMedia.setName("picture.jpg");
		dataMedia.setContentType("image/jpeg");
		dataMedia.setData(Util.convertBitmapToBase64(picture.getBitmap()));

		// Without a target (publishing from the home screen) the picture goes to the user's own album.
		Long albumId = profileId != null ? profileId : Long.valueOf(LoginModel.getInstance().getProfileId());
		GalrolixService.uploadMedia(dataMedia, albumId, LoginModel.getInstance().getSessionId());
		ProfileModel.getInstance().initProfileLastUpdated(albumId);
		return null;
	}
}
