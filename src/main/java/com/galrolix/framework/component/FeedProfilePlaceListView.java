package com.galrolix.framework.component;

import com.galrolix.framework.ActionHeader.AlbumSliderHeader;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.fragment.SlidePagerFragment;

/**
 * Profile feed page of a place or content profile, whose headers are a profile header (cover),
 * the profile information view with its blocs and the album slider. Subclasses choose the headers
 * shown, their order and the blocs in bindInfoHeaders and bindBlocs.
 */
public abstract class FeedProfilePlaceListView extends FeedProfileListView
{
    protected IProfileHeader profileHeader;
    protected ProfileInfoView profileInfoView;
    protected AlbumSliderHeader albumSliderHeader;

    public FeedProfilePlaceListView(SlidePagerFragment fragment, Long profileId)
    {
        super(fragment, profileId);
    }

    public FeedProfilePlaceListView(SlidePagerFragment fragment, String profileKey)
    {
        super(fragment, profileKey);
    }

    @Override
    public void init()
    {
        super.init();
        initInfoHeaders();
    }

    /**
     * Creates the header views; they are bound and added in bindInfoHeaders.
     */
    protected void initInfoHeaders()
    {
        profileHeader = getProfileHeader();
        profileInfoView = new ProfileInfoView(getActivity(), fragment.getImageModel());
        albumSliderHeader = new AlbumSliderHeader(getActivity());
    }

    /**
     * Whether the profile header (cover) is shown for the loaded profile.
     */
    protected boolean displayProfileHeaderCover()
    {
        return true;
    }

    /**
     * The profile header view, or null for none.
     */
    protected abstract IProfileHeader getProfileHeader();

    /**
     * Fills the blocs of profileInfoView.
     */
    protected abstract void bindBlocs();

    /**
     * Margin put around the headers.
     */
    protected abstract int getMarginToApply();

    /**
     * The headers are the content of the page, so an empty feed does not replace the page with a
     * message once the profile is there.
     */
    @Override
    protected void checkEmptyList()
    {
        if (profile != null)
        {
            fragment.hidePageMessage(this);
        }
        else
        {
            super.checkEmptyList();
        }
    }
}
