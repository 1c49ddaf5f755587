/*
 * Calls the server once with the function instance id and the session id of the moment, and hands
 * back its answer unchanged. It runs for guests and shows a working message meanwhile.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.utils.Resources;

/**
 * Executes a function instance of type REST on the server and returns the text it answers.
 */
public class ExecuteRestFunctionTask extends BaseTask<String> {

	private final long functionInstanceId;

	public ExecuteRestFunctionTask(long functionInstanceId, BaseActivity context) {
		super(context);
		this.functionInstanceId = functionInstanceId;

		setProgressMessage(Resources.StringResources.WORKING_PROGRESS);
		setProgressVisible(true);
		setWorkOnGuest(true);
	}

	@Override
	public String executeTask() throws Exception {
		// The session id is read when the task runs, not when it is built, so a login made in
		// between is the one used.
		return GalrolixService.executeFunctionInstance(functionInstanceId, LoginModel.getInstance().getSessionId());
	}
}
