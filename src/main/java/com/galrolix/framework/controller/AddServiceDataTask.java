package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ServiceDataRO;

/**
 * Links a social network account (its token) to the user's account, then reloads the account so
 * that LoginModel knows the new service.
 */
public class AddServiceDataTask extends BaseTask<Void> {

	private final ServiceDataRO serviceData;

	public AddServiceDataTask(BaseActivity context, ServiceDataRO serviceData) {
		super(context);
		this.serviceData = serviceData;

		setProgressVisible(false);
		setWorkOnGuest(false);
	}

	@Override
	public Void executeTask() throws Exception {
		String sessionId = LoginModel.getInstance().getSessionId();
		GalrolixService.addServiceData(serviceData, sessionId);
		LoginModel.getInstance().setMyAccount(GalrolixService.getMyAccount(sessionId));
		return null;
	}
}
