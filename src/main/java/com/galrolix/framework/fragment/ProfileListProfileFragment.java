/*
 * Lists the members of one profile, set up only through createFragment with a preset parameter
 * Bundle.
 */
package com.galrolix.framework.fragment;

import com.galrolix.framework.dao.entity.SubscriptionStatus;

/**
 * Members of a profile: the profiles subscribed to it.
 */
public class ProfileListProfileFragment extends ProfileListSubscribeFragment {

	public static ProfileListProfileFragment createFragment(Long profileId) {
		ProfileListProfileFragment fragment = new ProfileListProfileFragment();
		// There is no list key; the profile id, status YES and type "subscribers" are given, with
		// forceTalk off.
		fragment.setParameter(createParameter(null, profileId, false, SubscriptionStatus.YES, "subscribers"));
		return fragment;
	}
}
