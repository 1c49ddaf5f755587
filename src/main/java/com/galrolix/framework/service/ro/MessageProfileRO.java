package com.galrolix.framework.service.ro;

/**
 * Latest message of a conversation with the other profile of it.
 */
public class MessageProfileRO extends MessageRO {

	private ProfileInfoRO profile;

	public ProfileInfoRO getProfile() {
		return profile;
	}

}
