package com.galrolix.framework.utils;

import android.content.Context;

import com.galrolix.framework.component.SingleViewTutorialDialog;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;

/**
 * Opens the configured one-screen tutorial once: closing it marks it as shown in LoginModel.
 */
public class SingleTutorialManager {

	private static SingleTutorialManager _instance = null;

	private boolean isPopUpOpened = false;

	private SingleTutorialManager() {
	}

	public static synchronized SingleTutorialManager getInstance() {
		if (_instance == null) {
			_instance = new SingleTutorialManager();
		}
		return _instance;
	}

	public void openTutoDialog() {
		// Shows the dialog only when none was opened in this process and LoginModel reports it
		// was never closed before.
		if (!isPopUpOpened && !LoginModel.getInstance().isPopUpTutorialAlreadyOpened()) {
			Class<? extends SingleViewTutorialDialog> tutoScreenClass = GalrolixApp.getInstance().getConfiguration().getTutoScreenDialog();
			if (tutoScreenClass != null && Util.getCurrentBaseActivity() != null) {
				try {
					// The configured class must declare a constructor taking a Context; it
					// receives the current activity.
					SingleViewTutorialDialog tutoDialog = tutoScreenClass.getDeclaredConstructor(Context.class).newInstance(Util.getCurrentBaseActivity());
					tutoDialog.show();
					isPopUpOpened = true;
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		}
	}
}
