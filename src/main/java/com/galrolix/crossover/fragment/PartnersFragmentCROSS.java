/*
 * Displays a single-tab pager that lists the profiles under the "SPONSORS" key. Once the base
 * class has created the view, the activity is switched to the standard navigation configuration.
 * Reloading is disabled.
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

import java.util.ArrayList;
import java.util.List;

public class PartnersFragmentCROSS extends SlidePagerFragment {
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
        // There is only one page, and both its tab title and the screen title use PARTNERS, while
        // "Partners" is a fixed label.
        pages.add(new PageElement(CROSSResources.StringResources.PARTNERS, "Partners",
                new ProfileListViewKey("SPONSORS", this)));
        return pages;
    }

    @Override
    public String getTitle() {
        return CROSSResources.StringResources.PARTNERS;
    }

    @Override
    public boolean canBeReload() {
        return false;
    }
}
