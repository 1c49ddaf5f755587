/*
 * Holds system-level settings; createDefault returns a fresh instance with every field left at its
 * default.
 */
package com.galrolix.framework.configuration;

/**
 * System-level settings.
 */
public class SystemConfiguration {

	public static SystemConfiguration createDefault() {
		return new SystemConfiguration();
	}
}
