package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.LoginModel;

/**
 * Makes the given zone the current zone of the user. The session is refreshed, which sends the
 * zone to the server, and the cached feeds, which belong to the former zone, are cleared. The
 * caller then restarts or refreshes its screen.
 */
public class ChangeZoneTask extends BaseTask<Void> {

	private final Long zoneId;

	public ChangeZoneTask(BaseActivity context, Long zoneId) {
		super(context);
		this.zoneId = zoneId;

		setProgressVisible(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	public Void executeTask() throws Exception {
		LoginModel.getInstance().setZoneId(zoneId);

		// Does nothing without a session.
		new RefreshSessionTask(getContext()).execute();

		FeedModel.getInstance().clearFeedCache();
		return null;
	}
}
