/*
 * Extends the discussion header with two tappable areas, one to add an image and one to start a
 * discussion, and both require a subscription first. When the user isn't subscribed,
 * forceSubscribe runs, and the overridden postForceSubscribe resumes the tapped action from
 * selectedButton. The image path opens the activity's picture dialog. Later, an activity result
 * with IMAGE_FROM_BASEACTIVITY uploads the stored bitmap to the bound profile, forwards the result
 * to the fragment and refreshes the feed.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.controller.UploadMediaTask;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;

public class ActionDiscussionImage extends ActionDiscussion implements BaseActivity.OnActivityResultListener {

	// ===========================================================
	// Constants
	// ===========================================================
	private static final int ButtonImageId = 10;

	// ===========================================================
	// Fields
	// ===========================================================
	private RelativeLayout rl_image;
	private RelativeLayout rl_discussion;
	/**
	 * The upload target, captured in bindProperties; it is null until then.
	 */
	private Long profileId;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ActionDiscussionImage(final Context pContext) {
		this(pContext, null);
	}

	public ActionDiscussionImage(final Context pContext, final AttributeSet pAttrs) {
		// The parent constructor has already inflated its own layout, so this second layout is
		// added into the same view and ids from both can be found.
		super(pContext, pAttrs);
		final LayoutInflater tLayoutInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tLayoutInflater.inflate(R.layout.action_image_discussion, this, true);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void bindProperties(final ProfileSummary profile, final Drawable dr, final Boolean isFriend, final ImageModel imageModel) {
		// Called first so bindProfile is set before either listener below can trigger
		// postForceSubscribe.
		super.bindProperties(profile, dr, isFriend, imageModel);
		profileId = profile.getProfileId();
		rl_image = (RelativeLayout) findViewById(R.id.rl_image);
		rl_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Recorded before the subscription check so the callback after forceSubscribe
				// opens the picture dialog.
				selectedButton = ButtonImageId;
				if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
					fragment.getBaseActivity().showSelectPictureDialog();
				} else {
					forceSubscribe(profile);
				}
			}
		});

		rl_discussion = (RelativeLayout) findViewById(R.id.rl_discussion);

		rl_discussion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Recorded the same way so the callback after subscribing opens the discussion.
				selectedButton = ButtonDiscussionId;
				if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
					launchDiscussion(profile);
				} else {
					forceSubscribe(profile);
				}
			}
		});
	}

	@Override
	public void postForceSubscribe() {
		// With selectedButton still 0 (no click yet), neither case matches and nothing happens.
		switch (selectedButton) {
		case ButtonDiscussionId:
			launchDiscussion(bindProfile);
			break;
		case ButtonImageId:
			fragment.getBaseActivity().showSelectPictureDialog();
			break;
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void onActivityResult(final BaseActivity pActivity, final int pRequestCode, final int resultCode, final Intent pData) {
		// Only request code IMAGE_FROM_BASEACTIVITY is handled, and resultCode is not checked. The
		// upload depends on the image the activity stored.
		if (pRequestCode == BaseActivity.IMAGE_FROM_BASEACTIVITY) {

			// Reads the bitmap the activity stored from the picker; if it is null, nothing is
			// uploaded and the fragment isn't told.
			final Bitmap pic = fragment.getBaseActivity().getSelectedImage();
			if (pic != null) {
				// Clearing it before the upload means a repeated result with the same code finds
				// null and doesn't upload the same image again.
				pActivity.setSelectImage(null);
				// Wraps the bitmap with the fragment activity's resources so the drawable uses
				// that display density.
				final UploadMediaTask task = new UploadMediaTask(fragment.getBaseActivity(), new BitmapDrawable(fragment.getActivity().getResources(), pic), profileId);
				task.executeAsync(new Task.ITaskListener<Void>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onSuccess(final Void pResult) {
						fragment.getBaseActivity().setSelectImage(null);
						// The original result reaches the fragment only after a successful upload.
						fragment.onActivityResult(pRequestCode, resultCode, pData);

						// Feed fragments reload so the new image appears.
						if (fragment instanceof FeedFragmentBase) {
							((FeedFragmentBase) fragment).updateData();
						}
						// Marks the logged-in user's own profile as updated, not the profile the
						// image was sent to.
						ProfileModel.getInstance().initProfileLastUpdated(LoginModel.getInstance().getMyProfile().getProfileId());
					}

					@Override
					public void onError(final Exception pEx) {
						// A failed upload is only printed; the fragment gets no result and the
						// feed isn't refreshed.
						pEx.printStackTrace();
					}
				});

			}
		}

	}
}
