/*
 * Lists event profiles page by page, selected either by profile type key or by parent profile id,
 * and optionally limited to one day. Each page request is a GetEventListTask built from the
 * current startIndex and a reference time. That time is kept for all pages of one listing, so
 * later pages are counted against the same moment as the first.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetEventListTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.utils.Resources;

import java.util.Date;

public class ProfileListViewEvents extends ProfileListView {
	
	private GetEventListTask.EventMode eventMode;
	private String profileTypeKey;
	private Long parentId;
	private Date dateDay;
	private Date referenceDate;
	private String dateDayString;
	private String parentProfileKey;
	private boolean noParent;
	
	/**
	 * Uses the explicit parent id when one was given, otherwise the fragment's filter profile id,
	 * which may itself be null.
	 */
	private Long getParentId() {
		return this.parentId != null ? this.parentId : 
			fragment.getFilterProfileId() != null ? fragment.getFilterProfileId() : null;
	}

	public ProfileListViewEvents(String profileTypeKey, GetEventListTask.EventMode eventMode, SlidePagerFragment baseFragment) {
		this(profileTypeKey, eventMode, false, baseFragment);
	}

	public ProfileListViewEvents(String profileTypeKey, GetEventListTask.EventMode eventMode, boolean noParent, SlidePagerFragment baseFragment) {
		super(baseFragment, true);
		this.profileTypeKey = profileTypeKey;
		this.eventMode = eventMode;
		this.parentProfileKey = null;
		this.noParent = noParent;

		this.emptyText = Resources.StringResources.NO_EVENT;
	}

	/**
	 * The day string is parsed through setDateDay after the delegated constructor has set the
	 * other fields.
	 */
	public ProfileListViewEvents(String profileTypeKey, GetEventListTask.EventMode eventMode, String dateDay, boolean noParent,
								 SlidePagerFragment baseFragment) {
		this(profileTypeKey, eventMode, noParent, baseFragment);

		this.setDateDay(dateDay);
	}

	public ProfileListViewEvents(Long parentId, GetEventListTask.EventMode eventMode, SlidePagerFragment baseFragment) {
		this(parentId, eventMode, false, baseFragment);
	}

	public ProfileListViewEvents(Long parentId, GetEventListTask.EventMode eventMode, boolean noParent, SlidePagerFragment baseFragment) {
		super(baseFragment, true);
		this.parentId = parentId;
		this.eventMode = eventMode;
		this.parentProfileKey = null;
		this.noParent = noParent;

		this.emptyText = Resources.StringResources.NO_EVENT;
	}

	@Override
	public BaseTask<ProfileList> getProfileListTask() {
		GetEventListTask task = null;
		// The reference time is taken when the first page is built and kept for later pages.
		if (startIndex == 0 || referenceDate == null) {
			referenceDate = new Date(System.currentTimeMillis());
		}
		// A copy of the reference date is passed, so the task holds its own Date object rather
		// than the field.
		task = new GetEventListTask(getActivity(),
				new Date(referenceDate.getTime()),
				eventMode,
				false,
				true,
				profileTypeKey,
				parentProfileKey,
				startIndex,
				nbResult,
				this.getParentId(),
				this.noParent,
				this.dateDay);

		task.setLoadingVisible(false);
		return task;
	}

	public String getParentProfileKey() {
		return parentProfileKey;
	}

	public void setParentProfileKey(String parentProfileKey) {
		this.parentProfileKey = parentProfileKey;
	}

	public String getDateDay() {
		return dateDayString;
	}

	/**
	 * Keeps the raw string for getDateDay and stores the parsed day that page requests use. The
	 * string is read in day/month/four-digit-year form, and null clears the day filter.
	 */
	public void setDateDay(String dateDay) {
		this.dateDayString = dateDay;

		if(this.dateDayString != null) {
			this.dateDay = DateModel.removeGmt(DateModel.getDate(this.dateDayString, "dd/MM/yyyy"));

		} else {
			this.dateDay = null;
		}
	}
}
