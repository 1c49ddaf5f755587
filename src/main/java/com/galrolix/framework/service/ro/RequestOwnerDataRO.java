package com.galrolix.framework.service.ro;

/**
 * Request body asking for the ownership of a profile: the requester's e-mail and a message. The
 * profile id travels in the path.
 */
public class RequestOwnerDataRO {

	private String mail;

	private String comment;

	public RequestOwnerDataRO(String mail, String comment) {
		this.mail = mail;
		this.comment = comment;
	}

}
