package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.utils.Resources;

/**
 * Initiates the login process on the server.
 * 
 */
public class LoginTask extends BaseTask<String> {

	private final LoginDataRO loginData;

	public LoginTask(BaseActivity context, LoginDataRO loginData) {
		super(context);
		this.loginData = loginData;
		setProgressMessage(Resources.StringResources.LOGIN_PROGRESS);
		setProgressVisible(true);
		setProgressCancelable(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	public String executeTask() throws Exception {

		// Read before the new login changes the model, and passed negated to CheckMyAccountTask.
		boolean wasLogged = LoginModel.getInstance().isLogged() || LoginModel.getInstance().isGuest();

		boolean isNeedZone = GalrolixApp.getInstance().getConfiguration().isNeedZone();
		// A zone id already set in the request is kept. The stored zone only fills a missing
		// value, and only when the configuration needs a zone.
		if (isNeedZone && loginData.getZoneId() == null) {
			loginData.setZoneId(LoginModel.getInstance().getZoneId());
		}

		String sessionId = GalrolixService.login(loginData);

		// As in LoginSocialNetworkTask, the prior session ends only once this login has succeeded,
		// so a refused login keeps it. logout() also drops the password that login() stored for
		// the chat, so it is put back.
		if (wasLogged) {
			String password = LoginModel.getInstance().getPassword();
			new LogoutTask(LogoutTask.LogoutTaskMode.NONE).execute();
			LoginModel.getInstance().setPassword(password);
		}

		LoginModel.getInstance().setGuest(false);
		// The username is stored even when no session id comes back.
		LoginModel.getInstance().setUsername(loginData.getUsername());

		// A null or empty id skips the session update and the reset with true, so the model's
		// session id is left as it is. The account check below still runs.
		if (sessionId != null && !"".equals(sessionId)) {
			LoginModel.getInstance().setSessionId(sessionId);
			DatabaseHelper.resetInstance(true);
		}

		CheckMyAccountTask checkMyAccountTask = new CheckMyAccountTask(!wasLogged, getContext());
		checkMyAccountTask.setOpenPendingAdminFragment(true);
		checkMyAccountTask.execute();

		DatabaseHelper.resetInstance(false);

		if (GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().isAllowGuestMode() || LoginModel.getInstance().getStatus() == AccountRO.AccountStatusRO.ACTIVATED) {
			new SynchronizeProfileListsTask(false, context).executeAsync(null);
		}

		return sessionId;
	}

}
