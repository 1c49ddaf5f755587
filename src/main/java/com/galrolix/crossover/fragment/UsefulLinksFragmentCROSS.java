/*
 * Shows two tabs of profile lists: the "LINKS" key under the tickets title and the "STAYS" key
 * under the stays title. After the base view is created, navigation switches to the standard
 * configuration. The screen title comes from the framework's shared strings, and reloading is
 * disabled.
 */
package com.galrolix.crossover.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.crossover.utils.CROSSResources;
import com.galrolix.framework.component.ProfileListViewKey;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

public class UsefulLinksFragmentCROSS extends SlidePagerFragment {
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);
        return rootView;
    }

    @Override
    protected List<PageElement> getPageElements() {
        List<PageElement> pages = new ArrayList<PageElement>();
        // The "LINKS" profile list is the one shown in the Tickets tab.
        ProfileListViewKey profileListTicketingView = new ProfileListViewKey("LINKS", this);
        pages.add(new PageElement(CROSSResources.StringResources.TICKETS, "Ticketing - Tickets", profileListTicketingView));

        ProfileListViewKey profileListStaysView = new ProfileListViewKey("STAYS", this);
        pages.add(new PageElement(CROSSResources.StringResources.STAYS, "Ticketing - Stays", profileListStaysView));
        return pages;
    }

    @Override
    public String getTitle() {
        // Unlike the other screens, this title comes from the framework's Resources rather than
        // CROSSResources.
        return Resources.StringResources.USEFUL_LINKS;
    }

    @Override
    public boolean canBeReload() {
        return false;
    }
}
