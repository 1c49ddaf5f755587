package com.galrolix.framework.controller;

import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.model.vo.TalkProfile;

/**
 * Saves a talk message the user sent to a profile, once the chat service has sent it.
 */
public class SendTalkMessageTask extends Task<TalkMessage> {
	final private String message;
	final private TalkProfile talkProfile;

	public SendTalkMessageTask(String message, TalkProfile talkProfile) {
		super();
		this.message = message;
		this.talkProfile = talkProfile;
		this.setErrorVisible(false);
		this.setWorkOnGuest(false);
	}

	@Override
	public TalkMessage executeTask() throws Exception {
		return TalkModel.getInstance().saveMessageOut(message, talkProfile);
	}
}
