package com.galrolix.framework.service.ro;

/**
 * Post type a profile accepts.
 */
public class PostTypeRO {

	private String key;

	private String name;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
