/*
 * Pages through the child profiles of profileId. loadList fetches the first page synchronously,
 * and addData fetches later pages in the background through listLoadListener. Both move startIndex
 * forward by the number of profile items received, so the next request starts after them. bind
 * reports an error or empty state, loads the parent profile for the title and analytics name, and
 * switches navigation to the children list mode.
 */
package com.galrolix.framework.fragment;

import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetChildrenProfilesTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.utils.Resources;

public class ProfileListChildrenFragment extends ProfileListFragment {

	private Profile profile;
	
    private void initNavigation() {
    	getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.LIST_CHILDREN);
	}
    
    @Override
    protected ProfileList loadList() throws Exception {
        GetChildrenProfilesTask getChildrenProfilesTask = new GetChildrenProfilesTask(getBaseActivity(), profileId,
                                                                   null, true, startIndex, nbResult);
        ProfileList result = getChildrenProfilesTask.execute();
        if (result != null && result.getElements() != null) {
            for (IProfileListElement item : result.getElements()) {
                if (item instanceof ProfileListItem) {
                    // Only ProfileListItem elements advance the offset; other element kinds in the
                    // page don't move it. For a page of 20 elements holding 18 items, startIndex
                    // grows by 18.
                    startIndex++;
                }
            }
        } else {
            // A failed response, or one with no element list, resets the offset to zero.
            startIndex = 0;
        }
         
        return result;
    }

    @Override
    public void bind() {
        super.bind();
    	if (profileList == null) {
            showMessage(Resources.StringResources.SERVICE_ERROR);
        } else if (profileList.getElements().size() == 0) {
            showMessage(Resources.StringResources.FEEDS_EMPTY);
        }
        
        // profile is filled only here, so getTitle returns null until bind has run.
        profile = ProfileModel.getInstance().getProfile(profileId);
        setAnalyticsViewName(GoogleAnalyticsModel.getInstance().getAnalyticsViewName(profile) + " - Children profiles");
        initNavigation();
    }
    
    @Override
    public String getTitle() {
    	return profile == null ? null : profile.getDisplayName();
    }
    
    private Task.ITaskListener<ProfileList> listLoadListener = new Task.ITaskListener<ProfileList>() {

        @Override
        public void onStart() {
            // loading stays true while a page is in flight and is cleared on success, cancel and
            // error alike.
            loading = true;
        }

        @Override
        public void onCancel() {
            loading = false;
        }

        @Override
        public void onSuccess(ProfileList result) {
            if (result != null && result.getElements() != null && result.getElements().size() > 0) {
            	for (IProfileListElement item : result.getElements()) {
            		if (item instanceof ProfileListItem) {
            			startIndex++;
            		} 
            	}
            	
           		// New pages are appended to the existing list, so profileList must already be
           		// loaded.
           		profileList.addPage(result);
                refreshList();
            	
            }
            // Hides the bottom progress bar when startIndex is not a full page. This also runs
            // when the result was empty.
            if (!isFullPage(startIndex)) {
                displayBottomProgressBar(false);
            }
            loading = false;
        }

        @Override
        public void onError(Exception exception) {
            loading = false;
        }
    };
    
    @Override
    public void addData() {
        // Without an id no request is made, so loading is never set.
        if (profileId != null) {
	            new GetChildrenProfilesTask(getBaseActivity(), profileId, null, true, startIndex, nbResult)
	            .executeAsync(listLoadListener);
        }
    }
}
