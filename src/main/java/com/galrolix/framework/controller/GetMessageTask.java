/*
 * Loads one page of message conversations from the server with the current session id and converts
 * them through TalkModel into TalkProfile objects; it shows the loading indicator and is flagged
 * not to work on guest.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.MessageProfileRO;

import java.util.List;

public class GetMessageTask extends BaseTask<List<TalkProfile>> {

	/**
	 * Page number passed unchanged to the server.
	 */
	private int pageIndex;

	public GetMessageTask(int pageIndex, BaseActivity context) {
		super(context);
		this.pageIndex = pageIndex;
		this.setLoadingVisible(true);
		this.setWorkOnGuest(false);
	}

	@Override
	public List<TalkProfile> executeTask() throws Exception {
		
		List<MessageProfileRO> messageProfileROList = GalrolixService.getMessage(pageIndex, LoginModel.getInstance().getSessionId());
			
		List<TalkProfile> result = null;
			
		// A null or empty page yields null rather than an empty list.
		if (messageProfileROList!=null && !messageProfileROList.isEmpty()){
			result = TalkModel.getInstance().getTalkProfileFromMessageROs(messageProfileROList);
		}
		
		return result;
	}
}
