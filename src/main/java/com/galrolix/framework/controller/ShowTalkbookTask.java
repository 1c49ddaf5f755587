package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.main.GalrolixApp;

/**
 * Opens the talkbook, the list of the user's conversations: the configured right fragment
 * (TalkBookFragment by default).
 */
public class ShowTalkbookTask extends BaseTask<Void> {

	public ShowTalkbookTask(BaseActivity context) {
		super(context);

		setProgressVisible(false);
		setWorkOnGuest(false);
	}

	@Override
	public Void executeTask() throws Exception {
		BaseFragment<?> fragment = getContext().instanciateFragment(
				GalrolixApp.getInstance().getConfiguration().getDefaultRightFragment(), null, null);
		getContext().showFragment(fragment, true, true);
		return null;
	}
}
