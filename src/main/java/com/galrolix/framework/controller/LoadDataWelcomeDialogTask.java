package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.WelcomeDialog;

/**
 * Loads the data of a welcome dialog in the background; the dialog binds it on success.
 */
public class LoadDataWelcomeDialogTask extends BaseTask<Void> {

	private final WelcomeDialog welcomeDialog;

	public LoadDataWelcomeDialogTask(WelcomeDialog welcomeDialog, boolean loadingVisible, BaseActivity context) {
		super(context);
		this.welcomeDialog = welcomeDialog;

		setLoadingVisible(loadingVisible);
		setProgressVisible(false);
		setErrorVisible(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	public Void executeTask() throws Exception {
		welcomeDialog.load();
		return null;
	}
}
