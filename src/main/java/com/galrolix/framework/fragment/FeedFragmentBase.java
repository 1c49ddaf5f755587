package com.galrolix.framework.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.pulltorefresh.GalrolixPullToRefreshListView;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetFeedsTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * Feed screen: a pull-to-refresh list (lvFeeds) of the feed described by initSource. The list pages
 * while the loading footer is shown, that is until setEndFeed(true).
 */
public abstract class FeedFragmentBase<T> extends BaseFragment<T> {

	/**
	 * FEEDS: a list of feed items; FEED: one feed item with its comments.
	 */
	public enum Type { FEEDS, FEED }

	protected RelativeLayout mainLayout;
	protected GalrolixPullToRefreshListView lvFeeds;
	protected FeedItemAdapter adapter;
	protected FeedInfo feedInfo = new FeedInfo();
	protected boolean loading = false;
	private View footer;

	@Override
	protected int getLayoutId() {
		return R.layout.feeds;
	}

	@Override
	public void init() {
		GalrolixPullToRefreshListView listView = (GalrolixPullToRefreshListView) getView().findViewById(R.id.lvFeeds);
		// init runs again on a refresh; the list is set up once per view.
		if (listView == lvFeeds) {
			return;
		}
		lvFeeds = listView;
		lvFeeds.setDivider(null);
		lvFeeds.setMode(PullToRefreshBase.Mode.DISABLED);
		lvFeeds.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The footer is shown while more pages may exist; reaching it loads the next one.
				if (!loading && feedInfo.feedItems != null && lvFeeds.getAdapter() != null
						&& lvFeeds.getFooterViewsCount() != 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
					addData();
				}
			}
		});
		lvFeeds.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				setEndFeed(false);
				updateData();
			}
		});
		footer = getActivity().getLayoutInflater().inflate(R.layout.loading_footer, lvFeeds, false);
	}

	/**
	 * Describes the feed shown; the cache key is built from keyStart and these options.
	 */
	public void initSource(String keyStart, boolean loadComment, boolean isGroup, boolean post, boolean subscribers,
			String[] postKeys, String[] excludedPostKeys, String groupKey, FeedItemAdapter.FeedDatetimeType timeType,
			boolean margined, Action.ActionType scoringType, Type type) {
		List<FeedItem> feedItems = feedInfo.feedItems;
		feedInfo = new FeedInfo();
		feedInfo.feedItems = feedItems;
		feedInfo.loadComment = loadComment;
		feedInfo.isGroup = isGroup;
		feedInfo.post = post;
		feedInfo.media = false;
		feedInfo.allZones = false;
		feedInfo.subscribers = subscribers;
		feedInfo.postKeys = postKeys;
		feedInfo.excludedPostKeys = excludedPostKeys;
		feedInfo.excludedPublic = false;
		feedInfo.groupKey = groupKey;
		feedInfo.timeType = timeType;
		feedInfo.margined = margined;
		feedInfo.scoringType = scoringType;
		feedInfo.type = type;
		feedInfo.key = FeedModel.buildKey(keyStart, feedInfo);
	}

	/**
	 * Task giving the feed items: a reload from the start (update) or the next page (add).
	 */
	protected BaseTask<List<FeedItem>> getFeedsTask(boolean update, boolean add) {
		return new GetFeedsTask(update, add, feedInfo, getBaseActivity());
	}

	/**
	 * Falls back to the cached items when the server cannot be reached.
	 */
	@Override
	public void load() throws Exception {
		try {
			setFeedsItems(getFeedsTask(true, false).execute());
		} catch (Exception e) {
			List<FeedItem> cached = FeedModel.getInstance().getFeedItems(getKey(), null, feedInfo);
			if (cached == null || cached.isEmpty()) {
				throw e;
			}
			setFeedsItems(cached);
		}
	}

	@Override
	public void bind() {
		adapter = new FeedItemAdapter(getBaseActivity(), feedInfo);
		lvFeeds.setAdapter(adapter);
		lvFeeds.setDefaultText(Resources.StringResources.LAST_UPDATE(FeedModel.getInstance().getLastUpdateFeedDateLocal(getKey())));
		lvFeeds.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// A screen that set the end of its feed keeps it; otherwise paging starts with items.
		setEndFeed(feedInfo.endFeed || feedInfo.feedItems == null || feedInfo.feedItems.isEmpty());
	}

	/**
	 * Loads the next page.
	 */
	public void addData() {
		if (loading) {
			return;
		}
		BaseTask<List<FeedItem>> task = getFeedsTask(false, true);
		task.setLoadingVisible(false);
		task.executeAsync(new Task.ITaskListener<List<FeedItem>>() {
			@Override
			public void onStart() {
				loading = true;
			}

			@Override
			public void onSuccess(List<FeedItem> result) {
				loading = false;
				// An empty page ends the feed; otherwise the task gives the whole cached feed.
				if (result != null && !result.isEmpty()) {
					dataUpdated(result);
				} else {
					setEndFeed(true);
				}
			}

			@Override
			public void onError(Exception e) {
				loading = false;
			}

			@Override
			public void onCancel() {
				loading = false;
			}
		});
	}

	/**
	 * Reloads the feed from the start (pull to refresh).
	 */
	public void updateData() {
		getFeedsTask(true, false).executeAsync(new Task.ITaskListener<List<FeedItem>>() {
			@Override
			public void onStart() {
				loading = true;
			}

			@Override
			public void onSuccess(List<FeedItem> result) {
				loading = false;
				lvFeeds.onRefreshComplete();
				if (result != null && !result.isEmpty()) {
					dataUpdated(result);
				} else {
					setEndFeed(true);
				}
			}

			@Override
			public void onError(Exception e) {
				loading = false;
				lvFeeds.onRefreshComplete();
			}

			@Override
			public void onCancel() {
				loading = false;
				lvFeeds.onRefreshComplete();
			}
		});
	}

	/**
	 * Reloads the items silently.
	 */
	@Override
	public void refreshData() {
		getFeedsTask(false, false).executeAsync(new Task.ITaskListener<List<FeedItem>>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(List<FeedItem> result) {
				dataUpdated(result);
			}

			@Override
			public void onError(Exception e) {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * Shows the given items in place of the current ones.
	 */
	public void dataUpdated(List<FeedItem> result) {
		feedInfo.feedItems = result;
		FeedModel.getInstance().setCurrentListFeeds(result);
		if (lvFeeds.getAdapter() == null) {
			lvFeeds.setAdapter(adapter);
		}
		adapter.setItems(result);
		lvFeeds.setDefaultText(Resources.StringResources.LAST_UPDATE(FeedModel.getInstance().getLastUpdateFeedDateLocal(getKey())));
		getBaseActivity().displayProgressBar(false);
	}

	/**
	 * At the end of the feed the loading footer is removed, which stops the paging.
	 */
	public void setEndFeed(boolean endFeed) {
		feedInfo.endFeed = endFeed;
		if (footer == null) {
			return;
		}
		if (!endFeed && lvFeeds.getFooterViewsCount() == 0) {
			lvFeeds.addFooterView(footer);
		} else if (endFeed && lvFeeds.getFooterViewsCount() > 0) {
			lvFeeds.removeFooterView(footer);
		}
	}

	public List<FeedItem> getFeedItems() {
		return feedInfo.feedItems;
	}

	public void setFeedsItems(List<FeedItem> feedItems) {
		feedInfo.feedItems = feedItems;
	}

	public String getKey() {
		return feedInfo.key;
	}

	public Boolean isGroup() {
		return feedInfo.isGroup;
	}

	public FeedItemAdapter.FeedDatetimeType getDatetimeType() {
		return feedInfo.timeType;
	}
}
