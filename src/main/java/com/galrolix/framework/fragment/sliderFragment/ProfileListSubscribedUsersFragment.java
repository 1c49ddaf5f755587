/*
 * Shows the users subscribed to one profile as a single pager page, taking that profile's id from
 * the fragment parameter. load fetches the profile through a task and the profile model, and bind
 * then puts its display name in the navigation bar title. The page's list view is built from the
 * same id.
 */
package com.galrolix.framework.fragment.sliderFragment;

import com.galrolix.framework.component.ProfileListViewSubscribed;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;

import java.util.ArrayList;
import java.util.List;

public class ProfileListSubscribedUsersFragment extends SlidePagerFragment {
	protected Profile profile;
	protected Long profileId;
	
	@Override
	public void init() {
		// the profile id must be known before the base initialization runs
		profileId = (Long) getParameter();
		
		super.init();
	}
	
	@Override
	public void load() throws java.lang.Exception {
		super.load();
		
		// The task's result is converted by the profile model into a Profile. It may still be
		// null, which bind checks before using it.
		profile = ProfileModel.getInstance().getProfileFromEntity( new GetProfileFromIdTask(profileId, getBaseActivity()).execute(), false, false );
	}
	
	@Override
	public void bind() {
		super.bind();
		
		// When no profile was loaded, the title is left as the base class set it.
		if( profile != null ) {
			getBaseActivity().setNavigationBarTitle( profile.getDisplayName() );
		}
	}
	
	/* (non-Javadoc)
	 * @see com.galrolix.framework.fragment.SlidePagerFragment#getPageElements()
	 */
	@Override
	protected List<PageElement> getPageElements() {
		List<PageElement> pages = new ArrayList<PageElement>();
		
		// This is the only page and it has no title. It relies on the profileId that init read, so
		// a null parameter reaches the list view as null.
		pages.add( new PageElement(null, new ProfileListViewSubscribed(profileId, GalrolixApp.PROFILE_TYPE_USER, true, this)) );
		
		return pages;
	}
	
	
}
