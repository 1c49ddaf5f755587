/*
 * Sends a list of strings to GalrolixService.searchContacts in batches of 1000, using the current
 * session id. The returned ids are concatenated in batch order. A null list returns null; an empty
 * list makes no call and returns an empty list.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;

import java.util.ArrayList;
import java.util.List;

/**
 * @category task
 */
public class SearchContactsTask extends BaseTask<List<Long>> {
	private final static int PAGE_SIZE = 1000;

	private List<String> list;
	private List<Long> resultList;
	
	public SearchContactsTask(List<String> list, BaseActivity context) {
		super(context);
		setWorkOnGuest(false);
		setErrorVisible(true);
		this.list = list;
	}
	
	@Override
	public List<Long> executeTask() throws Exception {
		if (list != null) {
			String sessionId = LoginModel.getInstance().getSessionId();
			resultList = new ArrayList<Long>();
			// With 2500 entries the batches are [0,1000), [1000,2000) and [2000,2500).
			for (int i=0; i<list.size(); i+=PAGE_SIZE) {
				List<String> page = null;
				// the last page is not full
				if (i+PAGE_SIZE > list.size()) {
					page = list.subList(i, list.size());
				} else {
					page = list.subList(i, i+PAGE_SIZE);
				}
				// Each batch is a subList view of the caller's list, not a copy.
				List<Long> resultPage = GalrolixService.searchContacts(page, sessionId);
				resultList.addAll(resultPage);
			}
			return resultList;
		} else {
			return null;
		}
	}
}
