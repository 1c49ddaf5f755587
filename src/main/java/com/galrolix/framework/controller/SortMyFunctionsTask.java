/*
 * Sends the user's new order of functions to the server as a list of function instance ids, kept
 * in list order, together with the user's own profile id and session id. A null or empty list does
 * nothing. After the call, CheckMyAccountTask refreshes account data whether or not the call
 * succeeded. Guests cannot run this task.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.MyProfileRO;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

public class SortMyFunctionsTask extends BaseTask<Void> {

	private final List<MyFunction> myFunctions;

	public SortMyFunctionsTask(List<MyFunction> myFunctions,
			BaseActivity baseActivity) {
		super(baseActivity);
		this.myFunctions = myFunctions;

		setProgressMessage(Resources.StringResources.SAVING_PROGRESS);
		setWorkOnGuest(false);
	}

	@Override
	public Void executeTask() throws Exception {
		if (myFunctions != null && !myFunctions.isEmpty()) {
			MyProfileRO myProfile = LoginModel.getInstance().getMyProfile();

			List<Long> ids = new ArrayList<Long>();
			for (MyFunction myFunction : myFunctions) {
				ids.add(myFunction.getFunctionInstanceId());
			}

			String sessionId = LoginModel.getInstance().getSessionId();

			try {
				GalrolixService.sortMyFunctions(ids, myProfile.getProfileId(),
						sessionId);
			} catch (Exception e) {
				throw e;
			} finally {
				// Runs synchronously in finally, so account data is refreshed after a failure too;
				// if the refresh itself throws, that exception replaces the original one.
				new CheckMyAccountTask(getContext()).execute();
			}
		}
		return null;
	}
}
