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

	public void setContent(String content) {
		this.content = content;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

}
