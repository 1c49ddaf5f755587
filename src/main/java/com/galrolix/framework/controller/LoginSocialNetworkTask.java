/*
 * Logs in through one of four social providers. The payload from LoginModel.login(null, null) gets
 * the provider token and secret, plus the stored zone id when the configuration needs a zone, and
 * goes to that provider's service call. Once the server answers, any prior session is ended by a
 * LogoutTask that opens no screen. The model is then marked non-guest with the new session id, the
 * account check runs and the database helper is reset. Profile lists sync in the background only
 * when guest mode is allowed or the account is activated.
 */
package com.galrolix.framework.controller;

import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.utils.Resources;

/**
 * Initiates the given SocialNetwork Login process on the server.
 */
public class LoginSocialNetworkTask extends BaseTask<String> {

	/**
	 * Social Network providers
	 */
	public enum Type {
		FACEBOOK, TWITTER, GOOGLEPLUS, LINKEDIN
	};

	/**
	 * Chosen by the caller; the switch uses it to pick which service call gets the payload.
	 */
	private final Type type;
	private final String token;
	private final String secret;

	public LoginSocialNetworkTask(BaseActivity context, Type type, String token, String secret) {
		super(context);
		this.type = type;
		this.token = token;
		this.secret = secret;
		setProgressMessage(Resources.StringResources.LOGIN_PROGRESS);
		setWorkOnGuest(true);
		setProgressVisible(true);
		setProgressCancelable(false);
		setWorkWithoutZone(true);
	}

	@Override
	public String executeTask() throws Exception {
		Log.d("TEST", "LoginSocialNetworkTask - " + type);

		// No credentials are passed; the provider token and secret set below take their place in
		// the payload.
		LoginDataRO loginData = LoginModel.getInstance().login(null, null);
		loginData.setServiceDataToken(token);
		loginData.setServiceDataSecret(secret);

		boolean isNeedZone = GalrolixApp.getInstance().getConfiguration().isNeedZone();
		if (isNeedZone) {
			loginData.setZoneId(LoginModel.getInstance().getZoneId());
		}

		String sessionId = null;
		switch (type) {
		case FACEBOOK:
			sessionId = GalrolixService.loginFacebook(loginData);
			break;
		case TWITTER:
			sessionId = GalrolixService.loginTwitter(loginData);
			break;
		case GOOGLEPLUS:
			sessionId = GalrolixService.loginGoogleplus(loginData);
			break;
		case LINKEDIN:
			sessionId = GalrolixService.loginLinkedin(loginData);
			break;
		}

		// Read before the logout below changes the model's state; the negated value is passed to
		// CheckMyAccountTask.
		boolean wasLogged = LoginModel.getInstance().isLogged() || LoginModel.getInstance().isGuest();

		// Runs synchronously and only after the service call returns, so a provider login that
		// throws leaves the current session untouched.
		new LogoutTask(LogoutTask.LogoutTaskMode.NONE).execute();

		LoginModel.getInstance().setGuest(false);
		LoginModel.getInstance().setSessionId(sessionId);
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
