/*
 * Binds a ProfileSummary into a search-result row. bind fills the name, thumbnail and second line,
 * then picks the action button state from the profile type, the subscription flag, forceTalk and
 * whether the profile is the current user's own. setPicto is the one place that switches that
 * button between its states. Its follow click runs SetFriendshipTask, whose listener moves the
 * button through LOADING to FOLLOWED or TALK, or back to FOLLOW on error. Tapping the row opens
 * the profile through ShowProfileTask, and subclasses override the text getters to change what the
 * lines show.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * Base cell view for profile result in search view
 */
public abstract class SearchProfileBaseCell extends ProfileBaseCell {

	/**
	 * States of the action button built from llPicto, ivPicto, tvPicto and pgPicto; setPicto maps
	 * each state to visibilities, a label and a click handler.
	 */
	public static enum PictoAction {
		NONE, FOLLOW, TALK, FOLLOWED, LOADING
	};

	protected TextView tvDisplayName;
	protected TextView tvSecondText;
	protected RelativeLayout rlProfile;
	protected ImagePictoView wivProfile;
	/**
	 * Last state passed to setPicto and read back by getPicto; null until the first bind.
	 */
	private PictoAction picto;
	protected LinearLayout llPicto;
	protected PictoView ivPicto;
	protected TextView tvPicto;
	protected ProgressBar pgPicto;
	/**
	 * Set in bind; when true it blocks both FOLLOW and TALK for user profiles.
	 */
	protected boolean itsMe;
	protected BaseActivity activity;

	/**
	 * Looked up again on every bind from the profile's type, so a recycled cell never keeps the
	 * previous profile's settings.
	 */
	protected ProfileTypeConfiguration profileTypeConfiguration;

	public SearchProfileBaseCell(BaseActivity activity, int layout,
			LayoutInflater layoutInflater, ViewGroup viewGroup, ImageModel im,
			Bundle params) {
		super(activity, layout, layoutInflater, viewGroup, im, params);
		// Views are found once here and reused by every later bind, so the layout passed in must
		// contain all of these ids.
		tvDisplayName = (TextView) getCellView()
				.findViewById(R.id.tvDisplayName);
		tvSecondText = (TextView) getCellView().findViewById(R.id.tvSecondText);
		rlProfile = (RelativeLayout) getCellView().findViewById(R.id.rlProfile);
		wivProfile = (ImagePictoView) getCellView()
				.findViewById(R.id.wivProfile);
		llPicto = (LinearLayout) getCellView().findViewById(R.id.llPicto);
		ivPicto = (PictoView) getCellView().findViewById(R.id.ivPicto);
		tvPicto = (TextView) getCellView().findViewById(R.id.tvPicto);
		pgPicto = (ProgressBar) getCellView().findViewById(R.id.pgPicto);
		this.activity = activity;
	}

	@Override
	public void bind(ProfileSummary pf) {
		// Stored first because getDisplayName, getSecondText, setPicto and the click handlers all
		// read it.
		profile = pf;
		profileTypeConfiguration = GalrolixApp.getInstance()
				.getConfiguration()
				.getProfileTypeConfiguration(pf.getType());
		itsMe = ProfileModel.getInstance().isMe(profile.getProfileId());

		// Display name
		String name = getDisplayName();
		tvDisplayName.setText(name);
		// A null or whitespace-only name hides the name line.
		if (name == null || name.trim().length() == 0) {
			tvDisplayName.setVisibility(View.GONE);
		}

		imageModel.bind(wivProfile, pf.getThumbnailUri(),
				profileTypeConfiguration.getPictoConfiguration());
		// Square thumbnails get a border drawable; rounded ones are left as drawn.
		if (!wivProfile.isRounded()) {
			wivProfile.setBackgroundResource(R.drawable.profile_border);
		}
		// Routes through onClick so subclasses can override what a row tap does.
		getCellView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SearchProfileBaseCell.this.onClick();
			}
		});

		// Second line (places, date, events...)
		String second = getSecondText();
		tvSecondText.setText(Util.fromHtmlNoUnderline(second));
		// Visibility is set both ways so a recycled cell that hid this line shows it again for a
		// profile that has text.
		if (second == null || second.trim().length() == 0) {
			tvSecondText.setVisibility(View.GONE);
		} else {
			tvSecondText.setVisibility(View.VISIBLE);
		}

		// Action
		if (pf.getType().equals(GalrolixApp.PROFILE_TYPE_USER)) {
			// User profiles get FOLLOW only with the subscription flag on, a status other than
			// YES, a subscribable type and not self; otherwise TALK if forceTalk and not self. For
			// example, the user's own profile with forceTalk true gets NONE.
			if (subscription && pf.getSubscriptionStatus() != SubscriptionStatus.YES
					&& profileTypeConfiguration != null
					&& profileTypeConfiguration.isSubscribable() && !itsMe) {
				setPicto(PictoAction.FOLLOW);
			} else if (forceTalk && !itsMe) {
				setPicto(PictoAction.TALK);
			} else {
				setPicto(PictoAction.NONE);
			}
		} else if (pf.getType().equals(GalrolixApp.PROFILE_TYPE_GROUP)
				|| pf.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT) || pf
				.getType().equals(GalrolixApp.PROFILE_TYPE_PLACE)) {
			// Groups, events and places use the same follow test without the self check and never
			// get TALK; any other type gets NONE.
			if (subscription && pf.getSubscriptionStatus() != SubscriptionStatus.YES
					&& profileTypeConfiguration != null
					&& profileTypeConfiguration.isSubscribable()) {
				setPicto(PictoAction.FOLLOW);
			} else {
				setPicto(PictoAction.NONE);
			}
		} else {
			setPicto(PictoAction.NONE);
		}

	}

	/**
	 * The name to be displayed
	 * 
	 * @return [String] Name
	 */

	protected String getDisplayName() {
		return profile.getDisplayName();
	}

	/**
	 * The second text to be displayed. By default we show the profile name
	 * with its parent if it differs from the display name, followed by the
	 * subscribers count
	 * 
	 * @return [String] Second text
	 */
	protected String getSecondText() {
		String full = "";
		// The parent-qualified name is added only when the display name differs from the profile
		// name, so a profile shown under its own name gets just the count.
		if (!profile.getDisplayName().equals(profile.getProfileName())) {
			full = profile.getProfileNameWithParentName();
		}
		Integer nbFollowers = profile.getPublicSubscribersCount();
		String nb = "";
		// The count label depends on type; places and other types get no count even when
		// subscribable.
		if (nbFollowers != null && profileTypeConfiguration.isSubscribable()) {
			if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_USER)) {
				nb = Resources.StringResources.FOLLOWERS_NUMBER(nbFollowers, true, true);
			} else if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT)) {
				nb = Resources.StringResources.PARTICIPANTS_NUMBER(nbFollowers, true, true);
			} else if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_GROUP)) {
				nb = Resources.StringResources.MEMBERS_NUMBER(nbFollowers, true, true);
			}
		}

		// Joins as name, then " - ", then count; with no name the count alone is returned,
		// possibly empty. For example, a group with a differing name and 12 subscribers gives that
		// name plus " - " plus the MEMBERS_NUMBER text for 12.
		if (full != null && full.trim().length() != 0) {
			if (nb != null && nb.trim().length() > 0) {
				full += " - " + nb;
			}
		} else {
			full = nb;
		}
		return full;
	}

	/**
	 * Empty by default; only subclasses that show a third line override it.
	 */
	protected String getThirdText() {
		return "";
	}

	@Override
	protected void onClick() {
		// Resource-type profiles open without showing the navigation bar.
		if (!ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).isResource()) {
			// Show the navigation bar for non-resource profiles
			activity.showNavigationBar();
		}

		// forceTalk takes priority; otherwise a ProfileListAdapter may replace DEFAULT with its
		// own show mode.
		ShowProfileTask.ShowMode mode = forceTalk ? ShowProfileTask.ShowMode.FORCE_TALK : ShowProfileTask.ShowMode.DEFAULT;

		// Get profile mode from the adapter if needed
		if (mode == ShowProfileTask.ShowMode.DEFAULT && getAdapter() != null
				&& getAdapter() instanceof ProfileListAdapter) {
			mode = ((ProfileListAdapter) getAdapter()).getShowMode();
		}

		// We show the profile
		new ShowProfileTask(profile.getProfileId(),
				profile.getUpdated(), getActivity(), mode).executeAsync(null);
	}

	/**
	 * Every branch sets or clears the button's click listener, so repeated calls on a recycled
	 * cell leave no stale handler. The follow task's listener calls this again to step through the
	 * states.
	 */
	public void setPicto(final PictoAction pictoAction) {
		this.picto = pictoAction;
		switch (pictoAction) {
		case NONE:
			llPicto.setVisibility(View.GONE);
			llPicto.setOnClickListener(null);
			pgPicto.setVisibility(View.GONE);
			break;
		case FOLLOW:
			llPicto.setVisibility(View.VISIBLE);
			ivPicto.setVisibility(View.VISIBLE);
			tvPicto.setVisibility(View.VISIBLE);
			pgPicto.setVisibility(View.GONE);

			// Follow text for users and places, join for groups, register with a check icon for
			// events; any other type keeps the view's previous text and icon.
			if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_USER) || profile.getType().equals(GalrolixApp.PROFILE_TYPE_PLACE)) {
				tvPicto.setText(Resources.StringResources.FOLLOW);
				ivPicto.setChar(PictoCollection.FOLLOW);
			} else if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_GROUP)) {
				tvPicto.setText(Resources.StringResources.JOIN);
				ivPicto.setChar(PictoCollection.FOLLOW);
			} else if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT)) {
				tvPicto.setText(Resources.StringResources.REGISTER);
				ivPicto.setChar(PictoCollection.CHECK);
			}

			llPicto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked again at click time so a profile already marked YES does nothing.
					if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
						new SetFriendshipTask(profile.getProfileId().longValue(),
								FriendshipRO.SubscriptionStatusRO.YES, true, activity)
						.executeAsync(new Task.ITaskListener<Void>() {

							@Override
							public void onStart() {
								// LOADING clears the click listener while the request runs, so the
								// button cannot start a second request.
								setPicto(PictoAction.LOADING);
							}

							@Override
							public void onError(Exception e) {
								e.printStackTrace();
								// Returning to FOLLOW installs a fresh click listener so the user
								// can retry.
								setPicto(PictoAction.FOLLOW);

							}

							@Override
							public void onSuccess(Void results) {
								// A followed user in talk mode switches straight to the message
								// button; other cases show the followed state.
								if (forceTalk && profile.getType().equals(GalrolixApp.PROFILE_TYPE_USER)) {
									setPicto(PictoAction.TALK);
								} else {
									setPicto(PictoAction.FOLLOWED);
								}
								// Marking the summary YES makes a later bind of the same object
								// skip the FOLLOW state.
								profile.setSubscriptionStatus(SubscriptionStatus.YES);
							}

							@Override
							public void onCancel() {

							}
						});
					}
				}
			});

			break;
		case TALK:
			llPicto.setVisibility(View.VISIBLE);
			ivPicto.setVisibility(View.VISIBLE);
			tvPicto.setVisibility(View.VISIBLE);
			pgPicto.setVisibility(View.GONE);
			llPicto.setOnClickListener(null);
			ivPicto.setChar(PictoCollection.ENVELOPE);
			tvPicto.setText(Resources.StringResources.MESSAGE);

			llPicto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Delegates to the row click, so the button opens the profile the same way a
					// row tap does.
					getCellView().performClick();
				}
			});

			break;
		case FOLLOWED:
			llPicto.setVisibility(View.VISIBLE);
			pgPicto.setVisibility(View.GONE);
			ivPicto.setVisibility(View.VISIBLE);
			tvPicto.setVisibility(View.VISIBLE);
			llPicto.setOnClickListener(null);
			ivPicto.setChar(PictoCollection.CHECK);
			// Events read as registered, and every other type as subscribed.
			if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT)) {
				tvPicto.setText(Resources.StringResources.REGISTERED);
			} else {
				tvPicto.setText(Resources.StringResources.SUBSCRIBED);
			}

			llPicto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getCellView().performClick();
				}
			});

			break;
		case LOADING:
			llPicto.setVisibility(View.VISIBLE);
			llPicto.setOnClickListener(null);
			pgPicto.setVisibility(View.VISIBLE);
			tvPicto.setVisibility(View.GONE);
			ivPicto.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public PictoAction getPicto() {
		return picto;
	}

}
