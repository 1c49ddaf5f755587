package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.service.GalrolixService;

/**
 * Likes a media, or cancels the like. The caller updates the like action of the media on
 * success.
 */
public class LikeTask extends BaseTask<Void> {

	public enum Type {
		LIKE_MEDIA, CANCEL_LIKE_MEDIA
	}

	private final Long id;
	private final Type type;

	public LikeTask(BaseActivity context, Long id, Type type) {
		super(context);
		this.id = id;
		this.type = type;

		setProgressVisible(false);
		setWorkOnGuest(false);
	}

	/**
	 * Without an id, the media's own id is used.
	 */
	public LikeTask(BaseActivity context, Long id, Type type, Media media) {
		this(context, id != null || media == null ? id : media.getMediaId(), type);
	}

	@Override
	public Void executeTask() throws Exception {
		String sessionId = LoginModel.getInstance().getSessionId();
		switch (type) {
		case LIKE_MEDIA:
			GalrolixService.likeMedia(id, sessionId);
			break;
		case CANCEL_LIKE_MEDIA:
			GalrolixService.cancelLikeMedia(id, sessionId);
			break;
		}
		return null;
	}
}
