package com.galrolix.framework.configuration.pass;

/**
 * A ticketing provider (e.g. WEEZEVENT) and the pass type its passes belong to.
 */
public class ProviderConfiguration {

	private String name;
	private String type;
	private Object value;

	/**
	 * @param name	provider key, as carried by its passes
	 * @param type	name of the pass type registered in {@link PassConfiguration}
	 * @param value	extra provider data, null when none
	 */
	public ProviderConfiguration(String name, String type, Object value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
