package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MyFunctionModel;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.MyProfileRO;
import com.galrolix.framework.utils.Resources;

/**
 * Saves the parameters of a function of the user's profile.
 */
public class UpdateMyFunctionTask extends BaseTask<Void> {

	private final MyFunction myFunction;

	public UpdateMyFunctionTask(MyFunction myFunction, BaseActivity baseActivity) {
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
			GalrolixService.updateMyFunction(MyFunctionModel.getInstance().getMyFunctionRO(myFunction),
					myProfile.getProfileId(), LoginModel.getInstance().getSessionId());
		} finally {
			// As for AddMyFunctionTask, the account is re-checked in every case.
			new CheckMyAccountTask(getContext()).execute();
		}
		return null;
	}
}
