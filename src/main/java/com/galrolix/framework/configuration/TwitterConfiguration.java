package com.galrolix.framework.configuration;

/**
 * Twitter login and share settings.
 */
public class TwitterConfiguration extends SocialNetworkConfiguration {

	private String consumerKey;
	private String consumerSecret;

	public TwitterConfiguration() {
		super(1);
	}

	public String getConsumerKey() {
		return consumerKey;
	}

	public void setConsumerKey(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public String getConsumerSecret() {
		return consumerSecret;
	}

	public void setConsumerSecret(String consumerSecret) {
		this.consumerSecret = consumerSecret;
	}
}
