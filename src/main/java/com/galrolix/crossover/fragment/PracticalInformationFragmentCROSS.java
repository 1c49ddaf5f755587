/*
 * Shows a single-tab pager holding the feed under the "INFO" key, and uses the
 * practical-information title for both the tab and the screen. After the base view is created,
 * navigation switches to the standard configuration. Reloading is disabled.
 */
package com.galrolix.crossover.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.crossover.utils.CROSSResources;
import com.galrolix.framework.component.FeedContentListView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.fragment.SlidePagerFragment;

import java.util.ArrayList;
import java.util.List;

public class PracticalInformationFragmentCROSS extends SlidePagerFragment {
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
        // The feed is keyed by the fixed "INFO" string with a true flag, whereas the informations
        // screen passes a profile id and false.
        pages.add(new PageElement(CROSSResources.StringResources.PRACTICAL_INFORMATION, "Practical infos - Practical infos",
                new FeedContentListView(this, "INFO", true)));
        return pages;
    }

    @Override
    public String getTitle() {
        return CROSSResources.StringResources.PRACTICAL_INFORMATION;
    }

    @Override
    public boolean canBeReload() {
        return false;
    }
}
