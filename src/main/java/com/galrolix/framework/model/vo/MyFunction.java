package com.galrolix.framework.model.vo;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A function of the function catalog, or installed on the user's own profile (then with a
 * function instance id). Functions sort by orderNum, null first.
 */
public class MyFunction implements Comparable<MyFunction> {

	private Long functionId;

	private Long functionInstanceId;

	private String name;

	private String description;

	private String pictureUrl;

	private Integer orderNum;

	private boolean configurable;

	private boolean customizable;

	private List<MyParameter> parameters;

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

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	/**
	 * No drawable is held for a function: null makes the profile header load pictureUrl.
	 */
	public Drawable getPicture() {
		return null;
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

	public void setConfigurable(boolean configurable) {
		this.configurable = configurable;
	}

	public void setCustomizable(boolean customizable) {
		this.customizable = customizable;
	}

	public List<MyParameter> getParameters() {
		return parameters;
	}

	public void setParameters(List<MyParameter> parameters) {
		this.parameters = parameters;
	}

	/**
	 * The parameter with this name, or null.
	 */
	public MyParameter getMyParameter(String name) {
		if (parameters != null) {
			for (MyParameter parameter : parameters) {
				if (parameter.getName() != null && parameter.getName().equals(name)) {
					return parameter;
				}
			}
		}
		return null;
	}

	@Override
	public int compareTo(MyFunction another) {
		return MyParameter.compareOrderNum(orderNum, another.orderNum);
	}
}
