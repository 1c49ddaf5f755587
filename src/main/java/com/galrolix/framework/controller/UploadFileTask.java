package com.galrolix.framework.controller;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.FileDataRO;
import com.galrolix.framework.utils.Resources;

import java.io.ByteArrayOutputStream;

/**
 * Uploads a picture as a file under the given name and returns the address the server gives it.
 * The picture is encoded as PNG when the name ends with ".png", as JPEG otherwise.
 */
public class UploadFileTask extends BaseTask<String> {

	private final String name;
	private final BitmapDrawable picture;

	public UploadFileTask(BaseActivity context, String name, BitmapDrawable picture) {
		super(context);
		this.name = name;
		this.picture = picture;

		setProgressMessage(Resources.StringResources.SAVING_PROGRESS);
		setProgressVisible(true);
		setProgressCancelable(false);
		setWorkOnGuest(false);
	}

	@Override
	public String executeTask() throws Exception {
		boolean png = name != null && name.toLowerCase().endsWith(".png");
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		picture.getBitmap().compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, outputStream);

		FileDataRO dataFile = new FileDataRO();
		dataFile.setName(name);
		dataFile.setContentType(png ? "image/png" : "image/jpeg");
		dataFile.setData(Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP));

		return GalrolixService.uploadFile(dataFile, LoginModel.getInstance().getSessionId());
	}
}
