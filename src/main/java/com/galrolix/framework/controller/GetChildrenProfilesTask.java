/*
 * Hands the parent id, the profile type key, the section flag and the page bounds to the server in
 * one call with the current session. The answer is turned into a ProfileList by ProfileListModel.
 * Runs for guests and without a zone.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileListRO;

/**
 * Fetches one page of the children of a profile, optionally only those of a profile type.
 */
public class GetChildrenProfilesTask extends BaseTask<ProfileList> {

	private final Long parentId;
	private final String profileTypeKey;
	/**
	 * Sent to the server unchanged; the task itself does not read it.
	 */
	private final boolean displaySections;
	/**
	 * startIndex and nbResult mark out the page and are passed as given, with no range check here.
	 */
	private final int startIndex;
	private final int nbResult;

	public GetChildrenProfilesTask(BaseActivity context, Long parentId, String profileTypeKey,
			boolean displaySections, int startIndex, int nbResult) {
		super(context);
		this.parentId = parentId;
		this.profileTypeKey = profileTypeKey;
		this.displaySections = displaySections;
		this.startIndex = startIndex;
		this.nbResult = nbResult;

		this.setWorkOnGuest(true);
		this.setWorkWithoutZone(true);
	}

	@Override
	public ProfileList executeTask() throws Exception {
		// A null parent gives a null list.
		ProfileListRO profileListRO = GalrolixService.getChildrenProfiles(parentId, displaySections,
				profileTypeKey, startIndex, nbResult, LoginModel.getInstance().getSessionId());

		// Whatever the service returns, a null included, goes to getListFromRO unchanged.
		return ProfileListModel.getInstance().getListFromRO(profileListRO);
	}
}
