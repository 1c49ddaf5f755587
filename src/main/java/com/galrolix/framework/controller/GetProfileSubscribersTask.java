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
 * Fetches one page of the subscribers of a profile, with the given subscription status,
 * optionally only those of a profile type or under a parent profile. With the backup cache
 * allowed, the first page is also stored under buildCacheKey(), for the list view to fall back
 * on when the server cannot be reached.
 */
public class GetProfileSubscribersTask extends BaseTask<ProfileList> {

	protected final Long profileId;
	protected final boolean displaySections;
	protected final FriendshipRO.SubscriptionStatusRO subscriptionStatus;
	protected final String profileTypeKey;
	protected final Long parentId;
	protected final int startIndex;
	protected final int nbResult;
	protected final SubscriptionModel.SortField sortField;
	private boolean allowBackupCache = false;

	public GetProfileSubscribersTask(Long profileId, boolean displaySections,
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
		ProfileListRO profileListRO = getProfileListRO(LoginModel.getInstance().getSessionId());

		// Only the first page replaces the stored copy, without update date, like the event lists.
		if (allowBackupCache && startIndex == 0 && profileListRO != null) {
			profileListRO.setKey(buildCacheKey());
			profileListRO.setUpdated(null);
			ProfileListModel.getInstance().createListEntityFromRO(profileListRO);
		}

		return ProfileListModel.getInstance().getListFromRO(profileListRO);
	}

	/**
	 * The page from the server.
	 */
	protected ProfileListRO getProfileListRO(String sessionId) throws Exception {
		return GalrolixService.getProfileSubscribers(profileId, displaySections,
				profileTypeKey, parentId, subscriptionStatus, startIndex, nbResult, sortField, sessionId);
	}

	@Override
	public String buildCacheKey() {
		if (!allowBackupCache) {
			return null;
		}
		return "list-subscribers" + "-profileId:" + profileId + "-displaySections:" + displaySections
				+ "-subscriptionStatus:" + subscriptionStatus + "-profileTypeKey:" + profileTypeKey
				+ "-parentId:" + parentId + "-sortField:" + sortField;
	}

	public void setAllowBackupCache(boolean allowBackupCache) {
		this.allowBackupCache = allowBackupCache;
	}
}
