/*
 * Publishes a post through GalrolixService.sendPost, using the current session id and the given
 * profileId. If the server replies with a feed descriptor, it builds a FeedItem of type POST from
 * that reply and sends a social-action publish event to analytics. Before sending, it starts
 * CheckMyAccountTask when LoginModel holds no profile.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.FeedWebRO;
import com.galrolix.framework.service.ro.PostRO;
import com.galrolix.framework.utils.Resources;

/**
 * @category task
 */
public class SendPostTask extends BaseTask<Void> {
	private String postTypeKey;
	private Long targetId;
	private String text;
	private String picture;
	private String url;
	private Long profileId;

	/**
	 * Sets the progress message to WORKING_PROGRESS but shows the loading indicator rather than
	 * progress. Guests cannot run this task.
	 */
	public SendPostTask(Long profileId, Long targetId, String postTypeKey, String text, String picture, String url, BaseActivity baseActivity) {
		super(baseActivity);
		setProgressMessage(Resources.StringResources.WORKING_PROGRESS);
		setProgressVisible(false);
		setLoadingVisible(true);
		this.postTypeKey = postTypeKey;
		this.targetId = targetId;
		this.text = text;
		this.picture = picture;
		this.url = url;
		this.profileId = profileId;
		setWorkOnGuest(false);
	}
	
	@Override
	public Void executeTask() throws Exception {
		if (LoginModel.getInstance().getMyProfile() == null) {
			// Started only when no profile is cached in LoginModel; its result is not read here.
			new CheckMyAccountTask(getContext()).execute();
		}
		
		String sessionId = LoginModel.getInstance().getSessionId();
		// Only text, picture, url, post type and target go into PostRO. profileId is passed to
		// sendPost separately.
		PostRO postRO = new PostRO();
		postRO.setText(text);
		postRO.setPicture(picture);
		postRO.setUrl(url);
		postRO.setPostTypeKey(postTypeKey);
		postRO.setTargetId(targetId);
		FeedWebRO feedWebRO = GalrolixService.sendPost(postRO, profileId, sessionId);
		// A null reply skips the analytics event, and the task still returns normally.
		if (feedWebRO != null) {
			FeedItem feedItem = new FeedItem(FeedItem.FeedItemType.POST);
			feedItem.setAnalyticsName(feedWebRO.getAnalyticsName());
			feedItem.setFeedId(feedWebRO.getFeedId());
			feedItem.setWebType(feedWebRO.getType());
			// context here is the BaseTask field, passed as is with the feed item's analytics
			// name, id and web type.
			GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, feedItem, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionPublishFeedWithType, GoogleAnalyticsModel.SocialAction.None);
		}
		return null;
	}
}
