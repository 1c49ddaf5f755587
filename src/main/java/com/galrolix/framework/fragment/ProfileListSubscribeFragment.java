/*
 * Lists the subscribers of a profile, or the profiles it has subscribed to, page by page,
 * optionally limited to a parent profile found by key. init takes the profile id from the
 * fragment's Bundle or from the logged-in user, and reads the search, sort and parent options from
 * the same Bundle. loadList fetches the first page synchronously, and addData fetches later pages
 * asynchronously through listLoadListener. Both paths advance the shared startIndex by one per
 * ProfileListItem received, so it serves as the offset of the next request. bind then builds an
 * analytics view name from what loadList fetched.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixSearchView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.controller.GetProfileSubscribedTask;
import com.galrolix.framework.controller.GetProfileSubscribersTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.StringTools;

public class ProfileListSubscribeFragment extends ProfileListFragment {

	// EXTRA PARAMETER
	public final static String	EXTRA_ENABLE_SEARCH	= "enableSearch";
	/**
	 * Holds a SubscriptionModel.SortField constant name as text; loadList and addData turn it back
	 * with valueOf, so it must match a constant exactly.
	 */
	public final static String	EXTRA_SORT_FIELD	= "sortField";
	/**
	 * Key of an optional parent profile; loadList resolves it to parentId, which both subscription
	 * tasks receive.
	 */
	public final static String	EXTRA_PARENT_KEY	= "parentKey";

	protected GalrolixSearchView searchView;
	protected boolean			 enableSearch		= true;
	protected String			 sortField;
	protected String			 parentKey;
	/**
	 * Stays null unless loadList resolves the parent; addData reuses whatever loadList stored
	 * here.
	 */
	protected Long	parentId;

	/**
	 * profile and profileParent are filled by loadList and read only by bind, for the analytics
	 * name.
	 */
	private Profile	profile;
	private Profile	profileParent;
	public static String KEY_USER = "USER";

	@Override
	public void init() {
		super.init();
		emptyListMessage = true;
		// Fetched before the enableSearch check below, which may hide it.
		searchView = getBaseActivity().getSearchView();
		// if no parameter, use the logged user's profile id
		if (getParameter() == null) {
			if (LoginModel.getInstance().getMyProfile() != null) {
				profileId = LoginModel.getInstance().getMyProfile().getProfileId();
			} else if (LoginModel.getInstance().getProfileId() != null) {
				profileId = Long.valueOf(LoginModel.getInstance().getProfileId());
			}
		} else {
			// Bundle.getLong yields 0 when the key is missing, which the zero check below treats
			// like no id.
			profileId = getParameter().getLong("profileId");
		}

		// in case logged has not been set : if no profile id for this fragment,
		// use the logged profile id
		if (profileId == null || profileId == 0) {
			// Example: a Bundle without "profileId" gives 0 here, so the logged profile's id is
			// used; with no logged profile either, profileId stays 0 or null.
			if (LoginModel.getInstance().getMyProfile() != null) {
				profileId = LoginModel.getInstance().getMyProfile().getProfileId();
			}
		}

		// An empty or missing list key falls back to KEY_USER.
		if (StringTools.stringIsEmpty(profileListKey)) {
			// by default only users are listed
			profileListKey = KEY_USER;
		}

		// Search is off unless the Bundle explicitly sets it to true, overriding the field's
		// initial true.
		enableSearch = getParameter() != null && getParameter().getBoolean(EXTRA_ENABLE_SEARCH, false);
		if (!enableSearch) {
			searchView.setVisibility(View.GONE);
		} else {
			// With search on, the view stays visible and the subscribers navigation layout is
			// applied instead.
			getBaseActivity().setTypeNavigationConfiguration(
					NavigationConfiguration.TypeNavigationConfiguration.TALKBOOK_SUBSCRIBERS);
		}

		// Both stay null when the Bundle lacks them; null sortField means DISPLAY_NAME later, null
		// parentKey means no parent filter.
		sortField = getParameter() != null ? getParameter().getString(EXTRA_SORT_FIELD) : null;
		parentKey = getParameter() != null ? getParameter().getString(EXTRA_PARENT_KEY) : null;

	}

	@Override
	protected int getLayoutId() {
		return R.layout.profile_list_subscribe;
	}

	@Override
	protected ProfileList loadList() throws Exception {
		ProfileList ret = null;

		// Synchronous fetch; the profile is used only for the analytics name in bind.
		if (profileId != null) {
			profile = ProfileModel.getInstance().getProfileFromEntity(
					new GetProfileFromIdTask(profileId, getBaseActivity()).execute(), false, false);
		}

		// optionnal parent profile
		if (parentKey != null) {
			profileParent = ProfileModel.getInstance().getProfileFromEntity(
					new GetProfileFromKeyTask(parentKey, getBaseActivity()).execute(), false,
					false);
			// If the key matches no profile, parentId keeps its previous value, null on first
			// load.
			if (profileParent != null) {
				parentId = profileParent.getProfileId();
			}
		}

		// Needs a non-null filter whose name matches a SubscriptionStatusRO constant, since
		// valueOf throws otherwise.
		FriendshipRO.SubscriptionStatusRO subscripStatusSend = FriendshipRO.SubscriptionStatusRO
				.valueOf(subscriptionStatusFilter.toString());
		loadingNext = true;
		SubscriptionModel.SortField sortFieldToSend = SubscriptionModel.SortField.DISPLAY_NAME;
		if (sortField != null) {
			sortFieldToSend = SubscriptionModel.SortField.valueOf(sortField);
		}

		// Only "subscribers" and "subscribed" fetch anything; any other value leaves ret null,
		// which resets startIndex to 0 below.
		if (subscribeStatus.equals("subscribers")) {
			ret = new GetProfileSubscribersTask(profileId, true, subscripStatusSend, profileListKey,
					parentId, startIndex, nbResult, sortFieldToSend, getBaseActivity())
					.execute();
		} else if (subscribeStatus.equals("subscribed")) {
			ret = new GetProfileSubscribedTask(profileId, true, subscripStatusSend, profileListKey,
					parentId, startIndex, nbResult, sortFieldToSend, getBaseActivity()).execute();
		}
		// Only ProfileListItem elements count toward the offset. Example: a page holding 3 items
		// and 1 other element moves startIndex from 0 to 3.
		if (ret != null && ret.getElements() != null) {
			for (IProfileListElement p : ret.getElements()) {
				if (p instanceof ProfileListItem) {
					startIndex++;
				}
			}
		} else {
			startIndex = 0;
		}

		return ret;
	}


	@Override
	public void addData() {
		// Does nothing without a profile id; the request starts at the current startIndex, so each
		// call asks for the page after the last one counted.
		if (profileId != null) {
			SubscriptionModel.SortField sortFieldToSend = SubscriptionModel.SortField.DISPLAY_NAME;
			if (sortField != null) {
				sortFieldToSend = SubscriptionModel.SortField.valueOf(sortField);
			}
			FriendshipRO.SubscriptionStatusRO subscripStatusSend = FriendshipRO.SubscriptionStatusRO
					.valueOf(subscriptionStatusFilter.toString());
			if (subscribeStatus.equals("subscribers")) {
				// Results arrive in listLoadListener, which advances startIndex and appends the
				// page.
				new GetProfileSubscribersTask(profileId, true, subscripStatusSend, profileListKey,
						parentId, startIndex, nbResult, sortFieldToSend, getBaseActivity())
						.executeAsync(listLoadListener);
			} else if (subscribeStatus.equals("subscribed")) {
				new GetProfileSubscribedTask(profileId, true, subscripStatusSend, profileListKey,
						parentId, startIndex, nbResult, sortFieldToSend, getBaseActivity())
						.executeAsync(listLoadListener);
			} else {
				Log.e("ProfileListSubscribeFragment", "No SubscriptionStatus, can't retrieve Profiles");
			}
		}
	}

	/**
	 * Keeps the loading flag true while an asynchronous page request runs, and clears it on
	 * cancel, success or error.
	 */
	private Task.ITaskListener<ProfileList> listLoadListener = new Task.ITaskListener<ProfileList>() {
		public void onStart() {
			loading = true;
		}

		public void onCancel() {
			loading = false;
		}

		public void onSuccess(ProfileList result) {

			// An empty or null page leaves startIndex and the list unchanged.
			if (result != null && result.getElements() != null && result.getElements().size() > 0) {
				for (IProfileListElement p : result.getElements()) {
					if (p instanceof ProfileListItem) {
						startIndex++;
					}
				}
				profileList.addPage(result);
				refreshList();
			}
			// Hides the bottom progress bar whenever isFullPage returns false for the updated
			// offset, including after an empty page.
			if (!isFullPage(startIndex)) {
				displayBottomProgressBar(false);
			}
			loading = false;
		}

		public void onError(Exception e) {
			loading = false;
		}

	};

	/**
	 * Passes a null list key, which init turns into KEY_USER.
	 */
	public static ProfileListSubscribeFragment createFragment(Long profileID, Boolean forceTalk,
			SubscriptionStatus subscriptionStatus, String subscribeType, boolean enableSearch) {
		return createFragment(null, profileID, forceTalk, subscriptionStatus, subscribeType,
				enableSearch);
	}

	public static ProfileListSubscribeFragment createFragment(String profileListKey, Long profileID,
			Boolean forceTalk, SubscriptionStatus subscriptionStatus, String subscribeType,
			boolean enableSearch) {
		ProfileListSubscribeFragment ret = new ProfileListSubscribeFragment();
		Bundle data = createParameter(profileListKey, profileID, forceTalk, subscriptionStatus,
				subscribeType);
		data.putBoolean(ProfileListSubscribeFragment.EXTRA_ENABLE_SEARCH, enableSearch);
		ret.setParameter(data);

		return ret;
	}

	public static ProfileListSubscribeFragment createFragment(String profileListKey, Long profileID,
			Boolean forceTalk, SubscriptionStatus subscriptionStatus, String subscribeType,
			boolean displayHeaders, boolean enableSearch) {
		ProfileListSubscribeFragment ret = new ProfileListSubscribeFragment();
		Bundle data = createParameter(profileListKey, profileID, forceTalk, subscriptionStatus,
				subscribeType);
		// Stores the header flag under "displayHeader".
		data.putBoolean("displayHeader", displayHeaders);
		data.putBoolean(ProfileListSubscribeFragment.EXTRA_ENABLE_SEARCH, enableSearch);
		ret.setParameter(data);
		return ret;
	}

	public static ProfileListSubscribeFragment createFragment(String profileListKey, Long profileID,
			Boolean forceTalk, SubscriptionStatus subscriptionStatus, String subscribeType,
			String parentKey, boolean displayHeaders, boolean enableSearch) {
		ProfileListSubscribeFragment ret = new ProfileListSubscribeFragment();
		Bundle data = createParameter(profileListKey, profileID, forceTalk, subscriptionStatus,
				subscribeType);
		data.putBoolean("displayHeader", displayHeaders);
		data.putBoolean(ProfileListSubscribeFragment.EXTRA_ENABLE_SEARCH, enableSearch);
		data.putString(ProfileListSubscribeFragment.EXTRA_PARENT_KEY, parentKey);
		ret.setParameter(data);
		return ret;
	}

	public static ProfileListSubscribeFragment createFragment(String profileListKey, Long profileID,
			Boolean forceTalk, SubscriptionStatus subscriptionStatus, String subscribeType,
			String parentKey, boolean displayHeaders, boolean enableSearch,
			String typeNavigation, String titleNavigation) {
		// Same as the fuller variant, with the sort fixed to DISPLAY_NAME.
		return createFragment(profileListKey, profileID, forceTalk, subscriptionStatus,
				subscribeType, parentKey, SubscriptionModel.SortField.DISPLAY_NAME, displayHeaders, enableSearch,
				typeNavigation, titleNavigation);
	}

	public static ProfileListSubscribeFragment createFragment(String profileListKey, Long profileID,
			Boolean forceTalk, SubscriptionStatus subscriptionStatus, String subscribeType,
			String parentKey, SubscriptionModel.SortField sortField, boolean displayHeaders, boolean enableSearch,
			String typeNavigation, String titleNavigation) {
		ProfileListSubscribeFragment ret = new ProfileListSubscribeFragment();
		Bundle data = createParameter(profileListKey, profileID, forceTalk, subscriptionStatus,
				subscribeType);
		data.putBoolean("displayHeader", displayHeaders);
		data.putBoolean(ProfileListSubscribeFragment.EXTRA_ENABLE_SEARCH, enableSearch);
		data.putString(ProfileListSubscribeFragment.EXTRA_PARENT_KEY, parentKey);
		// Key names are stored exactly as written, including "typNavigation".
		data.putString("typNavigation", typeNavigation);
		data.putString("titleNavigation", titleNavigation);
		// A null sort still stores DISPLAY_NAME, so fragments built here always carry a sort name.
		if (sortField != null) {
			data.putString(ProfileListSubscribeFragment.EXTRA_SORT_FIELD, sortField.toString());
		} else {
			data.putString(ProfileListSubscribeFragment.EXTRA_SORT_FIELD,
					SubscriptionModel.SortField.DISPLAY_NAME.toString());
		}
		ret.setParameter(data);
		return ret;
	}

	@Override
	public void bind() {
		super.bind();

		// Builds, for example, "<name> (<type>) - Subscribers_<filter> (<listKey>-<parentName>)";
		// each part is skipped when its source is null or unmatched, except the list key.
		StringBuilder sb = new StringBuilder();

		if (profile != null) {
			sb.append(profile.getAnalyticsName()).append(" (").append(profile.getType())
					.append(") - ");
		}
		if ("subscribers".equals(subscribeStatus)) {
			sb.append("Subscribers");
		} else if ("subscribed".equals(subscribeStatus)) {
			sb.append("Subscribed");
		}

		if (subscriptionStatusFilter != null) {
			sb.append("_").append(subscriptionStatusFilter);
		}

		sb.append(" (").append(profileListKey);

		if (profileParent != null) {
			sb.append("-").append(profileParent.getAnalyticsName());
		}

		sb.append(")");
		setAnalyticsViewNameOverride(sb.toString());
	}
}
