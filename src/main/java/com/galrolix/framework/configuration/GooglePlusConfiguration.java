package com.galrolix.framework.configuration;

/**
 * Google+ login and share settings.
 */
public class GooglePlusConfiguration extends SocialNetworkConfiguration {

	/**
	 * Server OAuth client id for which a one-time authorization code is requested; null, as this app sets none.
	 */
	private String clientId;

	public GooglePlusConfiguration() {
		super(3);
	}

	public String getClientId() {
		return clientId;
	}
}
