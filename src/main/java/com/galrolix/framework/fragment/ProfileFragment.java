/*
 * Loads one profile by id, shows its configured header and groups related profiles by the sections
 * defined for the profile's type. init reads the id from the fragment parameter and finds the
 * layout views. load resolves the id, fetches the profile and fills sectionProfiles, and bind
 * builds the header. Each step relies on fields set by the one before. When no id is passed, the
 * signed-in user's own profile is used.
 */
package com.galrolix.framework.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.configuration.ProfileTypeSection;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileFragment extends BaseFragment<Object> {
	protected Profile profile;
	protected Long profileId;
	
	public IProfileHeader profileHeader;
	protected ScrollView svInfo;
	private LinearLayout llMain = null;

	protected boolean headerDisplayNext = false;
	protected ImageModel imageModel;
	protected LayoutInflater inflater = null;
	/**
	 * Keys are the sections of the profile type. A section gets an entry only when it has at least
	 * one profile to show, so a missing key means an empty section.
	 */
	protected Map<ProfileTypeSection, List<ProfileSummary>> sectionProfiles = new HashMap<ProfileTypeSection, List<ProfileSummary>>();
	/**
	 * Set only when load finds a profile with a non-zero id; it stays null otherwise.
	 */
	ProfileTypeConfiguration profileTypeConfiguration = null;
	protected boolean displayShowMoreButton = false;
	
	@Override
	protected int getLayoutId() {
		return R.layout.profile;
	}

	@Override
	public void init() {
		imageModel = new ImageModel(getActivity());
		llMain = (LinearLayout) getView().findViewById(R.id.llMain);
		this.svInfo = (ScrollView) getView().findViewById(R.id.svInfo);
		getBaseActivity().setBetterBtLeftAction();
		this.inflater = LayoutInflater.from(getBaseActivity());
		
		if (getParameter() != null) {
			// The parameter must be a Long, otherwise this cast throws a ClassCastException.
			profileId = (Long) getParameter();
		} else {
			profileId = null;
		}
	}

	@Override
	public void load() throws Exception {
		// An explicit id wins; the signed-in profile is used only when none was passed.
		if (profileId == null && LoginModel.getInstance().getMyProfile() != null) {
			profileId = LoginModel.getInstance().getMyProfile().getProfileId();
		}
		
		profile = loadProfile();
		// A null or zero id leaves the sections untouched and shows no message. A failed fetch
		// with a real id reports a service error instead.
		if (profileId == null || profileId == 0) {
		} else if (profile == null) {
			showMessage(Resources.StringResources.SERVICE_ERROR);
		} else {
			profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
			displayShowMoreButton  = profileTypeConfiguration.isDisplayViewMoreButton();
			List<ProfileTypeSection> sections = profileTypeConfiguration.getSections();
			
			for(ProfileTypeSection section : sections) {
				// CHILDREN fetches child profiles of the section's profile type from the model,
				// then appends each one to that section's list.
				if (section.getType() == ProfileTypeSection.ProfileTypeSectionType.CHILDREN) {
					 List <Profile> profiles = ProfileModel.getInstance().getProfileChildren(profile.getProfileId(), section.getProfileType(), true, false);
					 for(Profile p : profiles) {
						 // The list is created when the first profile arrives, so a section whose
						 // source list is empty never gets a map entry.
						 List <ProfileSummary> lProfileInMap = sectionProfiles.get(section);
						 if (lProfileInMap == null) {
							 lProfileInMap = new ArrayList<ProfileSummary>();
							 sectionProfiles.put(section, lProfileInMap);
						 }
						 lProfileInMap.add(p);
					 }
					 
				} else if (section.getType() == ProfileTypeSection.ProfileTypeSectionType.PUBLIC_SUBSCRIBERS) {
					 List <ProfileSummary> profiles = profile.getPublicFriends();
					 
					 for(ProfileSummary p : profiles) {
						 List <ProfileSummary> lProfileInMap = sectionProfiles.get(section);
						 if (lProfileInMap == null) {
							 lProfileInMap = new ArrayList<ProfileSummary>();
							 sectionProfiles.put(section, lProfileInMap);
						 }
						 lProfileInMap.add(p);
					 }
				} else if (section.getType() == ProfileTypeSection.ProfileTypeSectionType.PUBLIC_SUBSCRIBED) {
					 List <ProfileSummary> profiles = profile.getPublicSubscribedProfiles();
					 
					 for(ProfileSummary p : profiles) {
						 List <ProfileSummary> lProfileInMap = sectionProfiles.get(section);
						 if (lProfileInMap == null) {
							 lProfileInMap = new ArrayList<ProfileSummary>();
							 sectionProfiles.put(section, lProfileInMap);
						 }
						 lProfileInMap.add(p);
					 }
				} else if (profile.getParent() !=null ) {
					ArrayList<ProfileSummary> lProfileInMap = new ArrayList<ProfileSummary>();
					lProfileInMap.add(profile.getParent());
					sectionProfiles.put(section, lProfileInMap);
				}
				
			}
		}

	}
	
	protected Profile loadProfile() throws Exception {
		// The fetch task runs through execute(), and the model turns its entity into a Profile.
		return ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromIdTask(profileId, getBaseActivity()).execute(), false, true);
	}
	
	private void setProfileHeader() {
        try {
            // The header class must be a View with a constructor taking one Context. A view that
            // is not an IProfileHeader throws, and like any reflection error ends in a
            // configuration message, leaving profileHeader unset.
            View view = profileTypeConfiguration.getProfileHeader().getDeclaredConstructor(Context.class).newInstance(getBaseActivity());
            if(view instanceof IProfileHeader) {
            	profileHeader = (IProfileHeader) view;
            	addHeader(view);
            }
            else
                throw new RuntimeException("ProfileHeader must implement IProfileHeader");
        } catch (Exception e) {
            showMessage("Configuration error");
            e.printStackTrace();
        }
	}
	
	@Override
	public void bind() {
		if (profile == null) {
			showMessage(Resources.StringResources.PROFILE_NOTFOUND);
		} else {
			setProfileHeader();
			// The header is bound only if it was created, so a configuration failure leaves the
			// page without a header instead of crashing.
			if (profileHeader != null) {
				profileHeader.bindProperties(profile, null, false, getImageModel());
			}
		}
	}
	
	protected boolean isGroup() {
		// Compares the type string with the group constant, so it needs a loaded profile.
		return profile.getType().equals(GalrolixApp.PROFILE_TYPE_GROUP);
	}
	
	public void addView(View v) {
		// Needs init to have found llMain first.
		llMain.addView(v);
	}
}
