package com.galrolix.framework.service.ro;

import com.google.gson.Gson;

import java.util.Date;

/**
 * Pass (ticket) of a provider. PassManager stores toString() and reads it back with a plain Gson,
 * so toString() is this object's JSON written by a plain Gson.
 */
public class PassRO {

	private String provider;

	private String passId;

	private Date date;

	public String getProvider() {
		return provider;
	}

	public String getPassId() {
		return passId;
	}

	public Date getDate() {
		return date;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
