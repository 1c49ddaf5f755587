/*
 * Sends one owner-access request for the profile with the stored session id; it returns nothing,
 * so success is seen only as the listener's onSuccess.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;

/**
 * Asks to become the owner of a profile, with a contact email and a message.
 */
public class RequestOwnerAccessTask extends BaseTask<Void> {

	private final Long profileId;
	private final String email;
	private final String message;

	public RequestOwnerAccessTask(BaseActivity context, Long profileId, String email, String message) {
		super(context);
		this.profileId = profileId;
		this.email = email;
		this.message = message;

		// Only the progress dialog is turned off here; guest and zone checks keep whatever
		// BaseTask sets.
		setProgressVisible(false);
	}

	@Override
	public Void executeTask() throws Exception {
		GalrolixService.requestOwnerAccess(profileId, email, message, LoginModel.getInstance().getSessionId());
		return null;
	}
}
