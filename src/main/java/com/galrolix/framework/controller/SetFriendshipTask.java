/*
 * Saves a subscription status and a notification flag toward another profile through
 * GalrolixService.setFriendship. It then reloads that profile and marks the logged-in profile as
 * updated. One constructor maps the local SubscriptionStatus enum onto FriendshipRO's enum value
 * by value; the other takes the FriendshipRO value directly. Both end in init, which stores the
 * fields and sets the display flags.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;

/**
 * The task to set the friendship status with a profile.
 * It uses the web service to save the friendship
 * @category task
 */
public class SetFriendshipTask extends BaseTask<Void> {
	private long friendProfileId;
	private boolean notification;
	private FriendshipRO.SubscriptionStatusRO subscriptionStatus;
	
	public SetFriendshipTask(long friendProfileId, SubscriptionStatus subscriptionStatus, boolean notification, BaseActivity baseActivity) {
		super(baseActivity);
		// Stays UNDEFINED for any constant without a case. A null status throws a
		// NullPointerException at the switch, as switching on a null enum does.
		FriendshipRO.SubscriptionStatusRO subscriptionRo = FriendshipRO.SubscriptionStatusRO.UNDEFINED;
		switch (subscriptionStatus) {
		case UNDEFINED:
			subscriptionRo = FriendshipRO.SubscriptionStatusRO.UNDEFINED;
			break;
		case YES:
			subscriptionRo = FriendshipRO.SubscriptionStatusRO.YES;
			break;
		case NO:
			subscriptionRo = FriendshipRO.SubscriptionStatusRO.NO;
			break;
		case MAYBE:
			subscriptionRo = FriendshipRO.SubscriptionStatusRO.MAYBE;
			break;
		default:
			break;
		}
		init(friendProfileId, subscriptionRo, notification, baseActivity);
	}
	
	public SetFriendshipTask(long friendProfileId, FriendshipRO.SubscriptionStatusRO subscriptionStatus, boolean notification, BaseActivity baseActivity) {
		super(baseActivity);
		init(friendProfileId, subscriptionStatus, notification, baseActivity);
	}
	
	/**
	 * Public, so calling it after construction replaces the target, status and flag before
	 * executeTask reads them.
	 */
	public void init(long friendProfileId, FriendshipRO.SubscriptionStatusRO subscriptionStatus, boolean notification, BaseActivity baseActivity) {
		setProgressMessage(Resources.StringResources.SAVING_PROGRESS);
		setProgressVisible(false);
		setLoadingVisible(true);
		this.friendProfileId = friendProfileId;
		this.subscriptionStatus = subscriptionStatus;
		this.notification = notification;
		setProgressVisible(false);
		setLoadingVisible(true);
		// Guests cannot run this task; it needs the session id read in executeTask.
		setWorkOnGuest(false);
	}
	
	@Override
	public Void executeTask() throws Exception {
		String sessionId = LoginModel.getInstance().getSessionId();
		FriendshipRO friendshipRO = new FriendshipRO();
		friendshipRO.setSubscriptionStatus(subscriptionStatus);
		friendshipRO.setNotification(notification);
		// An exception from the service call propagates, so the reload and the update marking run
		// only after the save returns.
		GalrolixService.setFriendship(friendshipRO, friendProfileId, sessionId);
		// reload the friend's profile
		new GetProfileFromIdTask(friendProfileId, true, getContext()).execute();
		// mark my profile as updated
		ProfileModel.getInstance().initProfileLastUpdated(Long.valueOf(LoginModel.getInstance().getProfileId()));
		return null;
	}
	
}
