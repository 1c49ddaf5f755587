/*
 * Shows a header view with one discussion button that opens a post composer for a bound profile.
 * bind must come before any click, because every handler and task callback dereferences the stored
 * fragment. bindProperties picks the click action from the profile type: a group needs a
 * subscription (made silently if missing), a skill opens a discussion directly, and any other type
 * opens a plain post screen. selectedButton records which control was tapped, so
 * postForceSubscribe, which subclasses override, can resume that action once the subscription task
 * succeeds.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedEventFragment;
import com.galrolix.framework.fragment.FeedGroupFragment;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class ActionDiscussion extends RelativeLayout implements IActionHeader, IProfileHeader {

	// ===========================================================
	// Constants
	// ===========================================================
	protected static final int ButtonDiscussionId = 1;

	// ===========================================================
	// Fields
	// ===========================================================

	protected BaseFragment<?> fragment;
	/**
	 * Saved by bindProperties and read by postForceSubscribe; it stays null until bindProperties
	 * runs.
	 */
	protected ProfileSummary bindProfile;
	/**
	 * Empty by default, which makes launchDiscussion pass null title and hint instead of the hint
	 * overload.
	 */
	protected String discussionHintText = "";
	/**
	 * Remains 0 until a click, so it matches no case in a subclass switch.
	 */
	protected int selectedButton = 0; // 1 : discussion 10 : image

	// ===========================================================
	// Constructors
	// ===========================================================

	public ActionDiscussion(Context pContext) {
		// Delegates with null attributes so both construction paths inflate the same layout.
		this(pContext, null);
	}

	public ActionDiscussion(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		final LayoutInflater tLayoutInflater = (LayoutInflater) pContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this (true) puts btnDiscussion inside this view, so findViewById in
		// bindProperties can find it.
		tLayoutInflater.inflate(R.layout.action_discussion, this, true);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void bind(final BaseFragment<?> pFragment) {
		// Every click listener and task callback below reads this field, so it must be set before
		// the user can tap.
		this.fragment = pFragment;
	}

	/**
	 * Asks for confirmation before subscribing; the listener passed here runs SetFriendshipTask
	 * and, on success, launches the discussion for the profile given here rather than bindProfile.
	 */
	public void mustSubscribe(final ProfileSummary profile) {
		Util.createConfirmDialog(fragment.getBaseActivity(), "", Resources.StringResources.GROUP_MUST_SUBSCRIBE, null, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface pDialog, final int pWhich) {
				new SetFriendshipTask(profile.getProfileId(), FriendshipRO.SubscriptionStatusRO.YES, true, ActionDiscussion.this.fragment.getBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onSuccess(Void pResult) {
						launchDiscussion(profile);
					}

					// A failed subscription only leaves the discussion unopened; nothing is shown
					// to the user.
					@Override
					public void onError(Exception pEx) {

					}
				});
			}
		}, Resources.StringResources.CANCEL, Resources.StringResources.SUBSCRIBE).show();
	}

	/**
	 * Subscribes without asking, then defers to postForceSubscribe so a subclass can resume
	 * whichever action selectedButton recorded.
	 */
	public void forceSubscribe(final ProfileSummary profile) {
		new SetFriendshipTask(profile.getProfileId(), FriendshipRO.SubscriptionStatusRO.YES, true, fragment.getBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onSuccess(Void pResult) {
				postForceSubscribe();
			}

			@Override
			public void onError(Exception pEx) {
			}
		});
	}

	@Override
	public void bindProperties(final ProfileSummary profile, final Drawable dr, final Boolean isFriend, final ImageModel imageModel) {
		// Kept so the post-subscription callback knows which profile to open.
		bindProfile = profile;
		final Button btnDiscussion = (Button) findViewById(R.id.btnDiscussion);

		// getType() must be non-null, since equals is called on it.
		if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_GROUP)) {
			btnDiscussion.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					selectedButton = ButtonDiscussionId;
					// A subscribed group opens the discussion at once; otherwise forceSubscribe
					// subscribes and postForceSubscribe opens it.
					if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
						launchDiscussion(profile);
					} else {
						forceSubscribe(profile);
					}
				}
			});
		} else if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_SKILL)) {
			// Skill profiles skip the subscription check entirely.
			btnDiscussion.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					launchDiscussion(profile);
				}
			});
		} else {
			// Any other profile type opens a plain post screen, with no discussion post type.
			btnDiscussion.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					final SendPostFragment sendPost = SendPostFragment.createFragment(profile.getProfileId());
					if (fragment instanceof FeedEventFragment) {
						if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT)) {
							final Bundle params = sendPost.getParameter();
							sendPost.setParameter(params);
						}
					}
					// The composer's result comes back under SEND_POST_CODE.
					BaseActivity.showActivityForResult(fragment.getBaseActivity(), sendPost, SendPostFragment.SEND_POST_CODE);
				}
			});
		}
	}

	/**
	 * Does nothing when no user is logged in, because it checks that the login profile id is
	 * non-null first.
	 */
	protected void launchDiscussion(final ProfileSummary profile) {
		// Launch discussion
		if (LoginModel.getInstance().getProfileId() != null) {
			SendPostFragment f = null;
			// With a hint set, it passes an empty title and the hint; otherwise both are null.
			if (discussionHintText.length() > 0) {
				f = SendPostFragment.createFragment(profile.getProfileId(), "", discussionHintText, GalrolixApp.POST_TYPE_DISCUSSION);
			} else {
				f = SendPostFragment.createFragment(profile.getProfileId(), null, null, GalrolixApp.POST_TYPE_DISCUSSION);
			}
			if (fragment instanceof FeedGroupFragment) {
			    if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_GROUP)) {
					final Bundle params = f.getParameter();
					f.setParameter(params);
				}
			}
			// The result is delivered to the fragment's activity under SEND_POST_CODE.
			BaseActivity.showActivityForResult(fragment.getBaseActivity(), f, SendPostFragment.SEND_POST_CODE);
		}
	}

	/**
	 * The default resume action always opens the discussion, whatever control was tapped.
	 */
	public void postForceSubscribe() {
		launchDiscussion(bindProfile);
	}

}
