package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.service.ro.ProfileListRO;

/**
 * Fetches one page of the profiles a profile is subscribed to, with the given subscription
 * status, optionally only those of a profile type or under a parent profile.
 */
public class GetProfileSubscribedTask extends BaseTask<ProfileList> {

	private final Long profileId;
	private final boolean displaySections;
	private final FriendshipRO.SubscriptionStatusRO subscriptionStatus;
	private final String profileTypeKey;
	private final Long parentId;
	private final int startIndex;
	private final int nbResult;
	private final SubscriptionModel.SortField sortField;

	public GetProfileSubscribedTask(Long profileId, boolean displaySections,
			FriendshipRO.SubscriptionStatusRO subscriptionStatus, String profileTypeKey, Long parentId,
			int startIndex, int nbResult, SubscriptionModel.SortField sortField, BaseActivity context) {
		super(context);
		this.profileId = profileId;
		this.displaySections = displaySections;
		this.subscriptionStatus = subscriptionStatus;
		this.profileTypeKey = profileTypeKey;
		this.parentId = parentId;
		this.startIndex = startIndex;
		this.nbResult = nbResult;
		this.sortField = sortField;

		this.setWorkOnGuest(true);
		this.setWorkWithoutZone(true);
	}

	@Override
	public ProfileList executeTask() throws Exception {
		ProfileListRO profileListRO = GalrolixService.getProfileSubscribed(profileId, displaySections,
				profileTypeKey, parentId, subscriptionStatus, startIndex, nbResult, sortField,
				LoginModel.getInstance().getSessionId());

		return ProfileListModel.getInstance().getListFromRO(profileListRO);
	}
}
