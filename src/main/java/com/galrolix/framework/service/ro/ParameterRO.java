package com.galrolix.framework.service.ro;

/**
 * Name and value of a FunctionRO parameter.
 */
public class ParameterRO {

	private String name;

	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

}
