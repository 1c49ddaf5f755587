package com.galrolix.framework.controller;

import com.galrolix.framework.utils.Resources;

/**
 * Thrown when a task that does not work for guests is run while the user is a guest. The message
 * is the text asking the guest to sign in.
 */
public class NotWorkOnGuestException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotWorkOnGuestException(Task<?> task) {
		super(Resources.StringResources.GUEST_TITLE);
	}
}
