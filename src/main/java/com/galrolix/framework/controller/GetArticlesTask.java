package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.FeedDataRO;
import com.galrolix.framework.service.ro.FeedWebRO;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the articles of a category (profile type key), or all articles without one, into the
 * FeedModel cache and returns the cached items. The articles are fetched once until the feed
 * cache is cleared (GalrolixApp related articles flag), unless an update is asked.
 */
public class GetArticlesTask extends BaseTask<List<FeedItem>> {

	private final FeedInfo feedInfo;
	private final String profileTypeKey;
	private final boolean update;
	private final boolean add;
	private final boolean saveToLocal;
	private final String key;

	/**
	 * @param update      fetch the articles again even when they are cached
	 * @param add         fetch the next page, after the last cached article
	 * @param saveToLocal keep the fetched list on disk as well
	 */
	public GetArticlesTask(BaseActivity context, FeedInfo feedInfo, String profileTypeKey,
			boolean update, boolean add, boolean saveToLocal) {
		super(context);
		this.feedInfo = feedInfo;
		this.profileTypeKey = profileTypeKey;
		this.update = update;
		this.add = add;
		this.saveToLocal = saveToLocal;
		this.key = FeedModel.buildKey(FeedModel.KEY_ARTICLE_CATEGORY + "-" + profileTypeKey, feedInfo);

		this.setProgressVisible(false);
		this.setLoadingVisible(update);
		this.setErrorVisible(false);
		this.setWorkOnGuest(true);
	}

	@Override
	public List<FeedItem> executeTask() throws Exception {
		FeedModel feedModel = FeedModel.getInstance();

		if (update || !GalrolixApp.getInstance().isRelatedArticlesLoaded() || feedModel.getFeedsSize(key).intValue() == 0) {
			feedModel.updateListFeeds(key, getArticlesFromServer(null), null, saveToLocal);
			GalrolixApp.getInstance().setRelatedArticlesLoaded(true);
		}
		if (add) {
			feedModel.addListFeeds(key, getArticlesFromServer(feedModel.getLastFeedDate(key)));
		}

		return feedModel.getFeedItems(key, null, feedInfo);
	}

	/**
	 * A null date asks for the newest articles.
	 */
	private List<FeedWebRO> getArticlesFromServer(java.util.Date date) throws Exception {
		FeedDataRO feedDataRO = new FeedDataRO();
		feedDataRO.setDate(date);
		feedDataRO.setGroup(feedInfo.getIsGroup());
		feedDataRO.setComment(feedInfo.getLoadComment());
		feedDataRO.setHtml(false);
		feedDataRO.setPost(feedInfo.getPost());
		feedDataRO.setMedia(feedInfo.getMedia());
		feedDataRO.setSubscribers(feedInfo.getSubscribers());
		feedDataRO.setAllZones(feedInfo.getAllZones());
		feedDataRO.setPostDisplayMode(FeedModel.getInstance().getPostDisplayModeROFromVO(feedInfo.getDisplayMode()));

		List<FeedWebRO> feedWebROs;
		String sessionId = LoginModel.getInstance().getSessionId();
		if (profileTypeKey == null) {
			feedWebROs = GalrolixService.getArticles(feedDataRO, sessionId);
		} else {
			feedWebROs = GalrolixService.getArticlesForProfileTypeKey(feedDataRO, profileTypeKey, sessionId);
		}
		// The cache is appended to in place and written to disk, so it must be an ArrayList.
		return feedWebROs != null ? new ArrayList<FeedWebRO>(feedWebROs) : new ArrayList<FeedWebRO>();
	}
}
