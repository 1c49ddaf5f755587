package com.galrolix.framework.component;

import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.service.ro.FriendshipRO;

/**
 * Paged list of the profiles the logged-in user is subscribed to (the user's favourites, e.g.
 * the events of "My festival").
 */
public class ProfileListViewMySubscribers extends ProfileListViewSubscribed {

	public ProfileListViewMySubscribers(boolean displaySections, FriendshipRO.SubscriptionStatusRO subscriptionStatus, String profileTypeKey, Long parentId, SubscriptionModel.SortField sortField, SlidePagerFragment baseFragment) {
		super(null, displaySections, subscriptionStatus, profileTypeKey, parentId, sortField, baseFragment);
	}

	/**
	 * The user's profile id at the time of the request; null while no user is logged in, which
	 * gives an empty list.
	 */
	@Override
	protected Long getProfileId() {
		String myProfileId = LoginModel.getInstance().getProfileId();
		return myProfileId == null ? null : Long.valueOf(myProfileId);
	}
}
