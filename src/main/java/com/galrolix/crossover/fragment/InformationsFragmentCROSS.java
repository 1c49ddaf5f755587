/*
 * Builds a scrolling tabbed pager whose tabs come from a profile list fetched under the "INFOS"
 * key, with one tab per list item and each tab showing that item's feed. The constructor fixes the
 * tab layout mode, initTabLayout colours the tab strip, and getPageElements supplies the pages
 * that the base pager displays. Reloading is turned off.
 */
package com.galrolix.crossover.fragment;

import com.galrolix.crossover.R;
import com.galrolix.crossover.utils.CROSSResources;
import com.galrolix.framework.component.FeedContentListView;
import com.galrolix.framework.component.SlidingTabLayout;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;

import java.util.ArrayList;
import java.util.List;

public class InformationsFragmentCROSS extends SlidePagerFragment {
    public InformationsFragmentCROSS() {
        // The tab layout mode is fixed here at construction, and initTabLayout later passes
        // getSlidingTabLayoutMode() to the tab strip.
        super(SlidingTabLayout.SlidingTabLayoutMode.SCROLL);
    }

    @Override
    public void init() {
        super.init();

    }

    @Override
    public void initTabLayout() {
        // The colours are given in tabLayout.init's parameter order, so swapping two arguments
        // changes which part of the strip gets which colour.
        tabLayout.init(getSlidingTabLayoutMode(), getResources().getColor(R.color.white),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.black),
                getResources().getColor(R.color.black_crossover),
                getResources().getColor(R.color.black_crossover),
                getResources().getColor(R.color.black_crossover));
    }

    @Override
    protected List<PageElement> getPageElements() {
        List<PageElement> pages = new ArrayList<PageElement>();
        try {
            // execute() returns the list directly, so this call blocks until the list is fetched,
            // and its result is used straight away.
            ProfileList profileList = new GetProfileListFromKeyTask("INFOS", getBaseActivity()).execute();
            for(ProfileListItem profileListItem: profileList.getItems()) {
                String profileListItemDisplayName = profileListItem.getDisplayName();
                // The display name is both the tab title and the page label, and each feed is
                // keyed by the item's profile id.
                pages.add(new PageElement(profileListItemDisplayName, profileListItemDisplayName,
                        new FeedContentListView(this, profileListItem.getProfileId(), false)));
            }
            return pages;
        } catch (Exception e) {
            e.printStackTrace();
        }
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
