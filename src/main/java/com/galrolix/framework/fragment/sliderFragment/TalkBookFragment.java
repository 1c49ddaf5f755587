/*
 * Builds a one-page message screen holding a TalkbookView and sets up the navigation bar's right
 * button from the login state. For a logged-in user who is not a guest, the button opens either
 * the current user's subscription list or the full user list, picked by the configured talk
 * add-list type. Guests and users who are not logged in get no button action and the standard
 * navigation type.
 */
package com.galrolix.framework.fragment.sliderFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.component.TalkbookView;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.fragment.ProfileListSubscribeFragment;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class TalkBookFragment extends SlidePagerFragment {
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View rootView = super.onCreateView(inflater, container, savedInstanceState);
    	
        // Only a logged-in user who is not a guest gets the add action. Every other combination
        // takes the else branch.
        if( !LoginModel.getInstance().isGuest() && LoginModel.getInstance().isLogged() ) {
	    	rightButtonAction = new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			Configuration.TalkAddListType talkAddListType = GalrolixApp.getInstance().getConfiguration().getTalkAddListType();
	    			// A type other than Friends or Members matches no case, so the click does
	    			// nothing.
	    			switch( talkAddListType ) {
	    				case Friends :
	    					// Uses the logged-in user's own profile id, boxed to a Long, with
	    					// status YES and the "subscribers" label.
	    					ProfileListSubscribeFragment fragment1 = ProfileListSubscribeFragment.createFragment(null, Long.valueOf(LoginModel.getInstance().getProfileId()), true, SubscriptionStatus.YES, "subscribers", true);
		        			// Looks up the current base activity when the button is clicked, not
		        			// the activity held when the view was created.
		        			Util.getCurrentBaseActivity().showFragment(fragment1, true, true);
	    					break;
	    				case Members :
	    					ProfileListFragment fragment2 = ProfileListFragment.createFragment(GalrolixApp.PROFILE_LIST_USERS, true);
	    	    			Util.getCurrentBaseActivity().showFragment(fragment2, true, true);
	    					break;
	    			}
	    		}
	    	};
	    	
	    	// The back button is hidden under a MenuActivity and shown in any other host.
	    	getBaseActivity().setShowBack( !( getBaseActivity() instanceof MenuActivity ) );
	    	if( GalrolixApp.getInstance().getConfiguration().getTalkShowAddButton() ) {
	    	    // When the add-button flag is off, the action is still set but the TALKBOOK
	    	    // navigation type is not applied.
	    	    getBaseActivity().setTypeNavigationConfiguration( NavigationConfiguration.TypeNavigationConfiguration.TALKBOOK );
	    	}
        }
        else {
        	// Cleared explicitly so that an action set during an earlier view creation does not
        	// survive.
        	rightButtonAction = null;
        	getBaseActivity().setTypeNavigationConfiguration( NavigationConfiguration.TypeNavigationConfiguration.STANDARD );
        }
    	
    	return rootView;
	}
    
    /* (non-Javadoc)
     * @see com.galrolix.framework.fragment.SlidePagerFragment#getPageElements()
     */
    @Override
    protected List<PageElement> getPageElements() {
    	List<PageElement> pages = new ArrayList<PageElement>();
    	// Unlike the subscribed-users pager, this page passes a title string instead of null.
    	pages.add( new PageElement("Messages - Main screen", new TalkbookView(this)) );
    	return pages;
    }
}
