/*
 * A metro tile that fetches the latest article feed item, shows its title and thumbnail, and opens
 * the feeds screen when tapped. bind asks GetFeedsTask for article results and takes the first
 * item from the response. It loads that item's thumbnail only when the item differs from the one
 * last shown, which lastFeedId tracks. Subclasses can change the result count and the fragment
 * that is opened.
 */
package com.galrolix.framework.component.metro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.GetFeedsTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedsFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.utils.Util;

import java.util.List;

public class MetroDynamicTileNews extends MetroDynamicTile {
	
	/**
	 * Id of the feed whose thumbnail last finished loading; it starts at 0, so a first feed with a
	 * non-zero id triggers an image load.
	 */
	protected Long lastFeedId = 0L;
	
	/* Constructor */
	public MetroDynamicTileNews(Context context) {
		this(context, null);
	}
	
	/* Base constructor */
	public MetroDynamicTileNews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void bind() {
		super.bind();
		
		showFirstFeed();
	}
	
	/* Show the first article feed. */
	protected void showFirstFeed() {
		FeedInfo feedInfo = new FeedInfo();
		feedInfo.setLoadComment(false);
		feedInfo.setIsGroup(false);
		feedInfo.setPost(false);
		feedInfo.setAllZones(false);
		feedInfo.setSubscribers(false);
		feedInfo.setPostKeys(GalrolixApp.POST_TYPE_ARTICLE);
		feedInfo.setExcludedPublic(false);
		
		// Build key.
		feedInfo.setKey(FeedModel.buildKey("v2-tile-article", feedInfo));
		
		GetFeedsTask getFeedsTask = new GetFeedsTask(true, false, feedInfo, Util.getCurrentBaseActivity(), getNbResult());
		getFeedsTask.executeAsync(new Task.ITaskListener<List<FeedItem>>() {
			
			@Override
			public void onStart() { }

			@Override
			public void onCancel() { }

			@Override
			public void onSuccess(List<FeedItem> feedItems) {
				FeedItem feedItem = FeedModel.getInstance().getFirstFeedItem(feedItems, null);
				if (feedItem != null) {
					final Long feedId = feedItem.getFeedId();
					final String url = feedItem.getThumbnailUrl();
					// Example: a first bind that returns feed 42 loads its image, and a later bind
					// that returns 42 again skips the image but still sets the title. Since
					// lastFeedId changes only in onFinished, a failed image load is tried again on
					// the next bind.
					if (!StringTools.stringIsEmpty(url) && feedId.longValue() != lastFeedId.longValue()) {
						ImageModel imageModel = new ImageModel(Util.getCurrentBaseActivity());
						imageModel.bind(imagePictoView, url, null, new ImageModel.BindListener() {
							@Override
							public void onFinished(ImageView bindedView) {
								// Remember the feed whose picture we have bound.
								lastFeedId = feedId;
							}
							
							@Override
							public void onError(ImageView bindedView) { }
						}, true);
					}
					// The title is set even when the thumbnail URL is empty or the image is
					// skipped.
					galrolixTextView.setText(feedItem.getTitle());
				}
			}
			
			@Override
			public void onError(Exception e) { }
		});
	}
	
	/* OVERRIDE METHODS */
	
	/* Handle the base view Click */
	@Override
	protected void onClick(View v) {
		BaseFragment<?> fragment = null;
		
		try {
			// newInstance needs an accessible no-argument constructor on the fragment class; if it
			// fails, the stack trace is printed and no screen is opened.
			fragment = getFragmentClass().newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		if (fragment != null) {
			BaseActivity.showActivity(Util.getCurrentActivity(), fragment, false, false);
		}
	}
	
	/* Return the fragment class to show.  */
	protected Class<? extends BaseFragment<?>> getFragmentClass() {
		return FeedsFragment.class;
	}
	
	/* Return the number of results. */
	protected Long getNbResult() {
		// A single result is requested, enough for the one feed item the tile shows.
		return new Long(1L);
	}
}
