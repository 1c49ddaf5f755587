/*
 * Stores a Facebook id given through setFacebookId, on top of the social network settings it
 * extends.
 */
package com.galrolix.framework.configuration;

/**
 * Facebook login and share settings.
 */
public class FacebookConfiguration extends SocialNetworkConfiguration {

	private String facebookId;

	public FacebookConfiguration() {
		super(0);
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}
}
