/*
 * Asks the server for the profile list of one profile type key, one page at a time, with the
 * current session id, and converts the answer through ProfileListModel; it is flagged to work on
 * guest.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileListRO;

public class GetProfileListFromProfileTypeKeyTask extends BaseTask<ProfileList> {

	private String profileTypeKey;
	private boolean displaySections;
	private String parentProfileListKey;
	private Integer startIndex;
	private Integer nbResults;

	public GetProfileListFromProfileTypeKeyTask(String profileTypeKey, boolean displaySections, String parentProfileListKey, Integer startIndex, Integer nbResults, BaseActivity context) {
		super(context);
		this.profileTypeKey = profileTypeKey;
		this.displaySections = displaySections;
		this.parentProfileListKey = parentProfileListKey;
		
		// A null page size falls back to 20 results.
		if (nbResults==null){
			this.nbResults = 20;
		} else {
			this.nbResults = nbResults;
		}
		
		// A null start index falls back to 0, the first result.
		if (startIndex==null){
			this.startIndex = 0;
		} else {
			this.startIndex = startIndex;
		}
		
		this.setWorkOnGuest(true);
	}
	
	@Override
	public ProfileList executeTask() throws Exception {
		
		ProfileListRO profileListRO = GalrolixService.getProfileListForProfileTypeKey(profileTypeKey, 
																					  displaySections,
							                                                          parentProfileListKey,
							                                                          startIndex,
							                                                          nbResults,
																					  LoginModel.getInstance().getSessionId());
		// The conversion receives the server answer as is, including a null answer.
		return ProfileListModel.getInstance().getListFromRO(profileListRO);
	}


}
