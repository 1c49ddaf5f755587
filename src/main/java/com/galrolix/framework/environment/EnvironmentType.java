package com.galrolix.framework.environment;

/**
 * Deployments the application can be built for; GalrolixApp.getEnvironment() returns the
 * Environment of the selected one.
 */
public enum EnvironmentType {
	/**
	 * Production servers. Unnamed, so no environment label is shown. Without the system properties
	 * described in Environment, the servers are looked for on this machine.
	 */
	AMAZON(new Environment(null, "http://localhost:8080/", "http://localhost:8080", "localhost", "localhost", true, true));

	private final Environment value;

	EnvironmentType(Environment value) {
		this.value = value;
	}

	public Environment getValue() {
		return value;
	}
}
