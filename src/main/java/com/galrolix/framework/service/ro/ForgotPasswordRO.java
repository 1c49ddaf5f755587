package com.galrolix.framework.service.ro;

/**
 * Request body of the forgotten-password call.
 */
public class ForgotPasswordRO {

	private String email;

	private String locale;

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

}
