package com.galrolix.framework.configuration;

/**
 * Google+ login and share settings.
 */
public class GooglePlusConfiguration extends SocialNetworkConfiguration {

	/**
	 * Server OAuth client id for which a one-time authorization code is requested; null until set.
	 */
	private String clientId;

	public GooglePlusConfiguration() {
		super(3);
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}
