package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.SingleViewTutorialDialog;

/**
 * Loads the data of a tutorial dialog in the background; the dialog binds it on success.
 */
public class LoadDataTutoDialogTask extends BaseTask<Void> {

	private final SingleViewTutorialDialog tutorialDialog;

	public LoadDataTutoDialogTask(SingleViewTutorialDialog tutorialDialog, boolean loadingVisible, BaseActivity context) {
		super(context);
		this.tutorialDialog = tutorialDialog;

		setLoadingVisible(loadingVisible);
		setProgressVisible(false);
		setErrorVisible(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	public Void executeTask() throws Exception {
		tutorialDialog.load();
		return null;
	}
}
