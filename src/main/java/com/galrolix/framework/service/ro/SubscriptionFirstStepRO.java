/*
 * First sign-up request carrying only email, application key and locale, a subset of
 * SubscriptionDataRO's fields, all write-only through setters.
 */
package com.galrolix.framework.service.ro;

/**
 * Request body of the first sign-up step.
 */
public class SubscriptionFirstStepRO {

	private String email;

	private String applicationKey;

	private String locale;

	public void setEmail(String email) {
		this.email = email;
	}

	public void setApplicationKey(String applicationKey) {
		this.applicationKey = applicationKey;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

}
