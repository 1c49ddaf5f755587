package com.galrolix.framework.service.ro;

import java.util.List;

/**
 * Contact synchronisation request: the SIM country code and the phone-book contacts.
 */
public class SyncRequestRO {

	private String countryCode;

	private List<ContactRO> contactData;

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setContactData(List<ContactRO> contactData) {
		this.contactData = contactData;
	}

}
