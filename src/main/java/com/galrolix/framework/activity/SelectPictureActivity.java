package com.galrolix.framework.activity;

import android.content.Intent;

import com.galrolix.framework.component.SelectPicture;
import com.galrolix.framework.model.listener.ISelectPictureListener;

/**
 * Activity letting the user take or pick a picture (through the {@link BaseActivity} picture
 * selection, opened with showSelectPictureDialog) and handing the result to a listener.
 */
public abstract class SelectPictureActivity extends BaseActivity {

	private ISelectPictureListener selectPictureListener;

	/**
	 * The listener receives each picture once selection, and cropping when enabled, is done.
	 */
	public void setSelectPictureListener(ISelectPictureListener selectPictureListener) {
		this.selectPictureListener = selectPictureListener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// BaseActivity passes the picture results to its SelectPicture, which holds the image once
		// it is ready; while a crop is still pending it holds nothing.
		super.onActivityResult(requestCode, resultCode, data);

		boolean pictureResult = requestCode == SelectPicture.RETURN_CODE_FROM_CAMERA
				|| requestCode == SelectPicture.RETURN_CODE_FROM_PHONE
				|| requestCode == SelectPicture.CROP_FROM_CAMERA;
		if (pictureResult && getSelectedImage() != null && selectPictureListener != null) {
			selectPictureListener.onPictureSelected(getSelectedImage());
			// Emptied so the same picture is not delivered again.
			setSelectImage(null);
		}
	}
}
