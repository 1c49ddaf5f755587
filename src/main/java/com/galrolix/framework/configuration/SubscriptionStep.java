package com.galrolix.framework.configuration;

/**
 * Settings of the subscription (sign-up) flow.
 */
public class SubscriptionStep {

	public static SubscriptionStep createDefault() {
		return new SubscriptionStep();
	}
}
