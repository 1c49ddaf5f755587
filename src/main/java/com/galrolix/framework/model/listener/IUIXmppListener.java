package com.galrolix.framework.model.listener;

import com.galrolix.framework.model.vo.TalkMessage;

/**
 * Screen-side talk listener registered with GalrolixApp, which calls it on the main thread once
 * a message has been stored.
 */
public interface IUIXmppListener {

	void onReceiveMessage(TalkMessage message);

	void onSendMessage(TalkMessage message);
}
