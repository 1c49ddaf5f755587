package com.galrolix.framework.configuration;

/**
 * Settings of the forgot-password feature.
 */
public class ForgotPassword {

	public static ForgotPassword createDefault() {
		return new ForgotPassword();
	}
}
