/*
 * Write-only holder: the two setters fill the fields that serialization reads.
 */
package com.galrolix.framework.service.ro;

import java.util.Date;

/**
 * Phone-book contact sent for contact matching.
 */
public class ContactRO {

	private String phone;

	private Date modified;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

}
