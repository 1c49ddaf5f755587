/*
 * Twitter login and share settings: connect and share flags come from the base class, and the
 * consumer key and secret are held for the app.
 */
package com.galrolix.framework.configuration;

/**
 * Twitter login and share settings.
 */
public class TwitterConfiguration extends SocialNetworkConfiguration {

	private String consumerKey;
	private String consumerSecret;

	public TwitterConfiguration() {
		// Login button slot 1; connection and sharing start disabled until set.
		super(1);
	}

	public void setConsumerKey(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public void setConsumerSecret(String consumerSecret) {
		this.consumerSecret = consumerSecret;
	}
}
