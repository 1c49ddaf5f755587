package com.galrolix.framework.component;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.controller.GetFeedsTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide page showing the feed of one profile, given by id or by key, under a stack of headers
 * about that profile. The profile is loaded with the feed; subclasses add their headers in
 * bindInfoHeaders through addScrollableHeader, and the headers scroll with the feed.
 */
public abstract class FeedProfileListView extends FeedListView
{
    protected Long profileId;
    protected String profileKey;
    protected Profile profile;

    /** The headers added by addScrollableHeader, in display order. */
    protected List<View> scrollableHeaders = new ArrayList<View>();

    /** Holds the scrollable headers; it is the first header of the list. */
    private LinearLayout headersLayout;

    public FeedProfileListView(SlidePagerFragment fragment, Long profileId)
    {
        this(fragment, profileId, null);
    }

    public FeedProfileListView(SlidePagerFragment fragment, String profileKey)
    {
        this(fragment, null, profileKey);
    }

    /**
     * The feed key is made from the id, or from the key when there is no id.
     */
    private FeedProfileListView(SlidePagerFragment fragment, Long profileId, String profileKey)
    {
        super(fragment, "v2-feed-profile-" + (profileId != null ? profileId : profileKey), false, false, false, false, false,
                false, null, null, false, null, FeedItemAdapter.FeedDatetimeType.Header, true, null, FeedFragmentBase.Type.FEEDS, null);
        this.profileId = profileId;
        this.profileKey = profileKey;
    }

    @Override
    public void init()
    {
        super.init();
        if (headersLayout == null)
        {
            headersLayout = new LinearLayout(getActivity());
            headersLayout.setOrientation(LinearLayout.VERTICAL);
            headersLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            lvFeeds.addHeaderView(headersLayout);
        }
    }

    /**
     * Runs in the background: the profile, then its feed.
     */
    @Override
    public void load() throws Exception
    {
        ProfileEntity profileEntity = profileId != null
                ? new GetProfileFromIdTask(profileId, getActivity()).execute()
                : new GetProfileFromKeyTask(profileKey, getActivity()).execute();
        profile = ProfileModel.getInstance().getProfileFromEntity(profileEntity, true, true);
        if (profile == null)
        {
            throw new Exception("No profile " + (profileId != null ? profileId : profileKey));
        }
        super.load();
    }

    /**
     * Binds the feed, then puts the headers in again from scratch.
     */
    @Override
    public void bind()
    {
        super.bind();
        headersLayout.removeAllViews();
        scrollableHeaders.clear();
        if (profile != null)
        {
            bindInfoHeaders();
        }
    }

    /**
     * Adds the headers of the profile, with addScrollableHeader.
     */
    protected abstract void bindInfoHeaders();

    /**
     * Adds a header under the previous ones, full width.
     */
    public void addScrollableHeader(View view)
    {
        headersLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        scrollableHeaders.add(view);
    }

    /**
     * Every feed task of this view asks for the profile's feed.
     */
    @Override
    protected GetFeedsTask newFeedsTask(boolean update, boolean add)
    {
        return new GetFeedsTask(profile, update, add, feedInfo, fragment.getBaseActivity());
    }

    /**
     * Paging waits for the profile.
     */
    @Override
    public void addData()
    {
        if (profile != null)
        {
            super.addData();
        }
    }

    /**
     * Silent reload of the profile feed; nothing happens before the profile is loaded.
     */
    @Override
    public void refreshData()
    {
        if (profile != null)
        {
            super.refreshData();
        }
    }
}
