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

		GalrolixService.uploadMedia(dataMedia, profileId, LoginModel.getInstance().getSessionId());
		ProfileModel.getInstance().initProfileLastUpdated(profileId);
		return null;
	}
}
