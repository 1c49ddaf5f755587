/*
 * Lists the child profiles of a category that is named by a key, one page at a time. load first
 * resolves the key to a category profile through a synchronous task and only then runs the base
 * load. This order matters because getProfileListTask needs the category's profile id to build
 * each page request.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetChildrenProfilesTask;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileList;

public class ProfileListViewChildrenProfileKey extends ProfileListView {

	protected Profile category;
	private String categoryProfileKey;
	private String profileTypeKey;
	private boolean displaySections;
	
	public ProfileListViewChildrenProfileKey(String categoryProfileKey, String profileTypeKey, boolean displaySections, SlidePagerFragment baseFragment) {
		super(baseFragment, true);
		this.categoryProfileKey = categoryProfileKey;
		this.profileTypeKey = profileTypeKey;
		this.displaySections = displaySections;
	}

	@Override
	public void load() throws Exception {
		GetProfileFromKeyTask task = new GetProfileFromKeyTask(categoryProfileKey, getActivity());
		category = ProfileModel.getInstance().getProfileFromEntity(task.execute(), false, true);
		super.load();
	}

	@Override
	public BaseTask<ProfileList> getProfileListTask() {
		// Until load has resolved the category, no request can be built, so null is returned.
		if(category != null) {
			return new GetChildrenProfilesTask(getActivity(),
					category.getProfileId(),
					profileTypeKey,
					displaySections,
					startIndex,
					nbResult);
			
		} else {
			return null;
		}
	}

	@Override
	public String getGoogleAnalyticName() {
		return null;
	}
}
