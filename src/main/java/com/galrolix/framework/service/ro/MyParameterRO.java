/*
 * Holds one function parameter as JSON gives it. Only name and value have setters, so a caller can
 * edit those two before sending the parameter back.
 */
package com.galrolix.framework.service.ro;

/**
 * Parameter of a MyFunctionRO; type tells how the value is edited.
 */
public class MyParameterRO {

	/**
	 * A type name outside this enum is parsed by Gson as null.
	 */
	public enum MyParameterTypeRO {
		IDENTIFIER, NAME, EMAIL, URL, LOCATION, FACEBOOK, TWITTER, LINKEDIN, GOOGLEPLUS, TEXTAREA
	}

	private String name;

	private String label;

	private String value;

	private Integer orderNum;

	private MyParameterTypeRO type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public MyParameterTypeRO getType() {
		return type;
	}

}
