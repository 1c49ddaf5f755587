/*
 * Profile summary extended with the conversation's last message and unread count, and sortable by
 * that last message.
 */
package com.galrolix.framework.model.vo;

public class TalkProfile extends ProfileSummary implements Comparable<TalkProfile> {

	private TalkMessage lastMessage;
	private long unreadMessagesCount;

	public TalkMessage getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(TalkMessage lastMessage) {
		this.lastMessage = lastMessage;
	}

	public long getUnreadMessagesCount() {
		return unreadMessagesCount;
	}

	public void setUnreadMessagesCount(long unreadMessagesCount) {
		this.unreadMessagesCount = unreadMessagesCount;
	}

	/**
	 * Compares the other profile to this one, reversing the date-string order so sorted lists put
	 * later dates first; both profiles need a last message with a date.
	 */
	public int compareTo(TalkProfile another) {
		return another.getLastMessage().getDate().compareTo(getLastMessage().getDate());
	}
}
