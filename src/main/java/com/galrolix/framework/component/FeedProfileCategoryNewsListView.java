/*
 * Profile feed list fixed to no side margins and timeline dates, binding no info headers.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.fragment.SlidePagerFragment;

public class FeedProfileCategoryNewsListView extends FeedProfileListView
{

    @Override
    public int getLayoutId()
    {
        return R.layout.feeds;
    }

    public FeedProfileCategoryNewsListView(SlidePagerFragment fragment, Long profileId)
    {
        super(fragment, profileId);
        // Runs after the superclass constructor, so these values win over any it set in feedInfo.
        initFeedInfo();
    }

    public FeedProfileCategoryNewsListView(SlidePagerFragment fragment, String profileKey)
    {
        super(fragment, profileKey);
        initFeedInfo();
    }

    protected void initFeedInfo()
    {
        feedInfo.setMargined(false);
        feedInfo.setTimeType(FeedItemAdapter.FeedDatetimeType.Timeline);
    }


    /**
     * Left empty, so this view binds no info headers.
     */
    @Override
    protected void bindInfoHeaders()
    {
    }

    /**
     * Changes the date style in feedInfo after construction.
     */
    public void setDatetimeType(FeedItemAdapter.FeedDatetimeType type)
    {
        feedInfo.setTimeType(type);
    }

}
