/*
 * Home screen: a single-page slide pager holding the main news feed, with the right navigation
 * button starting a publish task. Creating the view assigns that action and then switches to the
 * CUSTOM_HOME setup, which NavigationBuilder registers with a publish icon.
 */
package com.galrolix.crossover.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.crossover.controller.PublishTaskCROSS;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.FeedListView;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentCROSS extends SlidePagerFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        rightButtonAction = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new PublishTaskCROSS(getBaseActivity(), (Long) null).executeAsync(null);
            }
        };


        // This is a literal key, so it must match the string NavigationBuilder uses when storing
        // this setup.
        getBaseActivity().setTypeNavigationConfiguration("CUSTOM_HOME");

        return rootView;
    }

    @Override
    protected List<PageElement> getPageElements()
    {
        // Reads the v2-feed source and passes FeedDatetimeType.Section as the date style; the
        // other arguments are handed to FeedListView as they stand.
        FeedListView feeds = new FeedListView(this, "v2-feed", false, false, false, false, null, null, null, FeedItemAdapter.FeedDatetimeType.Section, false, null, FeedFragmentBase.Type.FEEDS);

        List<PageElement> pages = new ArrayList<SlidePagerFragment.PageElement>();

        // The NEWS string is both the page title and the screen title returned by getTitle.
        pages.add(new PageElement(Resources.StringResources.NEWS, "News", feeds));

        return pages;
    }


    /**
     * @see com.galrolix.framework.fragment.SlidePagerFragment#getTitle()
     */
    @Override
    public String getTitle()
    {
        return Resources.StringResources.NEWS;
    }
}
