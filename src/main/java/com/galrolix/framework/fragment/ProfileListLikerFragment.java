package com.galrolix.framework.fragment;

import android.os.Bundle;

import com.galrolix.framework.utils.Resources;

/**
 * Profiles who liked an item; the list comes from the url of the item's LIKE action.
 */
public class ProfileListLikerFragment extends ProfileListActionFragment {

	@Override
	public String getTitle() {
		return Resources.StringResources.PEOPLE_WHO_LIKES;
	}

	public static ProfileListLikerFragment createFragment(String likeActionUrl) {
		ProfileListLikerFragment fragment = new ProfileListLikerFragment();
		Bundle data = new Bundle();
		data.putString("profileListKey", likeActionUrl);
		fragment.setParameter(data);
		return fragment;
	}
}
