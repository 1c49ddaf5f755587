package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MyFunctionModel;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.MyFunctionRO;
import com.galrolix.framework.service.ro.MyProfileRO;
import com.galrolix.framework.utils.Resources;

/**
 * Adds a function, with its parameters, to the user's profile.
 */
public class AddMyFunctionTask extends BaseTask<Void> {

	private final MyFunction myFunction;

	public AddMyFunctionTask(MyFunction myFunction, BaseActivity baseActivity) {
		super(baseActivity);
		this.myFunction = myFunction;

		setProgressMessage(Resources.StringResources.SAVING_PROGRESS);
		setProgressVisible(true);
		setWorkOnGuest(false);
	}

	@Override
	public Void executeTask() throws Exception {
		MyProfileRO myProfile = LoginModel.getInstance().getMyProfile();

		try {
			send(MyFunctionModel.getInstance().getMyFunctionRO(myFunction),
					myProfile.getProfileId(), LoginModel.getInstance().getSessionId());
		} finally {
			// The account is re-checked after both success and failure, so the profile's
			// function list follows the server.
			new CheckMyAccountTask(getContext()).execute();
		}
		return null;
	}

	/**
	 * The request that saves the function.
	 */
	protected void send(MyFunctionRO myFunctionRO, long profileId, String sessionId) throws Exception {
		GalrolixService.addMyFunction(myFunctionRO, profileId, sessionId);
	}
}
