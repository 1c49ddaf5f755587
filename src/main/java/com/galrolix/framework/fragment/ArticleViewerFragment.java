/*
 * Shows one article whose Bundle parameter carries its feed id and a related-articles key. load()
 * asks the service for the article and falls back to the feed already stored for that id, failing
 * only when neither gives a result. bind() builds the article cell and, when the article has a
 * share action, installs it as the shared right-button action. onDestroy() takes that action back
 * only if no other screen has replaced it.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.adapter.cell.ArticleViewerCell;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetFeedTask;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;

import java.util.List;

/**
 * One article (a feed item shown in ARTICLE mode), loaded by its feed id, with its related
 * articles and a share button when the article can be shared.
 */
public class ArticleViewerFragment extends BaseFragment<Bundle> {

	private static final String EXTRA_FEED_ID = "feedId";
	private static final String EXTRA_RELATED_ARTICLES_KEY = "relatedArticlesKey";

	private LinearLayout llMain;
	private FeedItem article;
	private View.OnClickListener shareAction;

	@Override
	protected int getLayoutId() {
		return R.layout.profile;
	}

	@Override
	public void init() {
		llMain = (LinearLayout) getView().findViewById(R.id.llMain);
		getBaseActivity().setShowBack(true);
	}

	@Override
	public void load() throws Exception {
		long feedId = getParameter().getLong(EXTRA_FEED_ID);
		FeedInfo feedInfo = new FeedInfo();
		// These options are also part of the cache key built below, so the same feed id read with
		// other options is cached apart.
		feedInfo.setLoadComment(false);
		feedInfo.setIsGroup(false);
		feedInfo.setDisplayMode(FeedItemAdapter.FeedPostDisplayMode.ARTICLE);

		List<FeedItem> items;
		try {
			items = new GetFeedTask(true, FeedModel.buildKey("v2-article-" + feedId, feedInfo), feedId, feedInfo, getBaseActivity()).execute();
		} catch (Exception e) {
			// On a service failure the stored feed stands in; the original error is rethrown only
			// when nothing is stored.
			items = FeedModel.getInstance().getFeedForFeedId(feedId);
			if (items == null || items.isEmpty()) {
				throw e;
			}
		}
		// The article is the first item of the feed returned for its id.
		article = items == null || items.isEmpty() ? null : items.get(0);
	}

	@Override
	public void bind() {
		if (article == null) {
			showMessage(Resources.StringResources.FEEDS_EMPTY);
			return;
		}
		llMain.removeAllViews();
		llMain.addView(new ArticleViewerCell(getBaseActivity(), article, null, getImageModel(),
				getParameter().getString(EXTRA_RELATED_ARTICLES_KEY)));
		setAnalyticsViewName(article.getAnalyticsName());

		final Action share = article.getAction(Action.ActionType.SHARE);
		if (share != null) {
			// Set before setTypeNavigationConfiguration, because the bar reads the static action
			// when the configuration is applied.
			rightButtonAction = shareAction = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new ShareTask(getBaseActivity(), share.getUrl(), article).executeAsync(null);
				}
			};
			getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.ARTICLE);
		}
	}

	@Override
	public void onDestroy() {
		// rightButtonAction is static and shared by all screens; it is cleared only while it still
		// holds this screen's listener, so a newer screen's action survives.
		if (shareAction != null && rightButtonAction == shareAction) {
			rightButtonAction = null;
		}
		shareAction = null;
		super.onDestroy();
	}

	public static ArticleViewerFragment createFragment(Long feedId) {
		return createFragment(null, null, feedId, null);
	}

	public static ArticleViewerFragment createFragment(Long groupId, String key, Long feedId) {
		return createFragment(groupId, key, feedId, null);
	}

	/**
	 * groupId and key tell where the article was opened from; the article itself is loaded by its
	 * feed id. relatedArticlesKey is the profile type key of the related articles listed under it.
	 */
	public static ArticleViewerFragment createFragment(Long groupId, String key, Long feedId, String relatedArticlesKey) {
		Bundle parameter = new Bundle();
		parameter.putLong(EXTRA_FEED_ID, feedId);
		parameter.putString(EXTRA_RELATED_ARTICLES_KEY, relatedArticlesKey);
		ArticleViewerFragment fragment = new ArticleViewerFragment();
		fragment.setParameter(parameter);
		return fragment;
	}
}
