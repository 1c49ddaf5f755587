package com.galrolix.framework.service.ro;

/**
 * Post type a profile accepts.
 */
public class PostTypeRO {

	private String key;

	private String name;

}
