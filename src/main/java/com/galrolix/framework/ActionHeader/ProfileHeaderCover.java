/*
 * Shows a profile cover header: a cover image sized by a ratio, the display name, an optional
 * profile name that links to its owner, a video badge, and a heart button that toggles
 * subscription. bindProperties first shows or hides the side panels and the heart state. It then
 * calls bindFirstLine, bindSecondLine and bindCoverImage, which subclasses override. bind must be
 * given the host fragment before any click, because navigation, video playback, the follow task
 * and toasts all go through fragment.getBaseActivity(). The heart changes at once when the task
 * starts, and the stored profile status decides its final look on success, error or cancel.
 */
package com.galrolix.framework.ActionHeader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.utils.Util;

public class ProfileHeaderCover extends RelativeLayout implements IActionHeader, IProfileHeader {

	/**
	 * Ratio given to the cover view when a constructor passes none.
	 */
	protected static final float COVER_RATIO = 0.59f;
	protected ImagePictoView ivCover;
	protected ImageView ivCoverAlpha;
	protected GalrolixTextView tvDisplayName;
	protected GalrolixTextView tvProfileName;
	private PictoView pictoVideo;
	protected GalrolixTextView tvSubscribed;
	protected ImagePictoView btFavorite;
	protected ProfileSummary profile;
	private BaseFragment<?> fragment;
	private View.OnClickListener coverOnClickListener;
	/**
	 * False by default. While false, bindProperties keeps rlLeft and rlRight hidden and skips the
	 * heart update, whatever the profile type.
	 */
	private Boolean canBeFollowed = false;
	protected RelativeLayout rlLeft;
	protected RelativeLayout rlRight;
	protected LinearLayout llTextview;
	
	public Boolean getCanBeFollowed() {
		return canBeFollowed;
	}
	
	public void setCanBeFollowed(Boolean canBeFollowed) {
		this.canBeFollowed = canBeFollowed;
	}

	public ProfileHeaderCover(Context context) {
		this(context, null);
	}
	
	public ProfileHeaderCover(Context context, float ratio) {
		this(context, null, ratio);
	}
	
	public ProfileHeaderCover(Context context, AttributeSet attrs) {
		this(context, attrs, COVER_RATIO);
	}

	public ProfileHeaderCover(Context context, AttributeSet attrs, float ratio) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.profile_header_cover, this, true);

		ivCover = (ImagePictoView) findViewById(R.id.ivCover);
		// Set to false so the cover image is kept when the view is detached.
		ivCover.setRemoveImageWhenViewDetached(false);
		ivCover.setViewRendertype(PictoView.ViewRenderType.Ratio);
		ivCover.setRatio(ratio);
		ivCoverAlpha = (ImageView) findViewById(R.id.ivCoverAlpha);
		llTextview = (LinearLayout) findViewById(R.id.llTextview);
		tvDisplayName = (GalrolixTextView) findViewById(R.id.tvDisplayName);
		tvProfileName = (GalrolixTextView) findViewById(R.id.tvLocation);
		tvSubscribed = (GalrolixTextView) findViewById(R.id.tvSubscribed);
		pictoVideo=(PictoView) findViewById(R.id.pictoVideo);
		btFavorite = (ImagePictoView) findViewById(R.id.bt_favorite);
		btFavorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickAction();
			}
		});
		rlLeft = (RelativeLayout) findViewById(R.id.rlLeft);
		rlRight = (RelativeLayout) findViewById(R.id.rlRight);
		// The side panels start hidden; only bindProperties can reveal them.
		rlLeft.setVisibility(View.GONE);
		rlRight.setVisibility(View.GONE);
	}

	@Override
	public void bindProperties(final ProfileSummary profile, Drawable image, Boolean displayClick, final ImageModel imageModel) {
		this.profile = profile;
		ProfileTypeConfiguration confType = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
		// Needs setCanBeFollowed(true) before binding and a subscribable type. confType is used
		// without a null check, so the profile's type must resolve to a configuration.
		if(canBeFollowed && confType.isSubscribable()) {
			rlLeft.setVisibility(View.VISIBLE);
			rlRight.setVisibility(View.VISIBLE);
			updateBtnFavorite(profile.getSubscriptionStatus());
		} else {
			rlLeft.setVisibility(View.GONE);
			rlRight.setVisibility(View.GONE);
		}
		bindFirstLine(profile);

		bindSecondLine(profile);

		bindCoverImage(profile, imageModel);
	}

	protected void bindFirstLine(ProfileSummary profile) {
		tvDisplayName.setText(profile.getDisplayName());
	}

	protected void bindSecondLine(final ProfileSummary profile) {
		// An empty name hides the line and also clears its text, so a reused view shows no stale
		// text.
		if (StringTools.stringIsEmpty(profile.getProfileName())) {
			tvProfileName.setText("");
			tvProfileName.setVisibility(View.GONE);
		} else {
			tvProfileName.setText(Util.fromHtmlNoUnderline(profile.getProfileName()));
			tvProfileName.setVisibility(View.VISIBLE);
			// The listener and clickable flag are reset first, so rebinding to a profile without
			// an owner drops the earlier owner link.
			tvProfileName.setOnClickListener(null);
			tvProfileName.setClickable(false);
			if (profile.getOwnerId() != null) {
				tvProfileName.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Loads the owner's full profile to pick its type configuration. It
							// then creates that type's fragment class by reflection, gives it the
							// owner id and shows it. Both reflection failures are only printed.
							BaseFragment<Object> nfrag = ProfileModel.getInstance()
									.getProfileTypeConfigurationFromProfile(ProfileModel.getInstance().getProfile(profile.getOwnerId()))
									.getProfileFragment().newInstance();
							nfrag.setParameter(profile.getOwnerId());
							fragment.getBaseActivity().showFragment(nfrag, true, true);

						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	protected void bindCoverImage(final ProfileSummary profile, final ImageModel imageModel) {
		// bindUrlVideo must run first, because it installs the cover's click listener that the
		// next lines may replace. With a video, no picto configuration is passed to the image
		// loader.
		boolean hasVideo = bindUrlVideo(profile);
		imageModel.bind(ivCover, profile.getCoverUrl(), !hasVideo ? getPictoConfigurationForCover(profile) : null);
		// On a video profile the cover keeps the listener playing the video.
		if (!hasVideo) ivCover.setOnClickListener(coverOnClickListener);
	}

	@Override
	public void bind(BaseFragment<?> fragment) {
		this.fragment = fragment;
	}

	protected boolean bindUrlVideo(final ProfileSummary profile){
		// The looked-up Profile is dereferenced without a null check, so the id must resolve to a
		// loaded profile.
		final Profile profileVO = ProfileModel.getInstance().getProfile(profile.getProfileId());
		// True only for a non-empty video URL.
		boolean hasVideo =( profileVO.getVideoUrl()!=null&& !TextUtils.isEmpty(profileVO.getVideoUrl()));
		if(hasVideo){
			pictoVideo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The badge forwards to the cover, so both go through the cover listener set
					// below.
					ivCover.performClick();
				}
			});
			pictoVideo.setVisibility(VISIBLE);
		}else{
			pictoVideo.setOnClickListener(null);
			pictoVideo.setVisibility(GONE);
		}
		final boolean videoFlag = hasVideo;
		// Installed every time, even without a video, where a click does nothing. bindCoverImage
		// then swaps in coverOnClickListener in that case.
		ivCover.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(videoFlag){
					Util.openVideo(profileVO.getVideoUrl(), fragment.getBaseActivity());
				}
			}
		});
		return hasVideo;
	}

	protected PictoConfiguration getPictoConfigurationForCover(ProfileSummary profile) {
		// Builds a PictoConfiguration from the type's configuration, then overrides its text and
		// background colors with the cover colors.
		PictoConfiguration pictoConf = new PictoConfiguration(ProfileModel.getInstance()
				.getProfileTypeConfigurationFromProfile(profile).getPictoConfiguration());
		pictoConf.setPictoTextColor(Resources.ColorResources.PROFILE_HEADER_COVER_PICTO_COLOR);
		pictoConf.setPictoBackgroundColor(Resources.ColorResources.PROFILE_HEADER_COVER_PICTO_BACKGROUND_COLOR);
		return pictoConf;
	}

	/**
	 * Used only by later binds without a video, since bindCoverImage reads it at bind time.
	 */
	public void setCoverOnClickListener(View.OnClickListener coverOnClickListener) {
		this.coverOnClickListener = coverOnClickListener;
	}

	/**
	 * Any status other than YES, including null, shows the empty heart.
	 */
	protected void updateBtnFavorite(SubscriptionStatus subscriptionStatus) {
		if(subscriptionStatus == SubscriptionStatus.YES) {
			btFavorite.applyPictoConf(getPictoConfigurationLike());
		} else {
			btFavorite.applyPictoConf(getPictoConfigurationDislike());
		}
	}

	protected PictoConfiguration getPictoConfigurationLike() {
		return new PictoConfiguration(PictoCollection.HEART, Integer.valueOf(Resources.ColorResources.MAIN_COLOR));
	}

	protected PictoConfiguration getPictoConfigurationDislike() {
		return new PictoConfiguration(PictoCollection.HEART_EMPTY_THIN, Integer.valueOf(Resources.ColorResources.WHITE));
	}

	protected void onClickAction() {
		Task.ITaskListener<Void> listenerFollow = new Task.ITaskListener<Void>() {

			@Override
			public void onStart() {
				// Disables the button and shows the toggled state before the task finishes. The
				// profile itself is left unchanged until onSuccess.
				btFavorite.setEnabled(false);
				SubscriptionStatus status = SubscriptionStatus.YES;
				if(profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
					status = SubscriptionStatus.NO;
				}
				updateBtnFavorite(status);
			}

			@Override
			public void onError(Exception e) {
				// Restores the heart to the stored status, which was never changed.
				updateBtnFavorite(profile.getSubscriptionStatus());
				btFavorite.setEnabled(true);
			}

			@Override
			public void onSuccess(Void result) {
				// The stored status flips here: anything but YES becomes YES, with a toast for
				// non-event types, and YES becomes NO. getType() must be non-null, since
				// equalsIgnoreCase is called on it.
				if(profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
					profile.setSubscribed(true);
					profile.setSubscriptionStatus(SubscriptionStatus.YES);
					
					if(!profile.getType().equalsIgnoreCase("EVENT")){
						makeToast();
					}
				} else {
					profile.setSubscribed(false);
					profile.setSubscriptionStatus(SubscriptionStatus.NO);
				}
				btFavorite.setEnabled(true);
				updateBtnFavorite(profile.getSubscriptionStatus());
				// For event profiles, shows a dialog once. The login flag is set before showing,
				// so later successes skip it. OK just closes the dialog.
				if(!LoginModel.getInstance().isNotifiedProgrammation()
						&& profile.getType().equalsIgnoreCase("EVENT")){
					LoginModel.getInstance().setNotificationProgrammation(true);
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getBaseActivity())
					.setMessage(Resources.StringResources.BE_NOTIFIED_PROGRAMMATION)
					.setPositiveButton(Resources.StringResources.OK, 
							
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
			             
			            }
					});
					dialogBuilder.show();
				}
			}

			@Override
			public void onCancel() {
				btFavorite.setEnabled(true);
				updateBtnFavorite(profile.getSubscriptionStatus());
			}
		};

		// Requests the opposite of the current status. Example: NO or null sends YES with
		// notification true; YES sends NO with notification false.
		SubscriptionStatus status = SubscriptionStatus.YES;
		Boolean notification = true;
		if(profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
			status = SubscriptionStatus.NO;
			notification = false;
		}
		new SetFriendshipTask(profile.getProfileId(), status, notification, fragment.getBaseActivity()).executeAsync(listenerFollow);
	}
	
	protected String getToastText(){
		// The format string gets the display name as its only argument.
		return String.format(Resources.StringResources.QUICK_ITEM_ACCESS_FOLLOW_TOAST_TEXT, profile.getDisplayName());
	}
	
	protected void makeToast(){
		// Goes through runOnUiThread so the toast is created on the UI thread, whichever thread
		// calls makeToast.
		fragment.getBaseActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(fragment.getBaseActivity(), getToastText(), Toast.LENGTH_LONG).show();
			}
		});
	}
}
