package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetProfileSubscribedTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.ro.FriendshipRO;

/**
 * Paged list of the profiles profileId is subscribed to (the counterpart of
 * ProfileListViewSubscribers).
 */
public class ProfileListViewSubscribed extends ProfileListView {

	protected Long profileId;
	private boolean displaySections;
	private FriendshipRO.SubscriptionStatusRO subscriptionStatus;
	private String profileTypeKey;
	private Long parentId;
	private SubscriptionModel.SortField sortField;

	public ProfileListViewSubscribed(Long profileId, boolean displaySections, FriendshipRO.SubscriptionStatusRO subscriptionStatus, String profileTypeKey, Long parentId, SubscriptionModel.SortField sortField, SlidePagerFragment baseFragment) {
		super(baseFragment, true);
		this.profileId = profileId;
		this.displaySections = displaySections;
		this.subscriptionStatus = subscriptionStatus;
		this.profileTypeKey = profileTypeKey;
		this.parentId = parentId;
		this.sortField = sortField;
	}

	public ProfileListViewSubscribed(Long profileId, String profileTypeKey, boolean displaySections, SlidePagerFragment baseFragment) {
		// Defaults: status YES, no parent filter, sorted by display name.
		this(profileId, displaySections, FriendshipRO.SubscriptionStatusRO.YES, profileTypeKey, null, SubscriptionModel.SortField.DISPLAY_NAME, baseFragment);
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
