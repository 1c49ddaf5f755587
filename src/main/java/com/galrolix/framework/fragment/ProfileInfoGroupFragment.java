/*
 * Shows a group profile's details in a separate information view placed before the inherited
 * content, and cuts the inherited information bloc down to the group bloc. bind adds and fills
 * this extra view before calling super.bind, so it is added ahead of whatever the parent adds.
 */
package com.galrolix.framework.fragment;

import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.utils.Resources;

public class ProfileInfoGroupFragment extends ProfileInfoFragment {

	private ProfileInfoView profileInfoViewInfos;
	
    @Override
    public void init() {
        super.init();
        profileInfoViewInfos = new ProfileInfoView(getBaseActivity(), getImageModel());
    }

    @Override
    public void bind() {
    	addView(profileInfoViewInfos);
        profileInfoViewInfos.bind(this);
        profileInfoViewInfos.bindProperty(profile);
        bindBlocsInfos();
        super.bind();
    }
    
    protected void bindBlocsInfos() {
        // Passes an extra true argument, unlike the two-argument form used by bindBlocs below.
        profileInfoViewInfos.addBlocInProfile(Resources.StringResources.PROFILE_INFORMATION, true, true);
        profileInfoViewInfos.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription()) ;
        profileInfoViewInfos.addBlocItemInSection(ProfileInfoView.BlocItemType.FAX, profile.getFax()) ;
        profileInfoViewInfos.addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL, profile.getEmail()) ;
        profileInfoViewInfos.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getWebsite()) ;
        // The blog uses the same WEBSITE item type as the website.
        profileInfoViewInfos.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getBlog()) ;
        profileInfoViewInfos.checkOldBlocEmpty();
    }
    
    @Override
    protected void bindBlocs() {
		// Adds only the heading and the group bloc; the description, fax, email and links appear
		// in profileInfoViewInfos instead.
		getProfileInfoView().addBlocInProfile(Resources.StringResources.PROFILE_INFORMATION, true);
		getProfileInfoView().addBlocGroup(false);
    	getProfileInfoView().checkOldBlocEmpty();
    }
}
