/*
 * Lists the subscribers of a profile page by page, filtered by subscription status, profile type
 * and parent, and ordered by a sort field. Each page request carries the current offset and the
 * base view's backup-cache flag. That flag is false unless setAllowBackupCache is called.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetProfileSubscribersTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.ro.FriendshipRO;

public class ProfileListViewSubscribers extends ProfileListView {
	
	protected Long profileId;
	protected boolean displaySections;
	protected FriendshipRO.SubscriptionStatusRO subscriptionStatus;
	protected String profileTypeKey;
	protected Long parentId;
	protected SubscriptionModel.SortField sortField;
	
	public ProfileListViewSubscribers(Long profileId, boolean displaySections, FriendshipRO.SubscriptionStatusRO subscriptionStatus, String profileTypeKey, Long parentId, SubscriptionModel.SortField sortField, SlidePagerFragment baseFragment) {
		super(baseFragment, true);
		this.profileId = profileId;
		this.displaySections = displaySections;
		this.subscriptionStatus = subscriptionStatus;
		this.profileTypeKey = profileTypeKey;
		this.parentId = parentId;
		this.sortField = sortField;
	}
	
	/**
	 * Shortcut that asks for subscribers with status YES, no parent filter and sorting by display
	 * name.
	 */
	public ProfileListViewSubscribers(Long profileId, String profileTypeKey, boolean displaySections, SlidePagerFragment baseFragment) {
		this(profileId, displaySections, FriendshipRO.SubscriptionStatusRO.YES, profileTypeKey, null, SubscriptionModel.SortField.DISPLAY_NAME, baseFragment);
	}

	/**
	 * Same defaults as above, with no profile type filter either.
	 */
	public ProfileListViewSubscribers(Long profileId, boolean displaySections, SlidePagerFragment baseFragment) {
		this(profileId, null, displaySections, baseFragment);
	}

	@Override
	public BaseTask<ProfileList> getProfileListTask() {
		// The task receives the fragment's base activity rather than the getActivity value used by
		// the other list views.
		GetProfileSubscribersTask task
			= new GetProfileSubscribersTask(profileId,
				displaySections,
				subscriptionStatus,
				profileTypeKey,
				parentId,
				startIndex,
				nbResult,
				sortField,
				this.fragment.getBaseActivity());
		task.setAllowBackupCache(this.isAllowBackupCache());
		return task;
	}
}
