package com.galrolix.framework.model.vo;

import android.net.Uri;

import com.galrolix.framework.utils.Resources.StringResources;

/**
 * Talk message carrying the address of an uploaded file, sent as "[#file]" followed by that
 * address.
 */
public class TalkMessageFile extends TalkMessage {

	private final Uri uri;

	public TalkMessageFile(Uri uri) {
		super();
		this.uri = uri;
	}

	/**
	 * Takes the address without the "[#file]" prefix.
	 */
	public TalkMessageFile(String uri) {
		this(Uri.parse(uri));
	}

	public Uri getUri() {
		return uri;
	}

	@Override
	protected String buildDisplayedMessage() {
		// Received messages read the sender's name, so a profile must be set first.
		return isSent() ? StringResources.TALK_FILE_SENT : StringResources.TALK_FILE_RECEIVED(getProfile().getDisplayName());
	}

	@Override
	public String getNotifiedMessage() {
		return isSent() ? StringResources.TALK_FILE_SENT : StringResources.TALK_FILE_RECEIVED("");
	}

	@Override
	public String getXmppMessage() {
		return StringResources.TALK_FILE_TAG + uri.toString();
	}
}
