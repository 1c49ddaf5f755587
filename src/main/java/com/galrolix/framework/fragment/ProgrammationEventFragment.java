/*
 * Builds a sliding pager of event lists for one profile type: first a page of future events, then
 * one page per date passed in the Bundle. init reads the Bundle before calling super.init, so the
 * fields are already set when the parent's initialisation runs. createParameter writes the keys
 * init reads.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.ProfileListViewEvents;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetEventListTask;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

public class ProgrammationEventFragment extends SlidePagerFragment {

	/**
	 * Analytics name of the future-events page; each date page uses "Events " plus its date.
	 */
	protected static final String ANALYTICS_NAME_FUTURE 		= "Events - Future";
	
	/** extras **/
	public static final String EXTRA_PROFILE_TYPE_KEY			= "profileTypeKey";
	public static final String EXTRA_PARENT_PROFILE_LIST_KEY	= "parentProfileListKey";
	public static final String EXTRA_EVENT_DATE_LIST			= "eventDateList";
	
	/** inputs **/
	protected String 			profileTypeKey;
	protected ArrayList<String> 	eventDateList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);	

		// navigation bar configuration
		initNavigation();
		
		// Limits tab labels to a single line.
		setMaxLinesAllowedInTab(1);
		
		return rootView;
	}

	@Override
	protected List<PageElement> getPageElements() {
		// Example: with two dates in eventDateList, three pages result: future events first, then
		// one page per date, in list order. Each date string is used unchanged as the tab label.
		List<PageElement> pages = new ArrayList<PageElement>();

		// future events
		ProfileListViewEvents profileListViewFuture = new ProfileListViewEvents(profileTypeKey, GetEventListTask.EventMode.EVENT_MODE_AFTER, false, this);
		PageElement pageElementFuture = new PageElement(PageElementType.PICTO, PictoCollection.EVENT, ANALYTICS_NAME_FUTURE, profileListViewFuture);
		pages.add(pageElementFuture);
		
		// event day planning
		if (eventDateList != null) {
			for(String eventDate : eventDateList) {
				ProfileListViewEvents profileListViewEventDate = new ProfileListViewEvents(profileTypeKey,GetEventListTask.EventMode.EVENT_MODE_DAY, eventDate, false, this);
				PageElement pageElement = new PageElement(PageElementType.DATE,eventDate, "Events "+eventDate, profileListViewEventDate);
				pages.add(pageElement);
			}
		}
		
		return pages;
	}
	
	
	@Override
	public void init() {
		profileTypeKey = ((Bundle) getParameter()).getString(EXTRA_PROFILE_TYPE_KEY);
		// Passes the parent list key to setFilter together with the ALL_TIMETABLES text.
		setFilter(((Bundle) getParameter()).getString(EXTRA_PARENT_PROFILE_LIST_KEY), Resources.StringResources.ALL_TIMETABLES);
		eventDateList = ((Bundle) getParameter()).getStringArrayList(EXTRA_EVENT_DATE_LIST);
		
		super.init();
	}

	
	protected void initNavigation() {
		// display navigation
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.EVENTS);
	}


	public static Bundle createParameter(String profileTypeKey, String parentProfileListKey, ArrayList<String> eventDateList) {
		Bundle data = new Bundle();
		data.putString(EXTRA_PROFILE_TYPE_KEY, profileTypeKey);
		data.putString(EXTRA_PARENT_PROFILE_LIST_KEY, parentProfileListKey);
		// The key is omitted for a null list, so init reads null and only the future-events page
		// is built.
		if (eventDateList != null) {
			data.putStringArrayList(EXTRA_EVENT_DATE_LIST, eventDateList);
		}
		return data;
	}
}
