/*
 * Lists the profiles returned for an action key. The key is stored in the fragment's parameter
 * bundle when the fragment is created and read back when the list loads.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;

import com.galrolix.framework.controller.FeedFooterActionTask;
import com.galrolix.framework.model.vo.ProfileList;

public class ProfileListActionFragment extends ProfileListFragment {

    
	/**
	 * Same as createFragmentWithKey, but typed as the base list fragment.
	 */
	public static ProfileListFragment createFragment(String profileListKey) {
	    return createFragmentWithKey(profileListKey);
	}
	
	@Override
    protected ProfileList loadList() throws Exception {
	        // This key name must match the one written in createFragmentWithKey; a fragment built
	        // without that bundle has no key to send.
	        String action = getParameter().getString("profileListKey");
	    	return new FeedFooterActionTask(action ,getBaseActivity()).execute();
    }

	public static ProfileListActionFragment createFragmentWithKey(String profileListKey) {
		ProfileListActionFragment fragment = new ProfileListActionFragment();
		Bundle data = new Bundle();
		data.putString("profileListKey", profileListKey);
		fragment.setParameter(data);
		return fragment;
	}
	
}
