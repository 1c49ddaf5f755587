/*
 * Base type for one chat message, holding the sender profile, the date as a string formatted by
 * DateModel, the raw text and whether the user sent it. Subclasses supply the screen text through
 * buildDisplayedMessage and the wire form through getXmppMessage. The screen text is built once
 * and then cached.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.model.DateModel;

import java.util.Date;

public abstract class TalkMessage implements Comparable<TalkMessage> {

	private int id;

	private TalkProfile profile;

	private String date;

	private String message;

	private boolean sent;

	/**
	 * Null until the first getDisplayedMessage call, which builds it once and never rebuilds it,
	 * so set sent and profile before that first read.
	 */
	private String displayedMessage = null;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public TalkProfile getProfile() {
		return profile;
	}

	public void setProfile(TalkProfile profile) {
		this.profile = profile;
	}

	public String getDate() {
		return date;
	}

	public void setDate(Date date) {
		// Only the formatted string is kept, so ordering works on text rather than on the Date
		// value.
		this.date = DateModel.getInstance().getFullStringFromDate(date);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	public String getDisplayedMessage() {
		if(displayedMessage==null){
			displayedMessage = buildDisplayedMessage();
		}
		return displayedMessage;
	}

	protected abstract String buildDisplayedMessage();

	public String getNotifiedMessage() {
		return getDisplayedMessage();
	}

	/**
	 * Compares the date strings lexicographically; both messages need a date set.
	 */
	public int compareTo(TalkMessage another) {
		return this.getDate().compareTo(another.getDate());
	}

	public abstract String getXmppMessage();
}
