package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.service.ro.ProfileListRO;

/**
 * Fetches one page of the profiles a profile is subscribed to, with the same filters as
 * GetProfileSubscribersTask; its backup cache is never allowed.
 */
public class GetProfileSubscribedTask extends GetProfileSubscribersTask {

	public GetProfileSubscribedTask(Long profileId, boolean displaySections,
			FriendshipRO.SubscriptionStatusRO subscriptionStatus, String profileTypeKey, Long parentId,
			int startIndex, int nbResult, SubscriptionModel.SortField sortField, BaseActivity context) {
		super(profileId, displaySections, subscriptionStatus, profileTypeKey, parentId, startIndex, nbResult,
				sortField, context);
	}

	@Override
	protected ProfileListRO getProfileListRO(String sessionId) throws Exception {
		return GalrolixService.getProfileSubscribed(profileId, displaySections,
				profileTypeKey, parentId, subscriptionStatus, startIndex, nbResult, sortField, sessionId);
	}
}
