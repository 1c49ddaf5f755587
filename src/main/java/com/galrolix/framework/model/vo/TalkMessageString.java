package com.galrolix.framework.model.vo;

/**
 * Plain-text talk message, shown and sent as it is.
 */
public class TalkMessageString extends TalkMessage {

	private final String text;

	public TalkMessageString(String text) {
		super();
		this.text = text;
	}

	@Override
	protected String buildDisplayedMessage() {
		return text;
	}

	@Override
	public String getXmppMessage() {
		return text;
	}
}
