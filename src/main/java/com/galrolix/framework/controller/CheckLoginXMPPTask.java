package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.utils.Resources;

/**
 * Connects and logs in to the chat server when needed. Fails when the chat session cannot be
 * opened, so nothing is sent.
 */
public class CheckLoginXMPPTask extends BaseTask<Void> {

	public CheckLoginXMPPTask(BaseActivity context) {
		super(context);

		setProgressVisible(false);
		// Connection and login failures are already reported by the chat service (GalrolixApp).
		setErrorVisible(false);
		setWorkOnGuest(false);
	}

	@Override
	public Void executeTask() throws Exception {
		TalkModel.getInstance().checkLoginXMPP();
		if (!GalrolixApp.getInstance().getXmppService().isAuthenticated()) {
			throw new Exception(Resources.StringResources.SERVICE_ERROR);
		}
		return null;
	}
}
