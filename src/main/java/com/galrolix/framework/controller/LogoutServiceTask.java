package com.galrolix.framework.controller;

import com.galrolix.framework.service.GalrolixService;

/**
 * Closes a session on the server. It runs silently: LogoutTask has already ended the session
 * locally.
 */
public class LogoutServiceTask extends Task<Void> {

	private final String sessionId;

	public LogoutServiceTask(String sessionId) {
		super();
		this.sessionId = sessionId;
		setProgressVisible(false);
		setErrorVisible(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	public Void executeTask() throws Exception {
		GalrolixService.logout(sessionId);
		return null;
	}
}
