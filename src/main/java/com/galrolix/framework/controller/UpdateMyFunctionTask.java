package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.MyFunctionRO;

/**
 * Saves the parameters of a function of the user's profile. As for AddMyFunctionTask, the account
 * is re-checked in every case.
 */
public class UpdateMyFunctionTask extends AddMyFunctionTask {

	public UpdateMyFunctionTask(MyFunction myFunction, BaseActivity baseActivity) {
		super(myFunction, baseActivity);
	}

	@Override
	protected void send(MyFunctionRO myFunctionRO, long profileId, String sessionId) throws Exception {
		GalrolixService.updateMyFunction(myFunctionRO, profileId, sessionId);
	}
}
