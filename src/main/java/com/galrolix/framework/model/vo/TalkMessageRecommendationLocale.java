package com.galrolix.framework.model.vo;

import com.galrolix.framework.utils.Resources.StringResources;

import java.util.StringTokenizer;

/**
 * Talk message recommending a contact that is not a Galrolix profile. Its text after the
 * "[#vcardlocal]" tag is "targetProfile|targetAccount", the two names shown in
 * TALK_RECOMMENDATION_SENT / RECEIVED. Missing names read as "".
 */
public class TalkMessageRecommendationLocale extends TalkMessage {

	private final String content;
	private String targetProfile = "";
	private String targetAccount = "";

	public TalkMessageRecommendationLocale(String content) {
		super();
		this.content = content;
		StringTokenizer st = new StringTokenizer(content, StringResources.TALK_PARAMETER_SPLIT);
		boolean emptyProfile = content.length() > 0
				&& StringResources.TALK_PARAMETER_SPLIT.indexOf(content.charAt(0)) >= 0;
		if (!emptyProfile && st.hasMoreTokens()) {
			targetProfile = st.nextToken();
		}
		if (st.hasMoreTokens()) {
			targetAccount = st.nextToken();
		}
	}

	@Override
	protected String buildDisplayedMessage() {
		// Received messages read the sender's name, so a profile must be set first.
		return isSent() ? StringResources.TALK_RECOMMENDATION_SENT(targetProfile, targetAccount)
				: StringResources.TALK_RECOMMENDATION_RECEIVED(getProfile().getDisplayName(), targetProfile, targetAccount);
	}

	@Override
	public String getNotifiedMessage() {
		return isSent() ? StringResources.TALK_RECOMMENDATION_SENT(targetProfile, targetAccount)
				: StringResources.TALK_RECOMMENDATION_RECEIVED("", targetProfile, targetAccount);
	}

	@Override
	public String getXmppMessage() {
		return StringResources.TALK_RECOMMENDATION_LOCALE_TAG + content;
	}
}
