/*
 * Holds only the section's name, read through getName and left null until setName is called.
 */
package com.galrolix.framework.model.vo;

/**
 * Section header of a ProfileList.
 */
public class ProfileListSection implements IProfileListElement {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
