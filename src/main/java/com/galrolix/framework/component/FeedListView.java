/*
 * Shows a paged, pull-to-refresh list of feed items for one page of a slide pager. The
 * constructors fill a FeedInfo that holds the query, its cache key, the loaded items and the
 * end-of-feed flag, and it is shared with the adapter and every feed task. load fetches the first
 * page and falls back to the model's cache. init and bind then wire the list, the adapter and the
 * refresh listener, and scrolling to the bottom calls addData for the next page. The loading
 * footer also switches paging: while it is attached, reaching the end asks for more, and removing
 * it stops paging until a pull-to-refresh adds it back.
 */
package com.galrolix.framework.component;

import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.pulltorefresh.GalrolixPullToRefreshListView;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetFeedTask;
import com.galrolix.framework.controller.GetFeedsTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.service.ro.FeedWebRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class FeedListView extends SlidePageView
{
    protected GalrolixPullToRefreshListView lvFeeds;

    protected View footerView;
    protected View headerView;

    /**
     * Built anew on each bind from feedInfo; dataUpdated pushes new items into it, so bind must
     * have run before a task result arrives.
     */
    protected FeedItemAdapter adapter;

    /**
     * Message from the last failed load; when set, checkEmptyList shows it instead of the empty
     * text. Only load assigns it.
     */
    protected String error = null;

    /**
     * Text shown for an empty list; when null, checkEmptyList hides the page message even if there
     * are no items.
     */
    protected String empty_text = Resources.StringResources.FEED_EMPTY;
    /**
     * Read by bind: true enables pull-from-start refresh, false keeps pulling disabled.
     */
    protected boolean isFeedsEnabled = true;

    /**
     * True while a page or refresh task runs; the scroll listener does not page while it is set.
     */
    protected boolean loading = false;

    /**
     * Replaced whole by initSource; anything that kept the old instance, such as an adapter built
     * earlier, keeps reading the old one.
     */
    protected FeedInfo feedInfo;

    protected boolean update;

    /**
     * Loading footer row; whether it is attached is what the scroll listener checks to decide if
     * more pages may be requested.
     */
    private View footer;

    /**
     * Full constructor; it passes displayMode as null, and each shorter constructor below
     * delegates here with its own defaults.
     */
    public FeedListView(SlidePagerFragment fragment, String keyStart, Boolean loadComment, Boolean isGroup, Boolean post, Boolean media, Boolean allZones, Boolean subscribers, String[] postKeys, String[] excludedPostKeys, Boolean excludedPublic, String groupKey, FeedItemAdapter.FeedDatetimeType timeType, Boolean margined, Action.ActionType scoringType, FeedFragmentBase.Type type, Boolean external)
    {
        super(fragment);
        initSource(keyStart, loadComment, isGroup, post, media, allZones, subscribers, postKeys, excludedPostKeys, excludedPublic, groupKey, timeType, null, margined, scoringType, type, external);
    }

    public FeedListView(SlidePagerFragment fragment, String keyStart, Boolean loadComment, Boolean isGroup, Boolean post, Boolean subscribers, String[] postKeys, String[] excludedPostKeys, boolean excludedPublic, String groupKey, FeedItemAdapter.FeedDatetimeType timeType, Boolean margined, Action.ActionType scoringType, FeedFragmentBase.Type type)
    {
        // Defaults media and allZones to false and external to null.
        this(fragment, keyStart, loadComment, isGroup, post, false, false, subscribers, postKeys, excludedPostKeys, excludedPublic, groupKey, timeType, margined, scoringType, type, null);
    }

    public FeedListView(SlidePagerFragment fragment, String keyStart, Boolean loadComment, Boolean isGroup, Boolean post, Boolean subscribers, String[] postKeys, String[] excludedPostKeys, boolean excludedPublic, String groupKey, FeedItemAdapter.FeedDatetimeType timeType, Boolean margined, Action.ActionType scoringType, FeedFragmentBase.Type type, Boolean external)
    {
        // Same defaults as above, but keeps the caller's external.
        this(fragment, keyStart, loadComment, isGroup, post, false, false, subscribers, postKeys, excludedPostKeys, excludedPublic, groupKey, timeType, margined, scoringType, type, external);
    }

    public FeedListView(SlidePagerFragment fragment, String keyStart, Boolean loadComment, Boolean isGroup, Boolean post, Boolean subscribers, String[] postKeys, String[] excludedPostKeys, String groupKey, FeedItemAdapter.FeedDatetimeType timeType, Boolean margined, Action.ActionType scoringType, FeedFragmentBase.Type type, Boolean external)
    {
        // excludedPublic defaults to false here, along with media and allZones.
        this(fragment, keyStart, loadComment, isGroup, post, false, false, subscribers, postKeys, excludedPostKeys, false, groupKey, timeType, margined, scoringType, type, external);
    }

    public FeedListView(SlidePagerFragment fragment, String keyStart, Boolean loadComment, Boolean isGroup, Boolean post, Boolean subscribers, String[] postKeys, String[] excludedPostKeys, String groupKey, FeedItemAdapter.FeedDatetimeType timeType, Boolean margined, Action.ActionType scoringType, FeedFragmentBase.Type type)
    {
        // Defaults media, allZones and excludedPublic to false and external to null.
        this(fragment, keyStart, loadComment, isGroup, post, false, false, subscribers, postKeys, excludedPostKeys, false, groupKey, timeType, margined, scoringType, type, null);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.feeds;
    }

    @Override
    public void init()
    {
        lvFeeds = (GalrolixPullToRefreshListView) getView().findViewById(R.id.lvFeeds);
        // The alpha is the raw data value of a theme attribute, applied to the list's background
        // drawable.
        lvFeeds.getBackground().setAlpha(Util.getAttribueInTheme(getActivity(), R.attr.feed_content_background_transparency).data);
        lvFeeds.setDivider(null);
        // Pulling stays off until bind has set an adapter and chosen the mode.
        lvFeeds.setMode(PullToRefreshBase.Mode.DISABLED);
        lvFeeds.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // Paging needs no task running, items already loaded, the footer still attached
                // (end of feed not reached) and an adapter on the list.
                if (!loading && feedInfo.feedItems != null && lvFeeds.getFooterViewsCount() != 0 && lvFeeds.getAdapter() != null)
                {
                    // The total counts header and footer rows, so this fires once the footer row
                    // comes into view; e.g. first 10 plus 5 visible equals a total of 15 and
                    // requests a page.
                    if ((firstVisibleItem + visibleItemCount) == totalItemCount)
                    {
                        addData();
                    }
                }
            }
        });

        // Only the left and right margins are replaced and top and bottom are kept; layout params
        // of any other type are left alone.
        if (feedInfo.margined)
        {
            int margin = (int) Util.getCurrentBaseActivity().getResources().getDimension(R.dimen.feed_margined);
            ViewGroup.LayoutParams lp = lvFeeds.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams)
            {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
                llp.setMargins(margin, llp.topMargin, margin, llp.bottomMargin);
                lvFeeds.setLayoutParams(llp);
            }
            else if (lp instanceof RelativeLayout.LayoutParams)
            {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
                rlp.setMargins(margin, rlp.topMargin, margin, rlp.bottomMargin);
                lvFeeds.setLayoutParams(rlp);
            }
        }

        // The footer is inflated once, not attached. It must exist before displayBottomProgressBar
        // is called, which does nothing while footer is null; a new one on a later init would
        // leave the attached one on the list for good.
        if (footer == null)
            footer = fragment.getInflater().inflate(R.layout.loading_footer, lvFeeds, false);

        // Attached at once, so the first scroll to the bottom after items arrive can already page.
        displayBottomProgressBar(true);
    }

    public void initSource(String keyStart, Boolean loadComment, Boolean isGroup, Boolean post, Boolean media, Boolean allZones, Boolean subscribers, String[] postKeys, String[] excludedPostKeys, Boolean excludedPublic, String groupKey, FeedItemAdapter.FeedDatetimeType timeType, FeedItemAdapter.FeedPostDisplayMode displayMode, Boolean margined, Action.ActionType scoringType, FeedFragmentBase.Type type, Boolean external)
    {
        // A fresh FeedInfo, so items, next key or end flag from a previous source are dropped.
        feedInfo = new FeedInfo();
        feedInfo.external = external;
        feedInfo.loadComment = loadComment;
        feedInfo.isGroup = isGroup;
        feedInfo.timeType = timeType;
        feedInfo.post = post;
        feedInfo.media = media;
        feedInfo.allZones = allZones;
        feedInfo.subscribers = subscribers;
        feedInfo.postKeys = postKeys;
        feedInfo.excludedPostKeys = excludedPostKeys;
        feedInfo.excludedPublic = excludedPublic;
        feedInfo.groupKey = groupKey;
        feedInfo.scoringType = scoringType;
        feedInfo.type = type;
        feedInfo.margined = margined;
        feedInfo.displayMode = displayMode;
        // The key is built from the filled feedInfo, so this must stay after every field is set;
        // it names this feed in the model's cache.
        feedInfo.key = FeedModel.buildKey(keyStart, feedInfo);

    }

    @Override
    public void load() throws Exception
    {
        try
        {
            // Runs the same update task as a pull-to-refresh on the calling thread; on success
            // nothing is drawn here, and bind later shows the items through the adapter.
            feedInfo.feedItems = getFeedItemsTask().execute();

        }
        catch (NullPointerException exc)
        {
            // A null pointer gets no cache fallback; only its message is kept for checkEmptyList.
            exc.printStackTrace();
            error = exc.getMessage();

        }
        catch (Exception exc)
        {
            // fall back to the cached feed items
            Log.d("FeedListView", "Load from cache begin : " + feedInfo.feedItems);

            // Any other failure reads the feed cached under this view's key; e.g. a failed fetch
            // with 20 cached items shows those 20 and sets no error.
            List<FeedItem> feeds = FeedModel.getInstance().getFeedItems(feedInfo.getKey(), null, feedInfo);

            Log.d("FeedListView", "Load from cache end : " + feedInfo.feedItems + " - " + feeds);

            if (feeds != null && !feeds.isEmpty())
            {
                // Marks the cached list as the model's current one, as dataUpdated does for fresh
                // data.
                FeedModel.getInstance().setCurrentListFeeds(feeds);
                feedInfo.feedItems = feeds;
            }
            else
            {
                // No cache either, so the exception's message becomes the page message.
                exc.printStackTrace();
                error = exc.getMessage();
            }

            // The page message and footer are view changes, so they go through runOnUiThread;
            // removing the footer here also stops scroll paging until a refresh.
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    checkEmptyList();
                    displayBottomProgressBar(false);
                }
            });
        }
    }

    @Override
    public void bind()
    {
        // Header views are only created while ivHeader is null, so repeated binds add no second
        // header; the banner branch runs only if the image branch produced none.
        if ((headerAdResourceId != null && ivHeader == null))
        {

            createHeaderImageView(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (ivHeader != null)
            {
                lvFeeds.addHeaderView(ivHeader);
            }
        }

        if ((headerAdClass != null && ivHeader == null))
        {
            if (ivHeader == null)
            {
                createBannerView(headerAdClass);
                lvFeeds.addHeaderView(ivHeader);
            }
            else
            {
                refreshHeader();
            }
        }

        if (fragment != null && fragment.getBaseActivity() != null)
        {
            // A new adapter on each bind, reading its items from the shared feedInfo.
            adapter = new FeedItemAdapter(fragment.getBaseActivity(), feedInfo);

            lvFeeds.setAdapter(adapter);
            // Shows the error or empty message, or hides it, now that an adapter exists.
            checkEmptyList();

            lvFeeds.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
            {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView)
                {
                    // Re-attaches the footer before reloading, so paging can resume after an
                    // earlier end of feed.
                    setEndFeed(false);
                    updateData();
                }
            });

            // Last-update label of the pull header, taken from the model's local date for this
            // feed key.
            lvFeeds.setDefaultText(Resources.StringResources.LAST_UPDATE(FeedModel.getInstance().getLastUpdateFeedDateLocal(feedInfo.key)));

            if (isFeedsEnabled)
            {
                lvFeeds.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            else
            {
                lvFeeds.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    protected void checkEmptyList()
    {
        Log.d("FeedListView", "CheckEmptyList" + feedInfo.feedItems + " - " + adapter);

        // A message shows when empty text is set and there are no items or no adapter; the
        // recorded error wins over the empty text.
        if (getEmptyText() != null && (feedInfo.feedItems == null || feedInfo.feedItems.isEmpty() || adapter == null))
        {
            if (error != null)
            {
                fragment.displayPageMessage(this, error);
            }
            else
            {
                fragment.displayPageMessage(this, getEmptyText());
            }
        }
        else
        {
            fragment.hidePageMessage(this);
        }
    }

    protected void displayBottomProgressBar(boolean visible)
    {
        // Does nothing until init has inflated the footer.
        if (footer != null)
        {
            if (visible)
            {
                // The count covers every footer view, so this footer is added at most once, and
                // not while any other footer view is attached.
                if (lvFeeds.getFooterViewsCount() == 0)
                {
                    lvFeeds.addFooterView(footer);
                }

            }
            else if (lvFeeds.getFooterViewsCount() > 0)
            {
                // Removing the footer is what stops scroll paging, since the listener in init
                // needs a footer.
                lvFeeds.removeFooterView(footer);
            }
        }
    }

    protected void dataUpdated(List<FeedItem> result)
    {
        // Replaces the whole list with result rather than appending to it.
        feedInfo.feedItems = result;

        FeedModel.getInstance().setCurrentListFeeds(feedInfo.feedItems);

        // Re-attaches the adapter if the list has none at this point.
        if (lvFeeds.getAdapter() == null)
        {
            lvFeeds.setAdapter(adapter);
        }

        adapter.setItems(feedInfo.feedItems);

        lvFeeds.setDefaultText(Resources.StringResources.LAST_UPDATE(FeedModel.getInstance().getLastUpdateFeedDateLocal(feedInfo.key)));
    }

    public void addData()
    {
        // One page request at a time: the shared current task must be clear, and it is set before
        // the async start so a scroll during onStart cannot begin another.
        if (currentTaskInProgress == null)
        {
            Log.d("FeedListView", "addData");

            GetFeedsTask getFeedsTask = newFeedsTask(false, true);

            // The task's own loading indicator is off; the footer row shows progress instead.
            getFeedsTask.setLoadingVisible(false);
            currentTaskInProgress = getFeedsTask;
            getFeedsTask.executeAsync(new Task.ITaskListener<List<FeedItem>>()
            {
                @Override
                public void onStart()
                {
                    loading = true;
                    displayBottomProgressBar(true);
                }

                @Override
                public void onCancel()
                {
                    loading = false;
                    currentTaskInProgress = null;
                }

                @Override
                public void onSuccess(List<FeedItem> result)
                {
                    loading = false;

                    // The footer stays only when the page brought items; an empty or null page
                    // ends the feed.
                    displayBottomProgressBar(result != null && !result.isEmpty());

                    if (result != null && !result.isEmpty())
                    {
                        dataUpdated(result);
                    }
                    else
                    {
                        setEndFeed(true);
                    }

                    checkEmptyList();

                    // Clearing the task last lets the next scroll to the bottom ask for another
                    // page.
                    currentTaskInProgress = null;
                }

                @Override
                public void onError(Exception e)
                {
                    loading = false;
                    // Most failures keep the footer, so scrolling back to the bottom retries; a
                    // null pointer removes it and paging stops until a refresh.
                    displayBottomProgressBar(!(e instanceof NullPointerException));
                    currentTaskInProgress = null;
                }
            });
        }
    }

    /**
     * Unlike addData this is not gated by currentTaskInProgress, so it can run beside a page
     * request.
     */
    public void updateData()
    {
        GetFeedsTask getFeedsTask = newFeedsTask(true, false);

        getFeedsTask.setLoadingVisible(false);
        getFeedsTask.executeAsync(new Task.ITaskListener<List<FeedItem>>()
        {
            @Override
            public void onStart()
            {
                loading = true;
                if (update)
                {
                    fragment.displayPageMessage(FeedListView.this, Resources.StringResources.LOADING_PROGRESS);
                }
                displayBottomProgressBar(true);
            }

            @Override
            public void onCancel()
            {
                loading = false;
                displayBottomProgressBar(false);
                // Ends the pull animation; each outcome below does the same.
                lvFeeds.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<FeedItem> result)
            {
                loading = false;
                lvFeeds.onRefreshComplete();
                displayBottomProgressBar(result != null);

                // Items replace the list and keep the footer for paging; an empty or null result
                // marks the end of the feed and hides it.
                if (result != null && !result.isEmpty())
                {
                    dataUpdated(result);
                    checkEmptyList();
                    displayBottomProgressBar(true);
                }
                else
                {
                    setEndFeed(true);
                    displayBottomProgressBar(false);
                }
            }

            @Override
            public void onError(Exception e)
            {
                loading = false;
                lvFeeds.onRefreshComplete();
                // An error hides the footer, so paging stops until the next pull adds it back.
                displayBottomProgressBar(false);
            }
        });
    }

    @Override
    public void refreshData()
    {
        try
        {
            // Quiet reload with neither update nor add: no footer or loading flag changes, and
            // failures and cancels are ignored; the catch below only covers creating and starting
            // the task.
            newFeedsTask(false, false).executeAsync(new Task.ITaskListener<List<FeedItem>>()
            {
                @Override
                public void onStart()
                {
                }

                @Override
                public void onCancel()
                {
                }

                @Override
                public void onSuccess(List<FeedItem> result)
                {
                    // Replaces the shown list with the result as it comes.
                    dataUpdated(result);
                }

                @Override
                public void onError(Exception e)
                {
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshItem(Long id)
    {
        // The single-item task is tied to this model key, and onSuccess reads back what the model
        // holds under it; the result argument itself goes unused.
        final String key = "feed-update";
        new GetFeedTask(true, key, id, feedInfo, fragment.getBaseActivity()).executeAsync(new Task.ITaskListener<List<FeedItem>>()
        {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onCancel()
            {
            }

            @Override
            public void onSuccess(List<FeedItem> result)
            {
                FeedModel feedModel = FeedModel.getInstance();
                List<FeedWebRO> feedWebROs = feedModel.getFeedWebROs(key);
                if (feedWebROs != null && !feedWebROs.isEmpty())
                {
                    // Passes the first entry to replaceFeed for this feed's key, then rebuilds the
                    // shown list from the model's items for that key.
                    feedModel.replaceFeed(feedInfo.key, feedWebROs.get(0));
                    dataUpdated(feedModel.getFeedItems(feedInfo.key, null, feedInfo));
                }
            }

            @Override
            public void onError(Exception e)
            {
                e.printStackTrace();
            }
        });
    }

    protected void setEndFeed(Boolean endFeed)
    {
        // The flag lives in the shared feedInfo; hiding or showing the footer with it turns scroll
        // paging off or on.
        feedInfo.endFeed = endFeed;
        if (feedInfo.endFeed)
        {
            displayBottomProgressBar(false);
        }
        else
        {
            displayBottomProgressBar(true);
        }
    }

    /**
     * Pull mode saved by saveState and put back by restoreState.
     */
    private PullToRefreshBase.Mode listViewMode;
    /**
     * Scroll state of the inner ListView; it is kept after a restore, so later restores reuse it
     * until saveState overwrites it.
     */
    private Parcelable lvFeedsState;

    @Override
    public void saveState()
    {
        // Nothing is saved for an empty list, and a state saved earlier is kept.
        if (lvFeeds != null && feedInfo.feedItems != null && !feedInfo.feedItems.isEmpty())
        {
            listViewMode = lvFeeds.getCurrentMode();
            // Pulling is turned off while the page is away; restoreState puts the saved mode back.
            lvFeeds.setMode(PullToRefreshBase.Mode.DISABLED);
            lvFeedsState = lvFeeds.getListView().onSaveInstanceState();
        }
    }

    @Override
    public void restoreState()
    {
        if (lvFeedsState != null)
        {
            lvFeeds.getListView().onRestoreInstanceState(lvFeedsState);
            // The mode is restored only together with a saved scroll state.
            lvFeeds.setMode(listViewMode);
        }
    }

    /**
     * Same task kind as a pull-to-refresh: reload from the start, no append.
     */
    public BaseTask<List<FeedItem>> getFeedItemsTask()
    {
        return newFeedsTask(true, false);
    }

    /**
     * The feed task of every load, page and refresh of this view; update reloads from the start,
     * add fetches the next page.
     */
    protected GetFeedsTask newFeedsTask(boolean update, boolean add)
    {
        return new GetFeedsTask(update, add, feedInfo, fragment.getBaseActivity());
    }

    public List<FeedItem> getFeedItems()
    {
        return feedInfo.feedItems;
    }

    /**
     * Replaces only the stored list; the adapter sees it after dataUpdated or the next bind.
     */
    public void setFeedsItems(List<FeedItem> feedItems)
    {
        this.feedInfo.feedItems = feedItems;
    }

    public String getKey()
    {
        return feedInfo.key;
    }

    public Boolean getLoadComment()
    {
        return feedInfo.loadComment;
    }

    public Boolean isGroup()
    {
        return feedInfo.isGroup;
    }

    public void setNextKey(String nextKey)
    {
        feedInfo.nextKey = nextKey;
    }

    public String getNextKey()
    {
        return feedInfo.nextKey;
    }

    public Action.ActionType getScoringType()
    {
        return feedInfo.scoringType;
    }

    public FeedFragmentBase.Type getType()
    {
        return feedInfo.type;
    }

    public String[] getPostKey()
    {
        return feedInfo.postKeys;
    }

    public String[] getExcludedPostKey()
    {
        return feedInfo.excludedPostKeys;
    }

    public boolean getExcludedPublic()
    {
        return feedInfo.excludedPublic;
    }

    public Boolean getSubscribers()
    {
        return feedInfo.subscribers;
    }

    public Boolean getAllZones()
    {
        return feedInfo.allZones;
    }

    public Boolean getPost()
    {
        return feedInfo.post;
    }

    public FeedItemAdapter.FeedDatetimeType getDatetimeType()
    {
        return feedInfo.timeType;
    }

    /**
     * init does not call this; margins follow feedInfo.margined instead.
     */
    protected boolean isMargined()
    {
        return false;
    }

    @Override
    public String getEmptyText()
    {
        return empty_text;
    }

    @Override
    public void setEmptyText(String empty_text)
    {
        this.empty_text = empty_text;
    }
}
