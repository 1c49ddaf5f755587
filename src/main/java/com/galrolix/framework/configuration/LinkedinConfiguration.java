package com.galrolix.framework.configuration;

/**
 * LinkedIn login and share settings.
 */
public class LinkedinConfiguration extends SocialNetworkConfiguration {

	public LinkedinConfiguration() {
		super(2);
	}
}
