package com.galrolix.framework.controller;

import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.model.vo.TalkMessageRecommendation;
import com.galrolix.framework.model.vo.TalkProfile;

import java.util.Date;

/**
 * Saves an incoming talk message for the profile matching the talk id.
 * 
 */
public class ReceiveTalkMessageTask extends Task<TalkMessage> {
	final private String talkId;
	final private String message;
	final private Date date;

	/**
	 * Arguments come in the order message, talk id, date. The task does not work for guests.
	 */
	public ReceiveTalkMessageTask(String message, String talkId, Date date) {
		super();
		this.talkId = talkId;
		this.message = message;
		this.date = date;
		this.setWorkOnGuest(false);
	}

	@Override
	public TalkMessage executeTask() throws Exception {
		TalkMessage talkMessage = null;
		// Resolves the talk id to a stored profile synchronously. getContext() requires the task's
		// context to be a BaseActivity.
		ProfileEntity profile = new GetProfileFromTalkId(this.getContext(), this.talkId).execute();
		if (profile == null) {
			// message isn't processed when no profile matches
			return talkMessage;
		}
		TalkProfile talkProfile = TalkModel.getInstance().getTalkProfileFromProfileEntity(profile);
		// Stores the text as an incoming message for that profile. The saved message, which may be
		// null, is what gets returned.
		talkMessage = TalkModel.getInstance().saveMessageIn(
				this.message, talkProfile, this.date);

		if (talkMessage != null) {
			if (talkMessage instanceof TalkMessageRecommendation) {
			} else {
			}
		}
		return talkMessage;
	}
}
