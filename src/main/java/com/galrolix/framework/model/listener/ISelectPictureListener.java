package com.galrolix.framework.model.listener;

import android.graphics.Bitmap;

/**
 * Called when the user has picked (and possibly cropped) a picture.
 */
public interface ISelectPictureListener {

	void onPictureSelected(Bitmap picture);
}
