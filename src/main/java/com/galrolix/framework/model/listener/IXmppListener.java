package com.galrolix.framework.model.listener;

import com.galrolix.framework.model.vo.TalkProfile;

import java.util.Date;

/**
 * Listener of XmppService events. Calls arrive on the XMPP connection's threads.
 */
public interface IXmppListener {

	void onLogin(boolean authenticated);

	void onError(Exception e);

	/**
	 * @param message the message body
	 * @param from the talk id of the sender
	 * @param date when the message was sent
	 */
	void onReceiveMessage(String message, String from, Date date);

	void onSendMessage(String message, TalkProfile to);
}
