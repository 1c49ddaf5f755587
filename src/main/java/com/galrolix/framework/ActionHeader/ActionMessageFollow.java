/*
 * Shows a two-button header for a profile: the first opens a private talk screen, and the second
 * follows or unfollows. The constructor inflates the layout from overridable getLayoutId, looks up
 * the views by fixed ids and applies state-based colors. bindProperties wires the listeners, texts
 * and pictos through overridable getters, then sets the follow look from the profile's
 * subscription status. A follow tap runs SetFriendshipTask with a shared listener. The listener
 * disables the button and shows the expected state on start, updates the profile's status only on
 * success, and restores the look from the stored profile on cancel or error.
 */
package com.galrolix.framework.ActionHeader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.TalkFragment;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;

public class ActionMessageFollow extends RelativeLayout implements IPlaceActionHeader {

	// ===========================================================
	// Fields
	// ===========================================================
	/* views of the two buttons */
	protected LinearLayout ll_one;
	/**
	 * The follow button, whose selected state means "following"; it is disabled while a follow
	 * task runs.
	 */
	protected LinearLayout ll_two;

	protected TextView tv_one;
	protected TextView tv_two;

	protected ImagePictoView ipv_one;
	protected ImagePictoView ipv_two;

	protected BaseFragment<?> fragment;
	/**
	 * Set by bindProperties and read when restoring state after cancel or error and when building
	 * the toast text.
	 */
	protected Profile profile;

	// ===========================================================
	// Constructors
	// ===========================================================

	/* change here if we need to inflate another layout */
	protected int getLayoutId() {
		// Called from the superclass constructor before subclass fields exist, so an override must
		// not depend on instance state.
		return R.layout.action_message_follow;
	}

	public ActionMessageFollow(final Context pContext) {
		this(pContext, null);
	}

	public ActionMessageFollow(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
		// Whatever layout is returned must contain the ll_humor, ll_settings, btv_ and ipv_ ids,
		// because they are looked up by those fixed ids below.
		LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

		ll_one = (LinearLayout) findViewById(R.id.ll_humor);
		ll_two = (LinearLayout) findViewById(R.id.ll_settings);

		tv_one = (TextView) findViewById(R.id.btv_humor);
		tv_two = (TextView) findViewById(R.id.btv_settings);

		ipv_one = (ImagePictoView) findViewById(R.id.ipv_humor);
		ipv_two = (ImagePictoView) findViewById(R.id.ipv_settings);

		// Runs after the lookups, because it sets backgrounds and colors on those views.
		initColors();
	}

	/**
	 * Init buttons Colors
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	protected void initColors() {
		/* First Button */
		final int backgroundColor = Resources.ColorResources.WHITE;
		final int backgroundHighlightedColor = Resources.ColorResources.MAIN_COLOR;

		final StateListDrawable states = new StateListDrawable();
		// States are matched in order and the first match wins, so pressed shows the main color
		// and any unselected state shows white.
		states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(backgroundHighlightedColor));
		states.addState(new int[] { -android.R.attr.state_selected }, new ColorDrawable(backgroundColor));

		/* Second Button */
		final StateListDrawable states_two = new StateListDrawable();
		// For the follow button, pressed or selected both show the main color, and only unselected
		// shows white.
		states_two.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(backgroundHighlightedColor));
		states_two.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(backgroundHighlightedColor));
		states_two.addState(new int[] { -android.R.attr.state_selected }, new ColorDrawable(backgroundColor));

		// setBackground exists from API 16; older devices fall back to the deprecated
		// setBackgroundDrawable, which is why the lint warnings are suppressed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ll_one.setBackground(states);
			ll_two.setBackground(states_two);

		} else {
			ll_one.setBackgroundDrawable(states);
			ll_two.setBackgroundDrawable(states_two);
		}

		/* set side-images colors */
		final int contentColor = Resources.ColorResources.MAIN_COLOR;
		final int contentHighlightedColor = Resources.ColorResources.WHITE;

		// Gives the inverse of the backgrounds: white content when pressed or selected, main color
		// otherwise. The one list is shared by all four views, each resolving it against its own
		// state.
		final ColorStateList csl_content = new ColorStateList(
		// @formatter:off
				new int[][] {
						new int[]{ android.R.attr.state_pressed },
						new int[]{ android.R.attr.state_selected },
						new int[]{ -android.R.attr.state_selected } },
						new int[]{
								contentHighlightedColor, contentHighlightedColor, contentColor }
								);
		// @formatter:on

		/* set color to pictoview */
		ipv_one.setPictoTextColor(csl_content);
		ipv_two.setPictoTextColor(csl_content);

		/* set color to textview */
		tv_one.setTextColor(csl_content);
		tv_two.setTextColor(csl_content);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void bind(final BaseFragment<?> pFragment) {
		this.fragment = pFragment;
	}

	@Override
	public void bindProperties(final Profile profile) {
		this.profile = profile;

		// The actions come from overridable factories, so a subclass can swap either button's
		// behavior.
		ll_one.setOnClickListener(getActionOne(this.profile));
		ll_two.setOnClickListener(getActionTwo(this.profile));

		tv_one.setText(getTextOne());
		tv_two.setText(getTextTwo());

		ipv_one.setChar(getPictoOne());
		ipv_two.setChar(getPictoTwo());

		// Sets the initial look: a profile with status YES shows the follow button as selected.
		setFollowState(this.profile.getSubscriptionStatus() == SubscriptionStatus.YES);
	}

	/* btn Message */

	protected OnClickListener getActionOne(final Profile profile) {
		return new OnClickListener() {
			@Override
			public void onClick(final View v) {
				final TalkFragment talkFragment = new TalkFragment();
				// The talk screen is opened for this profile's id.
				talkFragment.setParameter(profile.getProfileId());
				BaseActivity.showActivity(fragment.getBaseActivity(), talkFragment);
			}
		};
	}

	/* btn Follow */

	/**
	 * utility function to interface listener
	 * 
	 * @param profile
	 * @return btn 2 OnClickListener
	 * */

	protected OnClickListener getActionTwo(final Profile profile) {

		// One listener serves both follow and unfollow. It infers the direction from the profile's
		// status, which is unchanged until onSuccess.
		final Task.ITaskListener<Void> listenerFollow = new Task.ITaskListener<Void>() {

			@Override
			public void onStart() {
				// Disabling blocks a second tap while the task runs, and the inverted status shows
				// the result the request is expected to produce.
				ll_two.setEnabled(false);
				setFollowState(profile.getSubscriptionStatus() != SubscriptionStatus.YES);
			}

			@Override
			public void onCancel() {
				// Restores the look from the stored profile, whose status the cancelled task never
				// changed.
				setFollowState(ActionMessageFollow.this.profile.getSubscriptionStatus() == SubscriptionStatus.YES);
				ll_two.setEnabled(true);
			}

			@Override
			public void onSuccess(final Void pResult) {
				// The status still holds its old value here, so not-YES means a follow just
				// succeeded. For example, NO becomes YES and a toast is shown, while YES becomes
				// NO with no toast.
				if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
					profile.setSubscribed(true);
					profile.setSubscriptionStatus(SubscriptionStatus.YES);

					makeToast();

				} else {
					profile.setSubscribed(false);
					profile.setSubscriptionStatus(SubscriptionStatus.NO);
				}
				// Keeps the field pointing at the updated profile so later restores and the toast
				// read the new status.
				ActionMessageFollow.this.profile = profile;
				ll_two.setEnabled(true);
			}

			@Override
			public void onError(final Exception pEx) {
				// On failure the status was never changed, so the stored profile gives back the
				// pre-tap look.
				setFollowState(ActionMessageFollow.this.profile.getSubscriptionStatus() == SubscriptionStatus.YES);
				ll_two.setEnabled(true);
			}
		};

		return new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
					// Following sends YES with true; unfollowing sends NO with false.
					new SetFriendshipTask(profile.getProfileId(), FriendshipRO.SubscriptionStatusRO.YES, true, fragment.getBaseActivity()).executeAsync(listenerFollow);
				} else {
					new SetFriendshipTask(profile.getProfileId(), FriendshipRO.SubscriptionStatusRO.NO, false, fragment.getBaseActivity()).executeAsync(listenerFollow);
				}
				setFollowState(profile.getSubscriptionStatus() == SubscriptionStatus.YES);
			}
		};
	}

	// ===========================================================
	// Methods
	// ===========================================================

	protected String getTextOne() {
		return Resources.StringResources.MESSAGE;
	}

	protected String getTextTwo() {
		return Resources.StringResources.FOLLOW;
	}

	protected String getPictoOne() {
		return PictoCollection.ENVELOPE;
	}

	protected String getPictoTwo() {
		return PictoCollection.FOLLOW;
	}

	/**
	 * set the state of btn 2
	 * 
	 * @param follow
	 */
	protected void setFollowState(final boolean follow) {
		// Selecting the container, text and picto together makes all three follow the selected
		// entries of their color states.
		ll_two.setSelected(follow);
		tv_two.setSelected(follow);
		ipv_two.setSelected(follow);
		// The label is chosen from the same flag, so the text and the colors always change
		// together.
		tv_two.setText(Resources.StringResources.FRIEND_BtAdd(follow));
	}

	protected void makeToast() {
		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getContext(), getToastText(), Toast.LENGTH_LONG).show();
			}
		});
	}

	protected String getToastText() {
		// Formats the display name of the stored profile, which bindProperties set before any
		// follow could succeed.
		return String.format(Resources.StringResources.QUICK_ITEM_ACCESS_FOLLOW_TOAST_TEXT, profile.getDisplayName());
	}
}
