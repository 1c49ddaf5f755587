/*
 * Replaces the base event pages with two tabs of events for profileTypeKey, one filtered by the
 * parent key "SESSIONS_CROSSOVER" and one by "CROSSOVER". Each list view is also stored in an
 * inherited field: the first in profileListViewFuture and the second in profileListViewPast.
 */
package com.galrolix.crossover.fragment;

import com.galrolix.crossover.utils.CROSSResources;
import com.galrolix.framework.component.ProfileListViewEvents;
import com.galrolix.framework.controller.GetEventListTask;
import com.galrolix.framework.fragment.ProfileListEventFragment;
import com.galrolix.framework.fragment.SlidePagerFragment;

import java.util.ArrayList;
import java.util.List;

public class ProfileListEventFragmentCROSS extends ProfileListEventFragment{
    @Override
    protected List<SlidePagerFragment.PageElement> getPageElements() {
        List<SlidePagerFragment.PageElement> pages = new ArrayList<SlidePagerFragment.PageElement>();
        ProfileListViewEvents profileListViewEventsAgenda = new ProfileListViewEvents(profileTypeKey,
                GetEventListTask.EventMode.EVENT_MODE_AFTER, this);
        // The parent key is set before the view is stored and wrapped in a page, so the page holds
        // the already-filtered view.
        profileListViewEventsAgenda.setParentProfileKey("SESSIONS_CROSSOVER");
        profileListViewFuture = profileListViewEventsAgenda;
        pages.add(new SlidePagerFragment.PageElement(CROSSResources.StringResources.CAT_EVENT_SESSIONS_CROSSOVER,
                "Program - Crossover sessions", profileListViewFuture));

        // Both lists use EVENT_MODE_AFTER and differ only in the parent profile key set below.
        ProfileListViewEvents profileListViewEvents = new ProfileListViewEvents(profileTypeKey,
                GetEventListTask.EventMode.EVENT_MODE_AFTER, this);
        profileListViewEvents.setParentProfileKey("CROSSOVER");
        profileListViewPast = profileListViewEvents;
        pages.add(new SlidePagerFragment.PageElement(CROSSResources.StringResources.CAT_EVENT_CROSSOVER,
                "Program - Festival Crossover", profileListViewPast));
        return pages;
    }
}
