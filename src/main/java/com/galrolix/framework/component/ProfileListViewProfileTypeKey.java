/*
 * Lists profiles of one profile type page by page, optionally grouped in sections and placed under
 * a parent list key.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetProfileListFromProfileTypeKeyTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.vo.ProfileList;

public class ProfileListViewProfileTypeKey extends ProfileListView {
	
	private String profileTypeKey;
	private boolean displaySections;
	private String parentProfileListKey;
	
	public ProfileListViewProfileTypeKey(String profileTypeKey, boolean displaySections, SlidePagerFragment baseFragment) {
		super(baseFragment, true);
		this.profileTypeKey = profileTypeKey;
		this.displaySections = displaySections;
	}

	@Override
	public BaseTask<ProfileList> getProfileListTask() {
		// The parent list key is read when each task is built, so a setParentProfileListKey call
		// affects the next request. It is null until set.
		return new GetProfileListFromProfileTypeKeyTask(profileTypeKey, displaySections, parentProfileListKey, startIndex, nbResult, getActivity());
	}

	public String getParentProfileListKey() {
		return parentProfileListKey;
	}

	public void setParentProfileListKey(String parentProfileListKey) {
		this.parentProfileListKey = parentProfileListKey;
	}
}
