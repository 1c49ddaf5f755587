package com.galrolix.framework.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.ro.MyProfileRO;

/**
 * Lets the user take or pick a picture, then adds it to the album of his profile.
 */
public class AddPictureToMyProfileTask extends BaseTask<Void> implements BaseActivity.OnActivityResultListener {

	private final boolean cropEnabled;

	/**
	 * Removes this task from activity results when the picture choice is cancelled.
	 */
	private final DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			getContext().removeOnActivityResultListener(AddPictureToMyProfileTask.this);
		}
	};

	/**
	 * @param cropEnabled the picture is cropped to a square before it is saved
	 */
	public AddPictureToMyProfileTask(BaseActivity context, boolean cropEnabled) {
		super(context);
		this.cropEnabled = cropEnabled;

		setProgressVisible(false);
		setWorkOnGuest(false);
	}

	@Override
	public Void executeTask() throws Exception {
		getContext().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				getContext().getSelectPicture().setCropEnabled(cropEnabled);
				getContext().addOnActivityResultListener(AddPictureToMyProfileTask.this);
				getContext().showSelectPictureDialog(onCancelListener);
			}
		});
		return null;
	}

	@Override
	public void onActivityResult(final BaseActivity activity, int requestCode, int resultCode, Intent data) {
		Bitmap picture = activity.getSelectedImage();
		if (picture != null) {
			activity.setSelectImage(null);
			savePicture(activity, picture);
		}
	}

	private void savePicture(final BaseActivity activity, Bitmap picture) {
		MyProfileRO myProfile = LoginModel.getInstance().getMyProfile();
		if (myProfile == null) {
			return;
		}

		new UploadMediaTask(activity, new BitmapDrawable(activity.getResources(), picture), myProfile.getProfileId())
				.executeAsync(new Task.ITaskListener<Void>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(Void result) {
						// Refresh data for the fragment in view
						if (activity.getCurrentFragment() != null) {
							activity.getCurrentFragment().refreshFragment();
						}
					}

					@Override
					public void onError(Exception e) {
					}

					@Override
					public void onCancel() {
					}
				});
	}
}
