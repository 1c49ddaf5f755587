/*
 * Lists the zone profiles; createParameter fixes the list key to GalrolixApp.PROFILE_LIST_ZONES
 * and records whether a back button is shown. loadList reads the stored list, falls back to the
 * subscription areas for a missing list and a logged-out user, and otherwise synchronizes before
 * reading again. bind shows a service error for a null list and an empty-feed message for an empty
 * one.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.SynchronizeProfileListsTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.utils.Resources;

/** fragment for the zones profile list **/
public class ProfileListZoneFragment extends ProfileListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		// Assumes a non-null parameter Bundle, as createFragment always sets.
		if (getParameter().getBoolean("isNewActivity", false)) {
			getBaseActivity().setShowBack(true);
		}

		//hide the right navigation button 
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.NONE);
		return rootView;
	}

	@Override
	public void init() {
		super.init();
	}
	
	@Override
	protected ProfileList loadList() throws Exception {
		ProfileList ret;

		// Example: the list is missing and the user is logged out, so the areas are used. A list
		// already present, or a logged-in user, takes the other branch: a synchronous
		// SynchronizeProfileListsTask runs, then the list is read again, possibly still null.
		ret = ProfileListModel.getInstance().getListFromKey(profileListKey);
		if (ret == null && !LoginModel.getInstance().isLogged()) {
			ret = SubscriptionModel.getInstance().getProfileListAreas();
		} else {
			// synchronize lists, then read the list again
			new SynchronizeProfileListsTask(true, getBaseActivity()).execute();
			ret = ProfileListModel.getInstance().getListFromKey(profileListKey);
		}
		return ret;
	}
	
	@Override
	public void bind() {
		// Runs after the parent bind; a null list shows SERVICE_ERROR, and an empty one shows
		// FEEDS_EMPTY.
		super.bind();
		// see if must display empty list
		if (profileList == null) {
			// server error... impossible to refresh..
			showMessage(Resources.StringResources.SERVICE_ERROR);
		} else if (profileList.getElements().size() == 0) {
			showMessage(Resources.StringResources.FEEDS_EMPTY);
		}
	}
	
	
	public static ProfileListZoneFragment createFragment(boolean directSet, Long selectedId, boolean showBack) {
		ProfileListZoneFragment rfrag = new ProfileListZoneFragment();
		Bundle params = createParameter(directSet, selectedId, showBack);
		rfrag.setParameter(params);
		return rfrag;
	}

	public static Bundle createParameter(boolean directSet, Long selectedId, boolean showBack) {
		// The zone list key is fixed here, so callers choose only the selection and back-button
		// options.
		Bundle params = ProfileListFragment.createParameter(GalrolixApp.PROFILE_LIST_ZONES, directSet, selectedId);

		// show the back button when opened as a new activity
		params.putBoolean("isNewActivity", showBack);
		return params;
	}
}
