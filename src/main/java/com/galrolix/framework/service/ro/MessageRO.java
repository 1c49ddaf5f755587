package com.galrolix.framework.service.ro;

import java.util.Date;

/**
 * Chat message: its text, its date and whether the user sent it (false when received).
 */
public class MessageRO {

	private String content;

	private Date date;

	private boolean sent;

	public String getContent() {
		return content;
	}

	public Date getDate() {
		return date;
	}

	public boolean isSent() {
		return sent;
	}

}
