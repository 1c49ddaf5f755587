/*
 * Opens the welcome dialog class named in the app configuration, guarded by a flag in this
 * singleton and by LoginModel's state.
 */
package com.galrolix.framework.utils;

import android.content.Context;

import com.galrolix.framework.component.WelcomeDialog;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;

public class WelcomeScreenManager {

	private static WelcomeScreenManager _instance = null;

	private boolean isPopUpOpened = false;

	private WelcomeScreenManager() {
	}

	public static synchronized WelcomeScreenManager getInstance() {
		if (_instance == null) {
			_instance = new WelcomeScreenManager();
		}
		return _instance;
	}

	public boolean isPopUpOpened() {
		return isPopUpOpened;
	}

	public void setPopUpOpened(boolean isPopUpOpened) {
		this.isPopUpOpened = isPopUpOpened;
	}

	public void openWelcomeDialog() {
		// Runs only when no dialog is flagged open here, LoginModel holds an account, and
		// LoginModel reports the welcome popup not yet opened.
		if (!isPopUpOpened && LoginModel.getInstance().getMyAccount() != null && !LoginModel.getInstance().isPopUpWelcomeAlreadyOpened()) {
			Class<? extends WelcomeDialog> welcomeScreenClass = GalrolixApp.getInstance().getConfiguration().getWelcomeScreenDialog();
			if (welcomeScreenClass != null) {
				try {
					// The dialog class must declare a constructor taking a Context; it receives
					// the current base activity.
					WelcomeDialog welcomeDialog = welcomeScreenClass.getDeclaredConstructor(Context.class).newInstance(Util.getCurrentBaseActivity());
					welcomeDialog.setCanceledOnTouchOutside(true);
					welcomeDialog.show();
					// Set only after show() returns; if construction or showing throws, the flag
					// stays false and a later call tries again.
					isPopUpOpened = true;
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		}
	}
}
