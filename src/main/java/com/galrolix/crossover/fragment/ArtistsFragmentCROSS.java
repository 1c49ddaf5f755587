/*
 * Shows artists as a single-page slide pager whose one page is a profile list drawn with cover
 * cells. Creating the view switches the activity to the STANDARD navigation setup, and the
 * fragment reports that it cannot be reloaded.
 */
package com.galrolix.crossover.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.crossover.utils.CROSSResources;
import com.galrolix.framework.adapter.cell.ProfileCoverCell;
import com.galrolix.framework.component.ProfileListViewKey;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.fragment.SlidePagerFragment;

import java.util.ArrayList;
import java.util.List;

public class ArtistsFragmentCROSS extends SlidePagerFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The parent builds the view first; only then is the navigation switched to STANDARD,
        // which NavigationBuilder registers with no right item.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Change navigation
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);

        return rootView;
    }


    @Override
    protected List<PageElement> getPageElements()
    {
        List<PageElement> pages = new ArrayList<SlidePagerFragment.PageElement>();

        ProfileListViewKey artists = new ProfileListViewKey("ARTISTS", this);
        // Swaps the list's cell class so each artist shows as a ProfileCoverCell.
        artists.setProfileBaseCell(ProfileCoverCell.class);

        // The pager title and getTitle both use the ARTISTS string, so the tab and the screen
        // title stay in step.
        pages.add(new PageElement(CROSSResources.StringResources.ARTISTS, "Artists", artists));

        return pages;
    }


    /**
     * @see com.galrolix.framework.fragment.SlidePagerFragment#getTitle()
     */
    @Override
    public String getTitle()
    {
        return CROSSResources.StringResources.ARTISTS;
    }


    /**
     * @see com.galrolix.framework.fragment.SlidePagerFragment#canBeReload()
     */
    @Override
    public boolean canBeReload()
    {
        return false;
    }
}
