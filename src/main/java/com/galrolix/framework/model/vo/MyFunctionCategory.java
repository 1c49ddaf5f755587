/*
 * Named group of catalog functions that sorts by orderNum through MyParameter.compareOrderNum, the
 * same rule that functions and parameters use.
 */
package com.galrolix.framework.model.vo;

import java.util.List;

/**
 * Category of the function catalog. Categories sort by orderNum, null first.
 */
public class MyFunctionCategory implements Comparable<MyFunctionCategory> {

	private String name;

	private Integer orderNum;

	private List<MyFunction> functionList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	public List<MyFunction> getFunctionList() {
		return functionList;
	}

	public void setFunctionList(List<MyFunction> functionList) {
		this.functionList = functionList;
	}

	@Override
	public int compareTo(MyFunctionCategory another) {
		// Example: categories with orders null, 2 and 1 sort as null, 1, 2, and two nulls compare
		// as equal.
		return MyParameter.compareOrderNum(orderNum, another.orderNum);
	}
}
