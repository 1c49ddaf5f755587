package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.PassRO;

/**
 * Fetches a pass (ticket) by its id and provider. Without a session, the application identifies
 * itself by its parameters.
 */
public class GetPassTask extends BaseTask<PassRO> {

	private final String passId;
	private final String provider;

	public GetPassTask(String passId, String provider, BaseActivity context) {
		super(context);
		this.passId = passId;
		this.provider = provider;

		setLoadingVisible(true);
		setProgressVisible(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	public PassRO executeTask() throws Exception {
		// getSessionId is null when no session is stored.
		return GalrolixService.getPass(passId, provider, LoginModel.getInstance().getSessionId());
	}
}
