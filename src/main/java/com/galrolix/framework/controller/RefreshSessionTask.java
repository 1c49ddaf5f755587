/*
 * Renews the server session for a logged-in user and returns the service's result. With no one
 * logged in it returns null and makes no call. The payload carries the notification id, framework
 * version, SIM country and locale, plus the zone id when the configuration needs one. The locale
 * and version that were sent are then stored as the model's current language and framework.
 */
package com.galrolix.framework.controller;

import android.content.Context;
import android.util.Log;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * Initiates the refresh of the session on the server.
 */
public class RefreshSessionTask extends Task<String> {

	public RefreshSessionTask(Context context) {
		super(context);
		setErrorVisible(false);
		setProgressVisible(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	public String executeTask() throws Exception {
		Log.d("TEST", "RefreshSessionTask.executeTask");
		if (!LoginModel.getInstance().isLogged()) {
			return null;
		} else {
			LoginDataRO loginData = new LoginDataRO();
			loginData.setNotificationId(LoginModel.getInstance().getNotificationId());
			loginData.setDeviceVersion(GalrolixApp.getInstance().getFrameworkVersion());
			loginData.setCountryCode(Util.getSimCountryIso());
			loginData.setLocale(Resources.StringResources.LOCALE());
			boolean isNeedZone = GalrolixApp.getInstance().getConfiguration().isNeedZone();
			if (isNeedZone) {
				loginData.setZoneId(LoginModel.getInstance().getZoneId());
			}
			// The model is updated only after refreshSession returns, so a call that throws leaves
			// the stored language and framework unchanged.
			String result = GalrolixService.refreshSession(
					LoginModel.getInstance().getSessionId(), loginData);
			LoginModel.getInstance().setCurrentLanguage(loginData.getLocale());
			LoginModel.getInstance().setCurrentFramework(loginData.getDeviceVersion());
			return result;
		}
	}
}
