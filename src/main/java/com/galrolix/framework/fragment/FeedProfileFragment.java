package com.galrolix.framework.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.galrolix.framework.ActionHeader.IActionHeader;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.ErrorMessageView;
import com.galrolix.framework.configuration.ActionHeaderView;
import com.galrolix.framework.configuration.ProfileTypeSection;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetFeedsTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profile page: the feed of a profile under a stack of headers that scroll with it. The parameter
 * is the profile id (the logged-in profile when null).
 */
public class FeedProfileFragment extends FeedFragmentBase<Object> {

	protected Long profileId;
	protected Profile profile;
	/**
	 * The profile is loaded with its functions.
	 */
	protected boolean bindFunctions = true;
	protected String empty_text = Resources.StringResources.FEED_EMPTY;
	/**
	 * Shown, when set, in place of an empty feed on pages that can be empty.
	 */
	protected ErrorMessageView errorMessageView;
	protected List<IProfileHeader> profileHeaders = new ArrayList<IProfileHeader>();
	protected List<View> scrollableHeaders = new ArrayList<View>();
	/**
	 * Related profiles of each section configured for the profile type.
	 */
	protected Map<ProfileTypeSection, List<ProfileSummary>> sectionProfiles = new HashMap<ProfileTypeSection, List<ProfileSummary>>();
	private LinearLayout llScrollableHeaders;

	@Override
	public void init() {
		// The user menu entry may pass a non-id parameter (MY_SELF) for the own profile.
		profileId = getParameter() instanceof Long ? (Long) getParameter() : null;
		if (profileId == null && LoginModel.getInstance().getProfileId() != null) {
			profileId = Long.valueOf(LoginModel.getInstance().getProfileId());
		}
		super.init();

		// The headers scroll with the feed as the first row of the list.
		if (llScrollableHeaders != null && llScrollableHeaders.getParent() != null) {
			((ViewGroup) llScrollableHeaders.getParent()).removeView(llScrollableHeaders);
		}
		llScrollableHeaders = new LinearLayout(getActivity());
		llScrollableHeaders.setOrientation(LinearLayout.VERTICAL);
		llScrollableHeaders.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		lvFeeds.addHeaderView(llScrollableHeaders);
		scrollableHeaders.clear();
		profileHeaders.clear();

		initSource();
		initNavigation();
	}

	/**
	 * Describes the feed of the profile.
	 */
	protected void initSource() {
		initSource("v2-feed-profile-" + profileId, false, false, false, false, null, null, null, getFeedTimeType(), false, null, Type.FEEDS);
	}

	protected FeedItemAdapter.FeedDatetimeType getFeedTimeType() {
		return FeedItemAdapter.FeedDatetimeType.Header;
	}

	/**
	 * Sets the navigation bar of the page; the standard one is kept by default.
	 */
	protected void initNavigation() {
	}

	@Override
	protected BaseTask<List<FeedItem>> getFeedsTask(boolean update, boolean add) {
		// The profile type's guest exclusions apply to the feed.
		return new GetFeedsTask(profile, update, add, feedInfo, getBaseActivity());
	}

	@Override
	public void load() throws Exception {
		profile = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromIdTask(profileId, getBaseActivity()).execute(), bindFunctions, true);
		if (profile == null) {
			throw new Exception(Resources.StringResources.PROFILE_NOTFOUND);
		}
		loadSectionProfiles();
		try {
			super.load();
		} catch (Exception e) {
			// The profile is shown even when its feed cannot be loaded.
			e.printStackTrace();
		}
	}

	private void loadSectionProfiles() {
		sectionProfiles.clear();
		for (ProfileTypeSection section : GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).getSections()) {
			List<ProfileSummary> profiles = new ArrayList<ProfileSummary>();
			if (section.getType() == ProfileTypeSection.ProfileTypeSectionType.CHILDREN) {
				profiles.addAll(ProfileModel.getInstance().getProfileChildren(profile.getProfileId(), section.getProfileType(), true, false));
			} else if (section.getType() == ProfileTypeSection.ProfileTypeSectionType.PUBLIC_SUBSCRIBERS) {
				if (profile.getPublicFriends() != null) profiles.addAll(profile.getPublicFriends());
			} else if (section.getType() == ProfileTypeSection.ProfileTypeSectionType.PUBLIC_SUBSCRIBED) {
				if (profile.getPublicSubscribedProfiles() != null) profiles.addAll(profile.getPublicSubscribedProfiles());
			} else if (profile.getParent() != null) {
				profiles.add(profile.getParent());
			}
			if (!profiles.isEmpty()) {
				sectionProfiles.put(section, profiles);
			}
		}
	}

	@Override
	public void bind() {
		setProfileHeader();
		for (IProfileHeader profileHeader : profileHeaders) {
			profileHeader.bind(this);
			profileHeader.bindProperties(profile, null, false, getImageModel());
		}
		super.bind();

		if (getFeedItems() == null || getFeedItems().isEmpty()) {
			if (canBeEmpty()) {
				if (errorMessageView != null) {
					errorMessageView.setVisibility(View.VISIBLE);
				}
			} else {
				showMessage(empty_text);
			}
		}
		getBaseActivity().setNavigationBarTitle(profile.getDisplayName());
		setAnalyticsViewName(GoogleAnalyticsModel.getInstance().getAnalyticsViewName(profile));
	}

	/**
	 * Adds the header configured for the profile type.
	 */
	protected void setProfileHeader() {
		Class<? extends View> headerClass = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getProfileHeader();
		if (headerClass != null) {
			View header = createHeader(headerClass);
			if (header instanceof IProfileHeader) {
				profileHeaders.add((IProfileHeader) header);
				addScrollableHeader(header);
			}
		}
	}

	/**
	 * Adds the headers registered for the given slot; IProfileHeader ones are bound by bind().
	 */
	public List<View> addHeaders(ActionHeaderView.Type type) {
		List<View> views = new ArrayList<View>();
		for (Class<? extends View> headerClass : GalrolixApp.getInstance().getConfiguration().getActionHeaderView().getActionHeaders(type)) {
			View header = createHeader(headerClass);
			if (header != null) {
				if (header instanceof IActionHeader && !(header instanceof IProfileHeader)) {
					((IActionHeader) header).bind(this);
				}
				addScrollableHeader(header);
				views.add(header);
			}
		}
		return views;
	}

	/**
	 * Header classes declare a constructor taking a single Context.
	 */
	private View createHeader(Class<? extends View> headerClass) {
		try {
			return headerClass.getDeclaredConstructor(Context.class).newInstance(getBaseActivity());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void addScrollableHeader(View view) {
		scrollableHeaders.add(view);
		llScrollableHeaders.addView(view);
	}

	/**
	 * Binds the profile headers again after the subscription status of the profile changed.
	 */
	public void rebindSubscriptionStatusHeaders() {
		profile = ProfileModel.getInstance().getProfile(profileId);
		for (IProfileHeader profileHeader : profileHeaders) {
			profileHeader.bindProperties(profile, null, false, getImageModel());
		}
	}

	/**
	 * The page is read again when it comes back from the back stack: the screens opened over it
	 * (my information, gallery, functions) change the profile.
	 */
	@Override
	public void onDestroyView() {
		isLoaded = false;
		super.onDestroyView();
	}

	/**
	 * Space under each header.
	 */
	protected void applyMargin(int margin) {
		for (View view : scrollableHeaders) {
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if (layoutParams instanceof LinearLayout.LayoutParams) {
				((LinearLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, margin);
				view.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * True when the page shows its headers even without any feed item.
	 */
	protected boolean canBeEmpty() {
		return false;
	}

	@Override
	public String getTitle() {
		return profile == null ? null : profile.getDisplayName();
	}
}
