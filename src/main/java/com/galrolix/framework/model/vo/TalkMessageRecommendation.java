/*
 * Splits the text once, in the constructor, into the recommended profile's id and two names for
 * the displayed and notified texts, and keeps the raw text so the sent message is the tag plus
 * exactly that text.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.utils.Resources.StringResources;

import java.util.StringTokenizer;

/**
 * Talk message recommending a Galrolix profile. Its text after the "[#vcard]" tag is
 * "targetIdServer|targetProfile|targetAccount": the id of the recommended profile, then the two
 * names shown in TALK_RECOMMENDATION_SENT / RECEIVED. Missing names read as "".
 */
public class TalkMessageRecommendation extends TalkMessage {

	private final String content;
	private Long targetIdServer;
	private String targetProfile = "";
	private String targetAccount = "";

	public TalkMessageRecommendation(String content) {
		super();
		this.content = content;
		// Separators come back as tokens, so an empty field shows up as a separator read where a
		// value was expected.
		StringTokenizer st = new StringTokenizer(content, StringResources.TALK_PARAMETER_SPLIT, true);
		if (st.hasMoreTokens()) {
			try {
				targetIdServer = Long.valueOf(nextField(st));
			} catch (NumberFormatException e) {
				// A non-numeric or empty id leaves targetIdServer null, and the names are still
				// read.
				targetIdServer = null;
			}
		}
		if (st.hasMoreTokens()) {
			targetProfile = nextField(st);
		}
		if (st.hasMoreTokens()) {
			targetAccount = nextField(st);
		}
	}

	/**
	 * For "12||Bob" the tokens are 12, |, |, Bob: the calls return "12" and consume one |, then ""
	 * for the bare |, then "Bob".
	 */
	private static String nextField(StringTokenizer st) {
		String token = st.nextToken();
		if (token.length() == 1 && StringResources.TALK_PARAMETER_SPLIT.indexOf(token.charAt(0)) >= 0) {
			return "";
		}
		if (st.hasMoreTokens()) {
			st.nextToken();
		}
		return token;
	}

	public Long getTargetIdServer() {
		return targetIdServer;
	}

	@Override
	protected String buildDisplayedMessage() {
		return isSent() ? StringResources.TALK_RECOMMENDATION_SENT(targetProfile, targetAccount)
				: StringResources.TALK_RECOMMENDATION_RECEIVED(getProfile().getDisplayName(), targetProfile, targetAccount);
	}

	@Override
	public String getNotifiedMessage() {
		// The notified text leaves the sender's name empty.
		return isSent() ? StringResources.TALK_RECOMMENDATION_SENT(targetProfile, targetAccount)
				: StringResources.TALK_RECOMMENDATION_RECEIVED("", targetProfile, targetAccount);
	}

	@Override
	public String getXmppMessage() {
		return StringResources.TALK_RECOMMENDATION_TAG + content;
	}
}
