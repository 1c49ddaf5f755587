/*
 * Shows one profile list fetched by its list key. Next-page loading is off, so only the first
 * request's result is displayed.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.vo.ProfileList;

public class ProfileListViewKey extends ProfileListView {
	
	private String profileListKey;
	
	public ProfileListViewKey(String profileListKey, SlidePagerFragment baseFragment) {
		super(baseFragment, false);
		this.profileListKey = profileListKey;
	}

	@Override
	public BaseTask<ProfileList> getProfileListTask() {
		// No offset or page size is passed, so every call builds the same request.
		return new GetProfileListFromKeyTask(profileListKey, getActivity());
	}
}
