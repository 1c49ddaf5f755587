package com.galrolix.framework.configuration.pass;

import java.util.HashMap;

/**
 * Registry of the pass types and of the ticketing providers, each provider pointing to one pass
 * type by name.
 */
public class PassConfiguration {

	private HashMap<String, PassTypeConfiguration> passTypeConfigurations = new HashMap<String, PassTypeConfiguration>();
	private HashMap<String, ProviderConfiguration> providerConfigurations = new HashMap<String, ProviderConfiguration>();

	/**
	 * Registering the same type again replaces the earlier configuration.
	 */
	public void addPassTypeConfiguration(String type, PassTypeConfiguration passTypeConfiguration) {
		passTypeConfigurations.put(type, passTypeConfiguration);
	}

	/**
	 * Stored under the provider's name; the same name again replaces the earlier provider.
	 */
	public void addProviderConfiguration(ProviderConfiguration providerConfiguration) {
		providerConfigurations.put(providerConfiguration.getName(), providerConfiguration);
	}

	/**
	 * Live map, keyed by pass type name.
	 */
	public HashMap<String, PassTypeConfiguration> getPassTypeConfigurations() {
		return passTypeConfigurations;
	}

	/**
	 * Live map, keyed by provider name.
	 */
	public HashMap<String, ProviderConfiguration> getProviderConfigurations() {
		return providerConfigurations;
	}
}
