/*
 * Ends the current session and can then open a screen. Synchronization is always cancelled first.
 * Only when LoginModel reports a logged-in user does it start a server logout in the background,
 * then clear the model's login, log out of the XMPP service, clear the sync dates, reinitialize
 * the database helper and empty the feed cache. The mode then shows the login screen, the splash
 * screen or nothing.
 */
package com.galrolix.framework.controller;

import android.util.Log;

import com.galrolix.framework.activity.LoginActivity;
import com.galrolix.framework.activity.SplashScreenActivity;
import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.SynchronizationModel;
import com.galrolix.framework.utils.Util;

/**
 * Initiates the logout process on the server.
 * 
 */
public class LogoutTask extends Task<Void> {

	public enum LogoutTaskMode {
		SHOW_LOGIN, SHOW_SPLASH_SCREEN, NONE
	}

	private LogoutTaskMode logoutTaskMode;

	public LogoutTask(LogoutTaskMode logoutTaskMode) {
		super();
		this.setProgressMessage(null);
		this.setProgressVisible(false);
		this.setErrorVisible(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
		this.logoutTaskMode = logoutTaskMode;
	}

	@Override
	public Void executeTask() throws Exception {
		Log.d("TASK", "LogoutTask.executeTask");

		SynchronizationModel.getInstance().cancelSynchronization();

		if (LoginModel.getInstance().isLogged()) {
			// logout on the Galrolix service side only if logged in
			Log.d("TASK", "LogoutTask.executeTask --- LOGOUT SERVICE");
			// The session id is read here, before LoginModel.logout() on the next line, so the
			// server task gets the id of the session being ended.
			new LogoutServiceTask(LoginModel.getInstance().getSessionId()).executeAsync(null);
			LoginModel.getInstance().logout();
			// A chat logout failure is printed and ignored so the local cleanup below still runs.
			try {
				GalrolixApp.getInstance().getXmppService().logout();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			GalrolixApp.getInstance().setLastContactSynchronizationDate(null);
			GalrolixApp.getInstance().setLastFeedSynchronizationDate(null);
			DatabaseHelper.initInstance();

			FeedModel.getInstance().clearFeedCache();

		} else {
			Log.d("TASK", "LogoutTask.executeTask --- NO ACCOUNT TO LOG OUT");
		}
		switch (logoutTaskMode) {
		case SHOW_LOGIN:
			LoginActivity.showActivity(Util.getCurrentActivity(), true);
			break;
		case SHOW_SPLASH_SCREEN:
			SplashScreenActivity.showActivity(Util.getCurrentActivity());
			break;
		}
		return null;
	}

}
