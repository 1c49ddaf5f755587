package com.galrolix.framework.controller;

import android.text.TextUtils;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.service.GalrolixService;

import java.net.URLDecoder;

/**
 * Runs an action URL of a feed item (see the prefixes of FeedModel): opens a profile, a feed or a
 * picture, sends a like, dislike, comment, report or delete to the server, starts a share, and
 * opens any other address as a web page. The caller updates its own display on success.
 */
public class FeedActionTask extends BaseTask<Void> {

	private final FeedItem feedItem;
	private final String action;
	/**
	 * The comment text for a comment action; the key of the feed the item is listed in for a
	 * delete, which removes the item from that cached feed.
	 */
	private final String content;
	private final Long currentProfileId;
	private final Class<?> currentFragmentClass;

	/**
	 * @param currentProfileId     the profile the current screen shows, may be null
	 * @param currentFragmentClass the fragment the current screen shows, may be null; with the
	 *                             profile id it keeps a profile action from reopening the same page
	 */
	public FeedActionTask(FeedItem feedItem, String action, String content, Long currentProfileId,
			Class<?> currentFragmentClass, BaseActivity context) {
		super(context);
		this.feedItem = feedItem;
		this.action = action;
		this.content = content;
		this.currentProfileId = currentProfileId;
		this.currentFragmentClass = currentFragmentClass;

		setProgressVisible(false);
		setLoadingVisible(false);
		// Actions that write on the server need an account.
		setWorkOnGuest(!isServerAction(action));
	}

	public FeedActionTask(FeedItem feedItem, String action, String content, Long currentProfileId, BaseActivity context) {
		this(feedItem, action, content, currentProfileId, null, context);
	}

	public FeedActionTask(FeedItem feedItem, String action, Long currentProfileId, BaseActivity context) {
		this(feedItem, action, null, currentProfileId, null, context);
	}

	private static boolean isServerAction(String action) {
		return action != null && (action.startsWith("http://like/") || action.startsWith("http://dislike/")
				|| action.startsWith("http://comment/") || action.startsWith("http://report/")
				|| action.startsWith("http://delete/"));
	}

	@Override
	public Void executeTask() throws Exception {
		if (TextUtils.isEmpty(action)) {
			return null;
		}

		FeedModel feedModel = FeedModel.getInstance();
		String sessionId = LoginModel.getInstance().getSessionId();

		if (action.startsWith(FeedModel.PROFILE)) {
			new ShowProfileTask(feedModel.getIdFromAction(action), null, currentProfileId,
					currentFragmentClass, getContext()).execute();

		} else if (action.startsWith(FeedModel.FEED)) {
			// "http://feed/{id}?true" opens the feed with the keyboard ready for a comment.
			boolean showKeyboard = Boolean.parseBoolean(action.substring(action.indexOf("?") + 1));
			getContext().showFragment(FeedFragment.createFragment(feedModel.getIdFromAction(action), showKeyboard), true, true);

		} else if (action.startsWith(FeedModel.PICTURE)) {
			String url = URLDecoder.decode(action.substring(FeedModel.PICTURE.length()), "UTF-8");
			PhotosViewerActivity.openPhotosViewerActivity(url, getContext());

		} else if (action.startsWith(FeedModel.DELETE_FEED)) {
			Long id = feedModel.getIdFromAction(action);
			GalrolixService.deleteFeed(id, sessionId);
			if (content != null) {
				feedModel.removeFeed(content, id);
			}
		} else if (action.startsWith(FeedModel.DELETE_COMMENT)) {
			GalrolixService.deleteComment(feedModel.getIdFromAction(action), sessionId);

		} else if (action.startsWith(FeedModel.COMMENT_POST)) {
			GalrolixService.sendCommentPost(feedModel.getIdFromAction(action), content, sessionId);
		} else if (action.startsWith(FeedModel.COMMENT_FEED)) {
			GalrolixService.sendCommentFeed(feedModel.getIdFromAction(action), content, sessionId);
		} else if (action.startsWith(FeedModel.COMMENT_MEDIA)) {
			GalrolixService.sendCommentMedia(feedModel.getIdFromAction(action), content, sessionId);
		} else if (action.startsWith(FeedModel.COMMENT_ALBUM)) {
			GalrolixService.sendCommentAlbum(feedModel.getIdFromAction(action), content, sessionId);

		} else if (action.startsWith(FeedModel.LIKE_POST)) {
			GalrolixService.likeFeedPost(feedModel.getIdFromAction(action), sessionId);
		} else if (action.startsWith(FeedModel.LIKE_FEED)) {
			GalrolixService.likeFeed(feedModel.getIdFromAction(action), sessionId);
		} else if (action.startsWith(FeedModel.LIKE_MEDIA)) {
			GalrolixService.likeMedia(feedModel.getIdFromAction(action), sessionId);
		} else if (action.startsWith(FeedModel.LIKE_ALBUM)) {
			GalrolixService.likeAlbum(feedModel.getIdFromAction(action), sessionId);
		} else if (action.startsWith(FeedModel.CANCEL_LIKE_POST)) {
			GalrolixService.cancelLikeFeedPost(feedModel.getIdFromAction(action), sessionId);
		} else if (action.startsWith(FeedModel.CANCEL_LIKE_FEED)) {
			GalrolixService.cancelLikeFeed(feedModel.getIdFromAction(action), sessionId);
		} else if (action.startsWith(FeedModel.CANCEL_LIKE_MEDIA)) {
			GalrolixService.cancelLikeMedia(feedModel.getIdFromAction(action), sessionId);
		} else if (action.startsWith(FeedModel.CANCEL_LIKE_ALBUM)) {
			GalrolixService.cancelLikeAlbum(feedModel.getIdFromAction(action), sessionId);

		} else if (action.startsWith(FeedModel.DISLIKE_POST)) {
			GalrolixService.dislikeFeedPost(feedModel.getIdFromAction(action), sessionId);
		} else if (action.startsWith(FeedModel.DISLIKE_FEED)) {
			GalrolixService.dislikeFeed(feedModel.getIdFromAction(action), sessionId);
		} else if (action.startsWith(FeedModel.CANCEL_DISLIKE_POST)) {
			GalrolixService.cancelDislikeFeedPost(feedModel.getIdFromAction(action), sessionId);
		} else if (action.startsWith(FeedModel.CANCEL_DISLIKE_FEED)) {
			GalrolixService.cancelDislikeFeed(feedModel.getIdFromAction(action), sessionId);

		} else if (action.startsWith(FeedModel.REPORT_POST)) {
			GalrolixService.reportPost(feedModel.getIdFromAction(action), sessionId);
		} else if (action.startsWith(FeedModel.REPORT_MEDIA)) {
			GalrolixService.reportMedia(feedModel.getIdFromAction(action), sessionId);
		} else if (action.startsWith(FeedModel.REPORT_COMMENT)) {
			GalrolixService.reportComment(feedModel.getIdFromAction(action), sessionId);

		} else if (action.startsWith("http://share/")) {
			new ShareTask(getContext(), action, feedItem).execute();

		} else {
			// Any other action is a web address.
			BaseActivity.openLinkInApplication(getContext(), action, true);
		}

		return null;
	}
}
