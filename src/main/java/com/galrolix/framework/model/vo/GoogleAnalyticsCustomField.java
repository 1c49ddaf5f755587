package com.galrolix.framework.model.vo;

/**
 * A Google Analytics custom dimension: its index and the value to send for it.
 */
public class GoogleAnalyticsCustomField {

	private int propertyIdentifier;

	private Object value;

	public GoogleAnalyticsCustomField(int propertyIdentifier, Object value) {
		this.propertyIdentifier = propertyIdentifier;
		this.value = value;
	}

	public int getPropertyIdentifier() {
		return propertyIdentifier;
	}

	public Object getValue() {
		return value;
	}
}
