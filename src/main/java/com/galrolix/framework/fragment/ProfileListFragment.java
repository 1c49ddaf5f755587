package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.component.GalrolixListView;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.utils.Resources;

/**
 * List of profiles; by default the profile list stored under profileListKey. Subclasses load
 * other lists in loadList() and the next pages in addData(), counting the profiles received in
 * startIndex. The parameter is a Bundle built by createParameter.
 */
public class ProfileListFragment extends BaseFragment<Bundle> {

	public static final String EXTRA_PROFILE_LIST_KEY = "profileListKey";
	public static final String EXTRA_PROFILE_ID = "profileId";
	public static final String EXTRA_SUBSCRIPTION_STATUS = "subscriptionStatus";
	public static final String EXTRA_SUBSCRIBE_TYPE = "subscribeType";
	public static final String EXTRA_DIRECT_SET = "directSet";
	public static final String EXTRA_SELECTED_ID = "selectedId";
	public static final String EXTRA_TYPE_NAVIGATION = "typNavigation";
	public static final String EXTRA_TITLE_NAVIGATION = "titleNavigation";

	protected GalrolixListView lvProfiles;
	protected ProfileListAdapter adapter;
	private View footer;

	protected ProfileList profileList;
	protected String profileListKey;
	protected Long profileId;
	protected boolean forceTalk;
	protected SubscriptionStatus subscriptionStatusFilter;
	/**
	 * "subscribers" or "subscribed".
	 */
	protected String subscribeStatus;
	private boolean directSet;
	private Long selectedId;
	private String titleNavigation;

	/**
	 * Number of profiles received; the offset of the next page.
	 */
	protected int startIndex = 0;
	protected int nbResult = 20;
	protected boolean loading = false;
	/**
	 * Next pages are requested when the list reaches its end.
	 */
	protected boolean loadingNext = true;
	/**
	 * An empty list is replaced by a message.
	 */
	protected boolean emptyListMessage = false;

	@Override
	protected int getLayoutId() {
		return R.layout.profile_list_view;
	}

	@Override
	public void init() {
		Bundle parameter = getParameter();
		if (parameter != null) {
			profileListKey = parameter.getString(EXTRA_PROFILE_LIST_KEY);
			if (parameter.containsKey(EXTRA_PROFILE_ID)) {
				profileId = parameter.getLong(EXTRA_PROFILE_ID);
			}
			forceTalk = parameter.getBoolean(ProfileBaseCell.KEY_FORCETALK, false);
			if (parameter.getString(EXTRA_SUBSCRIPTION_STATUS) != null) {
				subscriptionStatusFilter = SubscriptionStatus.valueOf(parameter.getString(EXTRA_SUBSCRIPTION_STATUS));
			}
			subscribeStatus = parameter.getString(EXTRA_SUBSCRIBE_TYPE);
			directSet = parameter.getBoolean(EXTRA_DIRECT_SET, false);
			if (parameter.containsKey(EXTRA_SELECTED_ID)) {
				selectedId = parameter.getLong(EXTRA_SELECTED_ID);
			}
			titleNavigation = parameter.getString(EXTRA_TITLE_NAVIGATION);
			if (parameter.getString(EXTRA_TYPE_NAVIGATION) != null) {
				getBaseActivity().setTypeNavigationConfiguration(parameter.getString(EXTRA_TYPE_NAVIGATION));
			}
			if (titleNavigation != null) {
				getBaseActivity().setNavigationBarTitle(titleNavigation);
			}
		}

		GalrolixListView listView = (GalrolixListView) getView().findViewById(R.id.lvProfiles);
		// init runs again on a refresh; the list is set up once per view.
		if (listView == lvProfiles) {
			return;
		}
		lvProfiles = listView;
		lvProfiles.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The footer stays while the last page was full; reaching it asks for the next one.
				if (loadingNext && !loading && profileList != null && lvProfiles.getFooterViewsCount() != 0
						&& firstVisibleItem + visibleItemCount == totalItemCount) {
					addData();
				}
			}
		});
		footer = getActivity().getLayoutInflater().inflate(R.layout.loading_footer, lvProfiles, false);
	}

	@Override
	public void load() throws Exception {
		startIndex = 0;
		profileList = loadList();
	}

	/**
	 * Loads the first page of the list.
	 */
	protected ProfileList loadList() throws Exception {
		return new GetProfileListFromKeyTask(profileListKey, getBaseActivity()).execute();
	}

	@Override
	public void bind() {
		if (profileList != null) {
			adapter = new ProfileListAdapter(getBaseActivity(), profileList, getImageModel());
			adapter.setFragment(this);
			adapter.setForceTalk(forceTalk);
			if (selectedId != null) {
				adapter.setSelectedId(selectedId);
			}
			// A list set directly selects a single profile when tapped.
			adapter.setSubscription(directSet, ProfileListAdapter.SubscriptionMode.SINGLE);
			lvProfiles.setAdapter(adapter);
		}
		displayBottomProgressBar(profileList != null && isFullPage(startIndex));
		if (emptyListMessage && (profileList == null || profileList.getElements() == null || profileList.getElements().isEmpty())) {
			showMessage(Resources.StringResources.FEEDS_EMPTY);
		}
	}

	/**
	 * Loads the next page; nothing by default, the list being whole.
	 */
	public void addData() {
	}

	/**
	 * Shows the elements of profileList after a page was added.
	 */
	public void refreshList() {
		if (adapter != null && profileList != null && profileList.getElements() != null) {
			adapter.setItems(profileList.getElements());
			adapter.notifyDataSetChanged();
		}
	}

	public void displayBottomProgressBar(boolean visible) {
		if (visible && lvProfiles.getFooterViewsCount() == 0) {
			lvProfiles.addFooterView(footer);
		} else if (!visible && lvProfiles.getFooterViewsCount() > 0) {
			lvProfiles.removeFooterView(footer);
		}
	}

	/**
	 * True when count fills whole pages, so that another page may follow.
	 */
	public boolean isFullPage(int count) {
		return count > 0 && count % nbResult == 0;
	}

	@Override
	public String getTitle() {
		return titleNavigation;
	}

	public static ProfileListFragment createFragment(String profileListKey, boolean forceTalk) {
		ProfileListFragment fragment = new ProfileListFragment();
		Bundle parameter = createParameter(profileListKey);
		parameter.putBoolean(ProfileBaseCell.KEY_FORCETALK, forceTalk);
		fragment.setParameter(parameter);
		return fragment;
	}

	public static Bundle createParameter(String profileListKey) {
		Bundle parameter = new Bundle();
		parameter.putString(EXTRA_PROFILE_LIST_KEY, profileListKey);
		return parameter;
	}

	public static Bundle createParameter(String profileListKey, String typeNavigation) {
		Bundle parameter = createParameter(profileListKey);
		parameter.putString(EXTRA_TYPE_NAVIGATION, typeNavigation);
		return parameter;
	}

	public static Bundle createParameter(String profileListKey, boolean directSet, Long selectedId) {
		Bundle parameter = createParameter(profileListKey);
		parameter.putBoolean(EXTRA_DIRECT_SET, directSet);
		if (selectedId != null) {
			parameter.putLong(EXTRA_SELECTED_ID, selectedId);
		}
		return parameter;
	}

	public static Bundle createParameter(Long profileId, boolean forceTalk) {
		Bundle parameter = new Bundle();
		if (profileId != null) {
			parameter.putLong(EXTRA_PROFILE_ID, profileId);
		}
		parameter.putBoolean(ProfileBaseCell.KEY_FORCETALK, forceTalk);
		return parameter;
	}

	public static Bundle createParameter(String profileListKey, Long profileId, Boolean forceTalk,
			SubscriptionStatus subscriptionStatus, String subscribeType) {
		Bundle parameter = createParameter(profileId, forceTalk != null && forceTalk);
		parameter.putString(EXTRA_PROFILE_LIST_KEY, profileListKey);
		if (subscriptionStatus != null) {
			parameter.putString(EXTRA_SUBSCRIPTION_STATUS, subscriptionStatus.toString());
		}
		parameter.putString(EXTRA_SUBSCRIBE_TYPE, subscribeType);
		return parameter;
	}
}
