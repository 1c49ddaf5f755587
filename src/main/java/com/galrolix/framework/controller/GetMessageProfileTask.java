/*
 * Fetches from the server the messages exchanged with one profile and converts them into
 * TalkMessage objects through TalkModel, with the loading indicator on and flagged not to work on
 * guest.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.MessageRO;

import java.util.Date;
import java.util.List;

public class GetMessageProfileTask extends BaseTask<List<TalkMessage>>{
	
	private Long profileId;
	private Date lastUpdate;

	public GetMessageProfileTask(Long profileId, Date lastUpdate, BaseActivity context) {
		super(context);
		this.profileId = profileId;
		this.lastUpdate = lastUpdate;
		this.setLoadingVisible(true);
		this.setWorkOnGuest(false);
	}

	@Override
	public List<TalkMessage> executeTask() throws Exception {
		
		// The profile id, the lastUpdate date and the current session id are all passed to the
		// service.
		List<MessageRO> messageROList = GalrolixService.getMessageProfile(profileId, lastUpdate, LoginModel.getInstance().getSessionId());	
		
		List<TalkMessage> result = null;
			
		// A null or empty server answer yields null, not an empty list, so callers have to check
		// for null.
		if (messageROList!=null && !messageROList.isEmpty()){
			result = TalkModel.getInstance().getTalkMessageFromMessageROs(messageROList, profileId);
		}
		
		return result;
	}
}
