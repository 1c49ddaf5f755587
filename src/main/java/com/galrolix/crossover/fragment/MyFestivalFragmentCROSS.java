/*
 * Shows a two-tab pager for the user's festival: the events the user is subscribed to, sorted by
 * start date, and a web page keyed by "CASHLESS". onCreateView lets the base class build the view
 * and then switches the activity to the standard navigation configuration. getPageElements
 * supplies the two pages in tab order, and reloading is disabled.
 */
package com.galrolix.crossover.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.crossover.utils.CROSSResources;
import com.galrolix.framework.component.ProfileListViewMySubscribers;
import com.galrolix.framework.component.SlidePageWebView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.service.ro.FriendshipRO;

import java.util.ArrayList;
import java.util.List;

public class MyFestivalFragmentCROSS extends SlidePagerFragment {
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // This runs after super.onCreateView, so the navigation setting is applied once the base
        // view exists.
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);
        return rootView;
    }

    @Override
    protected List<PageElement> getPageElements() {
        List<PageElement> pages = new ArrayList<PageElement>();

        // Subscription status YES and profile type "EVENT" restrict the list to events the user
        // has subscribed to, ordered by START_DATE.
        ProfileListViewMySubscribers profileListViewSubscribers = new ProfileListViewMySubscribers(true,
                FriendshipRO.SubscriptionStatusRO.YES, "EVENT", null, SubscriptionModel.SortField.START_DATE, this);
        profileListViewSubscribers.setEmptyText(CROSSResources.StringResources.MY_FESTIVAL_EMPTY);
        // The second string is a fixed English label, kept separate from the localized tab title.
        pages.add(new PageElement(CROSSResources.StringResources.MY_FESTIVAL, "My Festival - Favorite Events", profileListViewSubscribers));

        // PROFILEKEY sets how the "CASHLESS" parameter is interpreted, and NO_CASHLESS_SYSTEM is
        // the message passed for when no such page is available.
        SlidePageWebView profileListCashlessView = new SlidePageWebView("CASHLESS", SlidePageWebView.ParameterStringType.PROFILEKEY, CROSSResources.StringResources.NO_CASHLESS_SYSTEM, this);
        pages.add(new PageElement(CROSSResources.StringResources.MY_CASHLESS, "My Festival - My Cashless", profileListCashlessView));
        return pages;
    }

    @Override
    public String getTitle() {
        return CROSSResources.StringResources.MY_FESTIVAL;
    }

    @Override
    public boolean canBeReload() {
        return false;
    }
}
