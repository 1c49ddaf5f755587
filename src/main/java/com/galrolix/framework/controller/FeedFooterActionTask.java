/*
 * Splits the action URL after its scheme into kind, target and id, and picks one of eight server
 * calls from the kind and the target. The server list is then turned into a ProfileList through
 * ProfileListModel. Runs for guests and without a zone.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileListRO;

/**
 * Returns the profiles behind a like or dislike action of a feed footer: the action URL
 * "http://{like|dislike}/{add|remove}/{feed|post|media|album}/{id}" gives the likers (or
 * dislikers) of that feed, post, media or album.
 */
public class FeedFooterActionTask extends BaseTask<ProfileList> {

	private final String action;

	public FeedFooterActionTask(String action, BaseActivity context) {
		super(context);
		this.action = action;

		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	public ProfileList executeTask() throws Exception {
		// like|dislike, add|remove, target, id
		String[] parts = action.substring("http://".length()).split("/");
		// Any first part other than "like", "dislike" among them, selects the disliker call.
		boolean like = "like".equals(parts[0]);
		String target = parts[2];
		// A fourth part that is not a number makes Long.valueOf throw, and fewer than four parts
		// throw ArrayIndexOutOfBoundsException. Both leave executeTask as exceptions.
		Long id = Long.valueOf(parts[3]);
		String sessionId = LoginModel.getInstance().getSessionId();

		// A target outside the four handled ones leaves this null, and it goes to getListFromRO as
		// is.
		ProfileListRO profileListRO = null;
		if ("feed".equals(target)) {
			profileListRO = like ? GalrolixService.getFeedLiker(id, false, sessionId)
					: GalrolixService.getFeedDisliker(id, false, sessionId);
		} else if ("post".equals(target)) {
			profileListRO = like ? GalrolixService.getPostLiker(id, false, sessionId)
					: GalrolixService.getPostDisliker(id, false, sessionId);
		} else if ("media".equals(target)) {
			profileListRO = like ? GalrolixService.getMediaLiker(id, false, sessionId)
					: GalrolixService.getMediaDisliker(id, false, sessionId);
		} else if ("album".equals(target)) {
			profileListRO = like ? GalrolixService.getAlbumLiker(id, false, sessionId)
					: GalrolixService.getAlbumDisliker(id, false, sessionId);
		}

		return ProfileListModel.getInstance().getListFromRO(profileListRO);
	}
}
