package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.FeedWebRO;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-feed sibling of GetFeedsTask: refreshes the feed with the given id from the server into
 * the FeedModel cache under the given key, then returns the items FeedModel holds for that key.
 */
public class GetFeedTask extends BaseTask<List<FeedItem>> {

	private final boolean update;
	private final String key;
	private final Long feedId;
	private final FeedInfo feedInfo;

	/**
	 * update=true fetches the feed even when it is cached under the key. Without a feed id only
	 * the cache is read.
	 */
	public GetFeedTask(boolean update, String key, Long feedId, FeedInfo feedInfo, BaseActivity baseActivity) {
		super(baseActivity);
		this.update = update;
		this.key = key;
		this.feedId = feedId;
		this.feedInfo = feedInfo;

		this.setProgressVisible(false);
		this.setLoadingVisible(update);
		this.setErrorVisible(false);
		this.setWorkOnGuest(true);
	}

	@Override
	public List<FeedItem> executeTask() throws Exception {
		FeedModel feedModel = FeedModel.getInstance();

		if (feedId != null && (update || feedModel.getFeedsSize(key).intValue() == 0)) {
			FeedWebRO feedWebRO = GalrolixService.getFeed(feedId, LoginModel.getInstance().getSessionId(),
					feedInfo.getLoadComment(), feedInfo.getIsGroup(),
					feedModel.getPostDisplayModeROFromVO(feedInfo.getDisplayMode()));

			// The cache holds a list; the disk copy needs an ArrayList.
			List<FeedWebRO> feedWebROs = new ArrayList<FeedWebRO>();
			if (feedWebRO != null) {
				feedWebROs.add(feedWebRO);
			}
			feedModel.updateListFeeds(key, feedWebROs);
		}

		return feedModel.getFeedItems(key, null, feedInfo);
	}
}
