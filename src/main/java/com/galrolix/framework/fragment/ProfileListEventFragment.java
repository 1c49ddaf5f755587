package com.galrolix.framework.fragment;

import android.os.Bundle;

import com.galrolix.framework.component.ProfileListViewEvents;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetEventListTask;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Events of a profile type in two tabs: upcoming and past. The parameter is a
 * ProfileListFragment.createParameter Bundle whose list key is the profile type key.
 */
public class ProfileListEventFragment extends SlidePagerFragment {

	protected String profileTypeKey;
	protected ProfileListViewEvents profileListViewFuture;
	protected ProfileListViewEvents profileListViewPast;

	@Override
	public void init() {
		// getPageElements, called by super.init, reads the key.
		profileTypeKey = ((Bundle) getParameter()).getString(ProfileListFragment.EXTRA_PROFILE_LIST_KEY);
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.EVENTS);
		super.init();
	}

	@Override
	protected List<PageElement> getPageElements() {
		List<PageElement> pages = new ArrayList<PageElement>();
		profileListViewFuture = new ProfileListViewEvents(profileTypeKey, GetEventListTask.EventMode.EVENT_MODE_AFTER, this);
		pages.add(new PageElement(Resources.StringResources.EVENT_SWITCH_AFTER, "Events - Future", profileListViewFuture));
		profileListViewPast = new ProfileListViewEvents(profileTypeKey, GetEventListTask.EventMode.EVENT_MODE_BEFORE, this);
		pages.add(new PageElement(Resources.StringResources.EVENT_SWITCH_BEFORE, "Events - Past", profileListViewPast));
		return pages;
	}
}
