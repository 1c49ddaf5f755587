/*
 * Makes one activation-email request for the stored session under a progress dialog, and returns
 * nothing.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.utils.Resources;

/**
 * Asks the server to send the account activation email again.
 */
public class SendActivationEmailTask extends BaseTask<Void> {

	public SendActivationEmailTask(BaseActivity context) {
		super(context);

		setProgressMessage(Resources.StringResources.WORKING_PROGRESS);
		setProgressVisible(true);
		// The dialog cannot be dismissed, so its cancel listener never fires and the user cannot
		// cancel the request; guests and users without a zone may still run it.
		setProgressCancelable(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	public Void executeTask() throws Exception {
		GalrolixService.sendActivationEmail(LoginModel.getInstance().getSessionId());
		return null;
	}
}
