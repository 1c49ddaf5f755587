/*
 * Lets the user choose a kind of post for a target profile and publish it. The target comes as a
 * summary, an id or a key. executeTask resolves it and reads the post type and image permission,
 * then calls generateDialog. The first item opens SendPostFragment for a result, and the image
 * item opens the picture picker. This task is registered as an activity result listener unless the
 * user is a guest, so it uploads the picture picked there. Cancelling either dialog unregisters
 * it.
 */
package com.galrolix.framework.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Task to be executed when a status/discussion/picture post is to be sent.
 * Allows the user to choose the type of post and send it.
 * 
 */
public class PublishTask extends BaseTask<Void> implements BaseActivity.OnActivityResultListener {

	/**
	 * These are filled by executeTask and read by generateDialog, so generateDialog needs
	 * executeTask to have run first.
	 */
	protected String sendPostType;
	protected boolean canPublishImage;
	protected Long targetId;
	private ProfileSummary target;
	private String targetKey;
	private ProfileTypeConfiguration profileTypeConfiguration;
	/**
	 * Shared by the list dialog and the picture picker, so dismissing either removes this task
	 * from the activity's result listeners.
	 */
	protected DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			getContext().removeOnActivityResultListener(PublishTask.this);
		}
	};

	public PublishTask(BaseActivity context, ProfileSummary profile) {
		super(context);
		this.target = profile;
		addListener(this);
	}

	public PublishTask(BaseActivity context, Long profileId) {
		super(context);
		this.targetId = profileId;
		addListener(this);
	}

	public PublishTask(BaseActivity context, String key) {
		super(context);
		this.targetKey = key;
		addListener(this);
	}

	/**
	 * For a guest nothing is registered, so onActivityResult never runs and picked images are not
	 * uploaded.
	 */
	private void addListener(BaseActivity.OnActivityResultListener onActivityResultListener) {
		if (!LoginModel.getInstance().isGuest()) {
			getContext().addOnActivityResultListener(this);
		}
	}

	@Override
	public Void executeTask() throws Exception {
		// A task built from a summary gets its id from it and takes the profile-type branch. One
		// built from a key has no id yet, so it takes the global branch after getTarget fetches
		// the profile.
		if (getTargetId() != null) {
			profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration()
					.getProfileTypeConfiguration(getTarget().getType());
			sendPostType = profileTypeConfiguration.getSendPostType();
			canPublishImage = profileTypeConfiguration.isPublishImage();
		} else {
			getTarget();
			sendPostType = GalrolixApp.getInstance().getConfiguration()
					.getSendPostType();
			canPublishImage = GalrolixApp.getInstance().getConfiguration()
					.isCanPublishImage();
		}
		generateDialog();

		return null;
	}

	@Override
	public void onActivityResult(final BaseActivity activity, int requestCode,
			int resultCode, Intent data) {
		// Acts only when the activity holds a selected image, which is cleared before the upload
		// starts so a later result does not send it again.
		if (activity.getSelectedImage() != null) {
			Bitmap bmp = activity.getSelectedImage();

			activity.setSelectImage(null);
			new UploadMediaTask(activity, new BitmapDrawable(activity.getResources(), bmp),
					getTargetId()).executeAsync(new Task.ITaskListener<Void>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onCancel() {
					activity.setSelectImage(null);
				}

				@Override
				public void onSuccess(Void value) {
					if (activity.getCurrentFragment() instanceof FeedFragmentBase) {
						((FeedFragmentBase) (activity.getCurrentFragment())).updateData();
					}
					ProfileModel.getInstance().initProfileLastUpdated(LoginModel.getInstance().getMyProfile().getProfileId());
					Toast.makeText(activity, Resources.StringResources.IMAGE_ADDED, Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
					if (getContext().getCurrentFragment() != null) {
						// Refresh data for the fragment in view
						getContext().getCurrentFragment().refreshFragment();
					}
				}

				@Override
				public void onError(Exception exc) {
					Toast.makeText(activity, Resources.StringResources.SERVICE_ERROR, Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
					activity.setSelectImage(null);

				}

			});

		}
	}

	/**
	 * Resolves the profile once and caches it: by id first, otherwise by key, each through a
	 * synchronous fetch task; with neither and no summary, returns null.
	 */
	public ProfileSummary getTarget() throws Exception {
		if (target == null) {
			if (targetId != null) {
				target = ProfileModel.getInstance().getProfileFromEntity(
						new GetProfileFromIdTask(targetId, getContext()).execute(), false, false);
			} else if (targetKey != null) {
				target = ProfileModel.getInstance().getProfileFromEntity(
						new GetProfileFromKeyTask(targetKey, getContext()).execute(), false, false);
			}
		}

		return target;
	}

	public void setTarget(ProfileSummary target) {
		this.target = target;
	}

	/**
	 * Fills the id from the summary on first use. For a key-built task it stays null until
	 * getTarget has resolved the profile.
	 */
	public Long getTargetId() {
		if (targetId == null && target != null)
			targetId = target.getProfileId();
		return targetId;
	}

	public void setTargetId(Long targetId) {
		this.targetId = targetId;
	}

	protected void generateDialog() {
		List<String> itemsList = new ArrayList<String>();

		// Any type other than discussion falls back to the status label, so index 0 is always the
		// text post.
		if (sendPostType.equals(GalrolixApp.POST_TYPE_DISCUSSION)) {
			itemsList.add(Resources.StringResources.FEEDS_HEADER_DISCUSSION);
		} else if (sendPostType.equals(GalrolixApp.POST_TYPE_STATUS)) {
			itemsList.add(Resources.StringResources.FEEDS_HEADER_STATUS);
		} else {
			itemsList.add(Resources.StringResources.FEEDS_HEADER_STATUS);
		}

		// The image entry is added only when allowed, so index 1 exists only when images may be
		// published.
		if (canPublishImage) {
			itemsList.add(Resources.StringResources.FEEDS_HEADER_IMAGE);
		}

		final String[] itemsArray = itemsList.toArray(new String[itemsList.size()]);

		getContext().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog alertDialog = Util.createListDialog(getContext(), getTitleDialog(), itemsArray, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
						case 0:
							SendPostFragment fragment = SendPostFragment.createFragment(getTargetId());

							BaseActivity.showActivityForResult(getContext(), fragment, SendPostFragment.SEND_POST_CODE);
							break;

						case 1:
							getContext().showSelectPictureDialog(onCancelListener);
							break;

						}
					}
				});
				alertDialog.setOnCancelListener(onCancelListener);
				alertDialog.show();

			}
		});

	}

	protected String getTitleDialog() {
		return Resources.StringResources.PUBLISH_DIALOG_TITLE;
	}

}
