/*
 * Saves a bitmap as a quality-100 JPEG under the configured gallery path on external storage,
 * picking a filename that is not yet taken. It then broadcasts a media-scanner intent for the new
 * file. The Drawable constructor converts through ImageModel and the Bitmap constructor stores the
 * bitmap directly. Both delegate to the private constructor for the name and the task flags.
 */
package com.galrolix.framework.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;

import java.io.File;
import java.io.FileOutputStream;

/**
 * @category Task 
 */
public class SaveImageToGalleryTask extends BaseTask<Void> {

	private String imageName;
	private Bitmap image;
	
	public SaveImageToGalleryTask(BaseActivity context, Drawable draw, String imageName) {
		this(context, imageName);
		image = ImageModel.drawableToBitmap(draw);
	}
	
	public SaveImageToGalleryTask(BaseActivity context, Bitmap bitmap, String imageName) {
		this(context, imageName);
		image = bitmap;
	}
	
	private SaveImageToGalleryTask(BaseActivity context, String imageName) {
		super(context);
		this.imageName = imageName;
		
		setLoadingVisible(true);
		setErrorVisible(false);
		setProgressVisible(false);
		setWorkOnGuest(true);
	}
	
	@Override
	public Void executeTask() throws Exception {
		if (image == null) throw new NullPointerException("Image can't be null");
		if (imageName == null) throw new NullPointerException("Image Name can't be null");
		// Starting at -1 means the first try has no suffix. If "photo" exists, the code tries
		// "photo0", then "photo1", and so on. No extension is added.
		int cpl = -1;
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + GalrolixApp.getInstance().getConfiguration().getGalleryPath());
		// The result of mkdirs is not checked. If the directory is missing, createNewFile throws
		// below.
		dir.mkdirs();

		File finalpath;
		do {
			String cplStr = "";
			if (cpl > -1) cplStr = String.valueOf(cpl);
			finalpath = new File(dir.getAbsolutePath()+ "/" + imageName + cplStr);
			cpl++;
		} while(finalpath.exists());

		FileOutputStream fos = null;
		try {
			finalpath.createNewFile();
			fos = new FileOutputStream(finalpath);
			image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (Exception e) {
			// Closes the stream if it was opened, then rethrows the original exception.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ignored) {
				}
			}
			throw e;
		}

		// Asks the media scanner to index the file so it shows up in gallery apps.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(finalpath);
		intent.setData(contentUri);
		getContext().sendBroadcast(intent);
		return null;
	}
}
