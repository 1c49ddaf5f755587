package com.galrolix.framework.model.vo;

import com.galrolix.framework.utils.Resources.StringResources;

/**
 * Talk message whose tag this version does not know; it is shown as TALK_UNDEFINED and kept
 * unchanged for sending.
 */
public class TalkMessageUndefined extends TalkMessage {

	private final String content;

	/**
	 * Takes the text that follows the unknown tag.
	 */
	public TalkMessageUndefined(String content) {
		super();
		this.content = content;
	}

	@Override
	protected String buildDisplayedMessage() {
		return StringResources.TALK_UNDEFINED;
	}

	/**
	 * The whole stored text, tag included, when set; otherwise the text after the tag.
	 */
	@Override
	public String getXmppMessage() {
		return getMessage() != null ? getMessage() : content;
	}
}
