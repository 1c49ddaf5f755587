/*
 * Parsed from the catalog or from the user's functions. Setters exist for functionId,
 * functionInstanceId, name, orderNum and parameterList, so a parsed or newly created object can be
 * edited before it is serialized again.
 */
package com.galrolix.framework.service.ro;

import java.util.List;

/**
 * Function installed on the user's profile (or offered by the catalog when
 * functionInstanceId is null).
 */
public class MyFunctionRO {

	private Long functionId;

	private Long functionInstanceId;

	private String name;

	private String description;

	private String pictureUrl;

	/**
	 * A boxed Integer, null when absent, and settable to change the position.
	 */
	private Integer orderNum;

	/**
	 * Both flags are primitives, so an absent value reads as false.
	 */
	private boolean configurable;

	private boolean customizable;

	private List<MyParameterRO> parameterList;

	public Long getFunctionId() {
		return functionId;
	}

	public void setFunctionId(Long functionId) {
		this.functionId = functionId;
	}

	public Long getFunctionInstanceId() {
		return functionInstanceId;
	}

	public void setFunctionInstanceId(Long functionInstanceId) {
		this.functionInstanceId = functionInstanceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	public boolean isConfigurable() {
		return configurable;
	}

	public boolean isCustomizable() {
		return customizable;
	}

	public List<MyParameterRO> getParameterList() {
		return parameterList;
	}

	/**
	 * Replaces the list reference itself; the previous list object is not changed.
	 */
	public void setParameterList(List<MyParameterRO> parameterList) {
		this.parameterList = parameterList;
	}

}
