/*
 * Runs a profile search screen on the activity's shared search view. Each keystroke restarts a 350
 * ms timer. When it fires, the shared ProfileList is cleared and refilled from a server search,
 * plus an immediate local search when pagination is off. The configuration flag isPaginateSearch
 * picks the mode. Without pagination, server results are filtered for events, the list is sorted
 * and the user's own profile is removed. With pagination, an endless scroll listener asks for the
 * next page from startIndex. An empty query shows the optional suggestion list loaded in load(),
 * and init() creates the views and adapter that bind() and the callbacks rely on.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.adapter.SearchProfilesAdapter;
import com.galrolix.framework.component.GalrolixListView;
import com.galrolix.framework.component.GalrolixSearchView;
import com.galrolix.framework.component.EndlessScrollListener;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.controller.SearchProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.SearchModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class SearchProfilesFragment extends BaseFragment<Bundle> {
    private static final String PROFILE_LIST_KEY_SUGGESTIONS = "profileListKeySuggestions";

    private static final String KEY_FORCE_TALK = "forceTalk";
    private static final String KEY_SUBSCRIBE = "subscribe";
    private static final String KEY_HIDE_NAVBAR = "hideNavbar";
    private static final String KEY_FROM_MENU = "fromMenu";
    private static final String KEY_PROFILE_TYPE = "profileTypeKey";
    private static final String KEY_SEARCH_HINT = "searchhint";
    protected boolean forceTalk;
    protected boolean subscribe;
    protected boolean hideNavbar;
    protected boolean fromMenu;

    protected ProfileList profileList;

    protected LayoutInflater inflater;

    protected SearchProfilesAdapter adapter;
    protected ProfileListAdapter adapterSuggestions;

    protected GalrolixSearchView searchView;

    protected GalrolixListView lvResults;

    protected EndlessScrollListener endlessScrollListener;

    protected SearchProfileTask searchProfileLoadingNextTask;

    protected SearchProfileTask searchProfileTask;
    protected boolean loading = false;

    protected boolean loadingNext = true;
    /**
     * Number of profile items accepted from the server since the last clearItems(). It is the
     * offset sent with the next server request, and isFullPage() compares it against page
     * multiples.
     */
    int startIndex = 0;

    protected String profileTypeKey = null;
    protected String profileListKeySuggestions = null;

    protected String searchHint = null;

    protected ProfileList profileListSuggestions;

    private View footer;

    /**
     * Receives every server search result. The loading flag it maintains is what stops the endless
     * scroll listener from starting a second request while one is running.
     */
    private Task.ITaskListener<ProfileList> listenerServerSearch = new Task.ITaskListener<ProfileList>() {
        @Override
        public void onStart() {
            loading = true;
            // Without pagination the footer only acts as a spinner for the one request. In
            // paginate mode its visibility is decided after the result arrives.
            if(!GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
                displayBottomProgressBar(true);
            }
        }

        @Override
        public void onCancel() {
            loading = false;
            if(!GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
                displayBottomProgressBar(false);
            }
        }

        @Override
        public void onSuccess(ProfileList result) {
            ProfileList finalResult = new ProfileList();

            // A null result or null element list adds nothing. Then only the footer (non-paginate)
            // and the loading flag are reset below.
            if ((result != null) && (result.getElements() != null)) {
                for (IProfileListElement ielement : result.getElements()) {
                    // Elements that are not ProfileListItem keep this false, so they are dropped
                    // and only profile items reach the list.
                    boolean validProfile = false;
                    if (ielement instanceof ProfileListItem) {
                        ProfileListItem item = (ProfileListItem) ielement;
                        // filter on event
                        if(!GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {

                            // Example without pagination: an event the user is not subscribed to
                            // is kept only when ProfileModel.isPostEvent accepts it for the
                            // current time. A subscribed event or any other type is kept.
                            if (item.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT)) {
                                // we are not subscriber to event
                                if (item.getSubscriptionStatus() != SubscriptionStatus.YES) {
                                    Date currentDate = new Date(System.currentTimeMillis());
                                    validProfile = ProfileModel.getInstance().isPostEvent(item, currentDate);
                                } else {
                                    validProfile = true;
                                }
                            } else {
                                validProfile = true;
                            }
                        } else {
                            validProfile = true;
                        }

                        // the profile type configuration decides whether search is enabled for this profile
                        ProfileTypeConfiguration conf = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(item.getType());
                        // When a configuration exists for the item's type, its search flag must
                        // also allow the profile kept above.
                        if(conf != null) {
                            validProfile = validProfile && conf.isSearchEnabled();
                        }
                    }

                    if (validProfile) {
                        if (ielement instanceof ProfileListItem) {
                            // Only kept items advance the offset. Filtered-out profiles therefore
                            // shift where the next page request starts.
                            startIndex++;
                        }
                        finalResult.getElements().add(ielement);
                    }
                }

                // Server results are appended as a page on top of whatever local search or earlier
                // pages already added.
                profileList.addPage(finalResult);
                if(GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
                    // keep the loading footer only if a next page may exist
                    if (!isFullPage(startIndex)) {
                        displayBottomProgressBar(false);
                    } else {
                        displayBottomProgressBar(true);
                    }
                    // A new scroll listener is attached after each page, so the list's end can
                    // trigger the following page.
                    resetEndLessScrollListener();
                }

                bindItemsToList();
            }
            if(!GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
                displayBottomProgressBar(false);
            }

            loading = false;
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            if(!GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
                displayBottomProgressBar(false);
            }
            loading = false;
        }
    };

    /**
     * Debounce timer: the tick interval equals the total duration, so onTick does no work and only
     * onFinish matters. launchSearch cancels and restarts it on each change, so a search runs 350
     * ms after the last keystroke.
     */
    private CountDownTimer timerTextType = new CountDownTimer(350L, 350L) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            CharSequence querySearch = searchView.getQuery();
            // Results are cleared and any running server search is cancelled even when the query
            // is blank, so an emptied field leaves an empty list when no suggestions are loaded.
            clearItems();
            if (!TextUtils.isEmpty(querySearch)) {
                // Trimming means a query of only spaces passes the first check but still starts no
                // search.
                String strQuerySearch = querySearch.toString().trim();
                if (!TextUtils.isEmpty(strQuerySearch)) {

                    // In non-paginate mode local matches appear at once, and server matches are
                    // added and re-sorted when they arrive.
                    if(!GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
                        startLocalSearch(strQuerySearch);
                    }
                    startServerSearch(strQuerySearch);

                }
            }
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.search_friends;
    }

    @Override
    public void init() {
        // Reads the creation Bundle and builds the list adapter around profileList. The footer it
        // inflates and the adapter are both used by bind() and the search callbacks.
        inflater = LayoutInflater.from(getActivity());
        lvResults = (GalrolixListView) getView().findViewById(R.id.lvResults);

        searchView = getBaseActivity().getSearchView();

        // Bundle.getBoolean returns false for a missing key, so absent flags default to false.
        forceTalk = getParameter().getBoolean(KEY_FORCE_TALK);
        subscribe = getParameter().getBoolean(KEY_SUBSCRIBE);
        hideNavbar = getParameter().getBoolean(KEY_HIDE_NAVBAR);
        fromMenu = getParameter().getBoolean(KEY_FROM_MENU);
        searchHint = getParameter().getString(KEY_SEARCH_HINT);

        // The hint is applied only when the caller supplied one, and otherwise the search view
        // keeps its current hint.
        if (searchHint != null) {
            searchView.setQueryHint(searchHint);
        }

        if (getParameter().containsKey(KEY_PROFILE_TYPE)) {
            profileTypeKey = getParameter().getString(KEY_PROFILE_TYPE);

        }

        if (getParameter().containsKey(PROFILE_LIST_KEY_SUGGESTIONS)) {
            profileListKeySuggestions = getParameter().getString(PROFILE_LIST_KEY_SUGGESTIONS);
        }

        // The list is created only once per fragment instance, so an existing list and its items
        // survive a repeated init().
        if (profileList == null) {
            profileList = new ProfileList();

            profileList.setElements(new ArrayList<IProfileListElement>());
            profileList.setSections(new ArrayList<>());
        }

        if (hideNavbar) {
            ((BaseActivity) getActivity()).hideNavigationBar();
            ((BaseActivity) getActivity()).setDisplayNavbarOnFragmentChange(true);
        } else {
            ((BaseActivity) getActivity()).setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.SEARCH);
        }

        // Both the left button's click listener and the activity's back action route to finish().
        getBaseActivity().getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });

        // These adapter settings are repeated in clearItems(), which must be kept in step when a
        // setting is added here.
        adapter = new SearchProfilesAdapter((BaseActivity) getActivity(), profileList, getImageModel());
        adapter.setFragment(this);
        adapter.setForceTalk(forceTalk);
        adapter.setSubscription(subscribe);
        adapter.setMenuStyle(true);

        ((BaseActivity) getActivity()).setBtLeftAction(BaseActivity.ButtonAction.BACK, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        footer = inflater.inflate(R.layout.loading_footer, lvResults, false);

        // In non-paginate mode no scroll listener is attached, so scrolling never requests more
        // data.
        if(GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
            resetEndLessScrollListener();
        }
    }

    @Override
    public void load() throws Exception {
        // suggestions
        if (!TextUtils.isEmpty(profileListKeySuggestions)) {
            // Runs only when a suggestions key was passed. The task is executed directly here, not
            // through a listener, and the suggestion adapter wraps its result.
            profileListSuggestions = new GetProfileListFromKeyTask(profileListKeySuggestions, (BaseActivity) getActivity()).execute();
            adapterSuggestions = new ProfileListAdapter((BaseActivity) getActivity(), profileListSuggestions, getImageModel());
            adapterSuggestions.setFragment(this);
        }
    }

    @Override
    public void bind() {
        // The footer is added once. displayBottomProgressBar also adds it on demand, so both paths
        // check the footer count first.
        if (lvResults.getFooterViewsCount() == 0) {
            lvResults.addFooterView(footer);
        }
        // The suggestion list is shown only when the query is empty and suggestions were loaded.
        // Otherwise the search adapter is shown even if it is still empty.
        if (TextUtils.isEmpty(searchView.getQuery()) && adapterSuggestions != null) {
            lvResults.setAdapter(adapterSuggestions);
        } else {
            lvResults.setAdapter(adapter);
        }
        displayBottomProgressBar(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                launchSearch(query);
                // Returning false from both callbacks leaves the search view's default handling in
                // place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                launchSearch(newText);
                return false;
            }
        });
        // Opens the search view expanded so typing can start right away.
        searchView.setIconified(false);
    }

    /**
     * Switches between the suggestion list and the search list and starts the debounce timer for
     * non-empty text.
     */
    private void launchSearch(String query) {
        if (TextUtils.isEmpty(query)) {
            // suggestions
            if (adapterSuggestions != null) {
                timerTextType.cancel();
                lvResults.setAdapter(adapterSuggestions);
            }
        } else {
            lvResults.setAdapter(adapter);
            timerTextType.cancel();
            timerTextType.start();
        }
    }

    /**
     * Cancels the running server task and empties elements and sections. It also resets startIndex
     * to 0, so the next server request starts from the first result, and binds a freshly built
     * adapter over the same profileList.
     */
    protected void clearItems() {
        if (searchProfileTask != null) {
            searchProfileTask.cancel();
        }
        searchProfileTask = null;
        profileList.getElements().clear();
        profileList.getSections().clear();
        startIndex = 0;
        adapter = new SearchProfilesAdapter((BaseActivity) getActivity(), profileList, getImageModel());
        adapter.setFragment(this);
        adapter.setForceTalk(forceTalk);
        adapter.setSubscription(subscribe);
        adapter.setMenuStyle(true);
        lvResults.setAdapter(adapter);

        bindItemsToList();
    }

    protected void startLocalSearch(String query) {
        // Uses the same profile type filter and forceTalk flag as the server search, and returns
        // synchronously.
        ProfileList newPage = SearchModel.getInstance().searchProfilesAndList(query, profileTypeKey, forceTalk);
        profileList.addPage(newPage);

        bindItemsToList();
    }

    /**
     * Cancels any previous request so the listener handles only the latest query. For a new query
     * the offset is 0 because clearItems ran just before; from addData it is the running count of
     * accepted items.
     */
    protected void startServerSearch(String query) {

        if (searchProfileTask != null) {
            searchProfileTask.cancel();
        }
        searchProfileTask = null;
        // Without a profile type key the task is built with the query alone. Otherwise it is
        // limited to that type.
        if (profileTypeKey == null) {
            searchProfileTask = new SearchProfileTask((BaseActivity) getActivity(), query);
        } else {
            searchProfileTask = new SearchProfileTask((BaseActivity) getActivity(), query, profileTypeKey);
        }
        searchProfileTask.setAllZones(GalrolixApp.getInstance().getConfiguration().isSearchAllZonesEnabled());
        searchProfileTask.setLoadingVisible(true);
        searchProfileTask.setErrorVisible(false);
        searchProfileTask.setStartIndex(startIndex);

        searchProfileTask.executeAsync(listenerServerSearch);
    }

    /**
     * Pushes the current elements into the adapter. In non-paginate mode it first sorts and
     * removes the user's own profile.
     */
    private void bindItemsToList() {
        if (!GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
            // Sorts ascending by public subscriber count when both counts are present. When both
            // counts are null it compares lower-cased display names. When only one is null, or
            // either element is not a profile item, the pair compares as equal.
            Collections.sort(profileList.getElements(), new Comparator<IProfileListElement>() {
                @Override
                public int compare(IProfileListElement lhs, IProfileListElement rhs) {
                    int i = 0;
                    if ((lhs instanceof ProfileListItem) && (rhs instanceof ProfileListItem)) {
                        ProfileListItem lhsI = (ProfileListItem) lhs;
                        ProfileListItem rhsI = (ProfileListItem) rhs;
                        if ((lhsI.getPublicSubscribersCount() != null) && (rhsI.getPublicSubscribersCount() != null)) {
                            i = lhsI.getPublicSubscribersCount().compareTo(rhsI.getPublicSubscribersCount());
                        } else if (lhsI.getPublicSubscribersCount() == rhsI.getPublicSubscribersCount()) {
                            i = lhsI.getDisplayName().toLowerCase(Locale.getDefault()).compareTo(rhsI.getDisplayName().toLowerCase(Locale.getDefault()));
                        }
                    }
                    return i;
                }
            });

            // Removing the logged-in profile after every bind keeps it out of mixed local and
            // server results.
            if (LoginModel.getInstance().getMyProfile() != null) {
                profileList.removeProfile(LoginModel.getInstance().getMyProfile().getProfileId());
            }
        }
        adapter.setItems(profileList.getElements());
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing before init() has inflated the footer. The footer view and its inner rlBeSup
     * layout are shown or hidden together.
     */
    protected void displayBottomProgressBar(boolean visible) {
        if (footer != null) {
            if (lvResults.getFooterViewsCount() == 0) {
                lvResults.addFooterView(footer);
            }
            if (visible) {
                footer.setVisibility(View.VISIBLE);
                RelativeLayout rlBeSup = (RelativeLayout) footer.findViewById(R.id.rlBeSup);

                rlBeSup.setVisibility(View.VISIBLE);
                if(GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
                    // In paginate mode the selection is moved to the last row after every change,
                    // which keeps the footer in view.
                    lvResults.setSelection(lvResults.getCount() - 1);
                }
            } else {
                footer.setVisibility(View.GONE);
                RelativeLayout rlBeSup = (RelativeLayout) footer.findViewById(R.id.rlBeSup);
                rlBeSup.setVisibility(View.GONE);
                if(GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
                    lvResults.setSelection(lvResults.getCount() - 1);
                }
            }
        }
    }

    /**
     * Restores the navigation bar and resets the shared search view before going back. The search
     * view outlives this fragment, so its focus listener, focus and query are cleared for the next
     * screen.
     */
    public void finish() {
        ((BaseActivity) getActivity()).showNavigationBar();
        searchView.setOnFocusChangeListener(null);
        searchView.clearFocus();
        // The query is emptied without submitting it.
        searchView.setQuery("", false);
        getBaseActivity().backFragment();
    }

    /**
     * Replaces the scroll listener with one bound to the current state. Its end callback starts a
     * new page only when no request is running and the footer is still attached.
     */
    protected void resetEndLessScrollListener() {
        endlessScrollListener = new EndlessScrollListener(new EndlessScrollListener.Listener() {

            @Override
            public void end() {
                if (!loading && profileList != null) {
                    if (lvResults.getFooterViewsCount() != 0) {
                        addData();
                    }
                }

            }
        });
        lvResults.setOnScrollListener(endlessScrollListener);
    }

    /**
     * Requests the next page for the current trimmed query. It does nothing outside paginate mode
     * or when the query is empty.
     */
    public void addData() {
        if(GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
            CharSequence querySearch = searchView.getQuery();
            if (!TextUtils.isEmpty(querySearch)) {
                String strQuerySearch = querySearch.toString().trim();
                startServerSearch(strQuerySearch);
            }
        }
    }

    /**
     * Tells whether index lies exactly on a page boundary of the task's result size. It counts
     * profile items in the list to find the number of whole pages, and is false when no list
     * exists.
     */
    protected boolean isFullPage(int index) {
        boolean result = false;
        int itemCount = 0;
        if (profileList != null) {
            for(IProfileListElement item : profileList.getElements()) {
                if(item instanceof ProfileListItem) {
                    itemCount++;
                }
            }

            // Example with 20 results per page: 45 items gives page 2, boundary 40, so an index of
            // 45 returns false. 40 items gives boundary 40, so an index of 40 returns true.
            int page = (itemCount / searchProfileTask.getNbResult());
            if(index == (page * searchProfileTask.getNbResult())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also resets the search view and goes back through finish(), and the key is still
        // passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static SearchProfilesFragment createFragment(boolean subscribe, boolean forceTalk, boolean hideNavBar,
                                                        boolean fromMenu) {
        // Each shorter overload passes null for the remaining optional arguments.
        return createFragment(subscribe, forceTalk, hideNavBar, fromMenu, null);
    }

    public static SearchProfilesFragment createFragment(boolean subscribe, boolean forceTalk, boolean hideNavBar,
                                                        boolean fromMenu, String profileTypeKey) {
        return createFragment(subscribe, forceTalk, hideNavBar, fromMenu, profileTypeKey, null);
    }

    public static SearchProfilesFragment createFragment(boolean subscribe, boolean forceTalk, boolean hideNavBar,
                                                        boolean fromMenu, String profileTypeKey, String profileListKeySuggestions) {
        return createFragment(subscribe, forceTalk, hideNavBar, fromMenu, profileTypeKey, profileListKeySuggestions, null);
    }

    public static SearchProfilesFragment createFragment(boolean subscribe, boolean forceTalk, boolean hideNavBar,
                                                        boolean fromMenu, String profileTypeKey, String profileListKeySuggestions, String searchPlaceHolder) {
        // The Bundle is attached as the fragment's parameter, which init() reads through
        // getParameter().
        SearchProfilesFragment sfFrag = new SearchProfilesFragment();
        sfFrag.setParameter(createParameter(subscribe, forceTalk, hideNavBar, fromMenu, profileTypeKey, profileListKeySuggestions, searchPlaceHolder));
        return sfFrag;
    }

    public static Bundle createParameter(boolean subscribe, boolean forceTalk, boolean hideNavBar,
                                         boolean fromMenu) {
        return createParameter(subscribe, forceTalk, hideNavBar, fromMenu, null);
    }

    public static Bundle createParameter(boolean subscribe, boolean forceTalk, boolean hideNavBar,
                                         boolean fromMenu, String profileTypeKey) {
        return createParameter(subscribe, forceTalk, hideNavBar, fromMenu, profileTypeKey, null);
    }

    public static Bundle createParameter(boolean subscribe, boolean forceTalk, boolean hideNavBar,
                                         boolean fromMenu, String profileTypeKey, String profileListKeySuggestions) {
        return createParameter(subscribe, forceTalk, hideNavBar, fromMenu, profileTypeKey, profileListKeySuggestions, null);
    }

    public static Bundle createParameter(boolean subscribe, boolean forceTalk, boolean hideNavBar,
                                         boolean fromMenu, String profileTypeKey, String profileListKeySuggestions, String searchPlaceHolder) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SUBSCRIBE, subscribe);
        bundle.putBoolean(KEY_FORCE_TALK, forceTalk);
        bundle.putBoolean(KEY_HIDE_NAVBAR, hideNavBar);
        bundle.putBoolean(KEY_FROM_MENU, fromMenu);
        // The hint is stored whenever non-null, even if empty. The type and suggestion keys are
        // stored only when non-empty, so init's containsKey checks leave those fields null
        // otherwise.
        if (searchPlaceHolder != null) {
            bundle.putString(KEY_SEARCH_HINT, searchPlaceHolder);
        }
        if (!TextUtils.isEmpty(profileTypeKey)) {
            bundle.putString(KEY_PROFILE_TYPE, profileTypeKey);
        }
        if (!TextUtils.isEmpty(profileListKeySuggestions)) {
            bundle.putString(PROFILE_LIST_KEY_SUGGESTIONS, profileListKeySuggestions);
        }

        return bundle;
    }
}
