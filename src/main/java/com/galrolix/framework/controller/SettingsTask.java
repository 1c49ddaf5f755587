package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.SettingsFragment;
import com.galrolix.framework.model.vo.ProfileSummary;

/**
 * Opens the settings screen from the navigation bar of a conversation. The configuration can
 * replace this class (NavigationConfiguration.setSettingsTask); a replacement keeps the
 * (BaseActivity, ProfileSummary) constructor and can use the profile of the conversation.
 */
public class SettingsTask extends BaseTask<Void> {

	protected final ProfileSummary profile;

	public SettingsTask(BaseActivity context, ProfileSummary profile) {
		super(context);
		this.profile = profile;

		setProgressVisible(false);
		setWorkOnGuest(false);
	}

	@Override
	public Void executeTask() throws Exception {
		getContext().showFragment(new SettingsFragment(), true, true);
		return null;
	}
}
