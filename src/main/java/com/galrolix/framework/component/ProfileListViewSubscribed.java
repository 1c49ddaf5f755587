package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetProfileSubscribedTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.ro.FriendshipRO;

/**
 * Paged list of the profiles profileId is subscribed to: the same filters as
 * ProfileListViewSubscribers, the other side of the subscription, no backup cache.
 */
public class ProfileListViewSubscribed extends ProfileListViewSubscribers {

	public ProfileListViewSubscribed(Long profileId, boolean displaySections, FriendshipRO.SubscriptionStatusRO subscriptionStatus, String profileTypeKey, Long parentId, SubscriptionModel.SortField sortField, SlidePagerFragment baseFragment) {
		super(profileId, displaySections, subscriptionStatus, profileTypeKey, parentId, sortField, baseFragment);
	}

	public ProfileListViewSubscribed(Long profileId, String profileTypeKey, boolean displaySections, SlidePagerFragment baseFragment) {
		super(profileId, profileTypeKey, displaySections, baseFragment);
	}

	@Override
	public BaseTask<ProfileList> getProfileListTask() {
		return new GetProfileSubscribedTask(getProfileId(),
				displaySections,
				subscriptionStatus,
				profileTypeKey,
				parentId,
				startIndex,
				nbResult,
				sortField,
				this.fragment.getBaseActivity());
	}

	/**
	 * Read each time a task is built.
	 */
	protected Long getProfileId() {
		return profileId;
	}
}
