/*
 * Shows search results for profiles both as Google Map markers and as a list inside a sliding-up
 * panel laid over the map, with an optional text-search bar that can filter by a parent category.
 * load() resolves the parent filter and category list before calling the superclass load. bind()
 * then builds the category adapter, places the panel, frames the camera on the results and starts
 * paging. After that, camera moves either reload profiles around the new map centre (AUTO) or
 * reveal a refresh button (MANUAL), and each full page of nbResult results triggers the next until
 * maxResultsDisplayed is reached. Panel callbacks, map listeners and marker selection coordinate
 * through shared fields such as currentDisplayMode, clusterSelected, selectedMarker and
 * cameraChangedByUser.
 */
package com.galrolix.framework.component;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.MapCustomInfoWindowAdapter;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.adapter.cell.CategoryCell;
import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.adapter.cell.SearchProfileFullCell;
import com.galrolix.framework.component.slidinguppanel.SlidingUpPanelLayout;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetChildrenProfilesTask;
import com.galrolix.framework.controller.GetMapMarkerOptionsTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.controller.LoadDataSlidePageViewTask;
import com.galrolix.framework.controller.SearchProfileTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.MapModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.ProfileListSearchItem;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends ProfileListView. The inherited adapter, profileList and lvProfiles hold the results that
 * the map markers and the sliding panel both display; the adapter's items can be narrowed to one
 * marker's cluster while profileList keeps the whole result set.
 */
public class ProfileListViewSearch extends ProfileListView {
    /**
     * Panel states used throughout: HIDDEN collapses the panel to 1 px with the list gone,
     * ONE_ITEM collapses it to the height of the first cell or of the count header, ANCHORED opens
     * it to SLIDEPANEL_ANCHOR_POSITION, and FULL expands it completely.
     */
    public enum ProfileListDisplayMode { HIDDEN, ONE_ITEM, ANCHORED, FULL }
    /**
     * How a camera move made by the user is handled: DISABLED ignores it, AUTO resets paging and
     * searches again around the new map centre, and MANUAL shows the refresh button once the
     * visible area leaves the last searched region.
     */
    public enum MapCameraChangeMode { DISABLED, AUTO, MANUAL }
    /**
     * When a listener is set, tapping a marker hands that marker's items to it, and the adapter
     * and panel are left unchanged.
     */
    public interface  OnItemsSelectedListener { public void onItemsSelected (List<ProfileListSearchItem> items);}

    /**
     * Anchor point given to the sliding panel as a fraction of its travel; restoreState first
     * opens to this value plus 0.005 and then returns to it.
     */
    private final float SLIDEPANEL_ANCHOR_POSITION = 0.45f;
    /**
     * Default page size for each search request; getProfileListTask restores nbResult to this
     * value after building its task.
     */
    private final int PAGINATION_NB_RESULTS = 25;
    /**
     * Height in dp of the result-count header; when more than one item is listed it also becomes
     * the collapsed panel height, e.g. 70 dp at density 2.0 gives 140 px.
     */
    private final int NB_RESULTS_HEADER_VIEW_HEIGHT = 70;
    /**
     * Marker height in dp, used as the edge padding of every camera bounds update and as the map's
     * top padding when the search bar is hidden.
     */
    private final int MARKER_HEIGHT = 45;

    /**
     * Free-text query sent with map and list searches; clearFilter resets it to an empty string,
     * and text typed in etSearch is not stored here.
     */
    private String query = "";
    /**
     * Profile type filter passed unchanged to every SearchProfileTask built here.
     */
    private String profileTypeKey = null;
    /**
     * Parent filter for searches. load() may set it from parentKey, a tap on a category sets it,
     * and clearFilter clears it.
     */
    private Long parentId = null;
    /**
     * When set, load() fetches this profile's name for the title and its first 200 children as the
     * category list.
     */
    private Long topParentId = null;
    private String parentName;
    private String topParentName;
    /**
     * Key of a parent profile; when non-blank, initSearch turns text search off, and load()
     * resolves it into parentId and parentName.
     */
    private String parentKey = null;
    private Long subscribedId = null;
    private Long subscriberId = null;
    private Long parentSubscribedId = null;
    private Long parentSubscriberId = null;
    /**
     * Category list shown in the text-search overlay when the search field is empty; loaded by
     * load(), either as children of topParentId or from parentProfileListKey.
     */
    private ProfileList parentProfileList;
    /**
     * Centre of the current search. refreshData resets it to the device location, and loadProfiles
     * moves it to the map centre.
     */
    private Double latitude = null;
    private Double longitude = null;
    /**
     * Device location captured once in the constructor, or null if LocationService had none; sent
     * with every search.
     */
    private Double myLatitude = null;
    private Double myLongitude = null;
    private Long distanceMax = null;
    /**
     * Offset of the next page to request. It is reset to 0 for each new search and advanced by
     * checkIfNextPageMustBeLoaded.
     */
    private Integer startIndex = 0;
    private Boolean allZones = null;
    /**
     * Number of results requested per page, compared with the size of each returned page to decide
     * whether another page follows.
     */
    private int nbResult = PAGINATION_NB_RESULTS;
    private boolean showMap = true;
    /**
     * Also decides, at initGoogleMap time only, whether the refresh button gets its click
     * listener, so it must be set before init() to take effect there.
     */
    private MapCameraChangeMode mapCameraChangeMode = MapCameraChangeMode.MANUAL;
    /**
     * Paging stops once startIndex reaches this value: with pages of 25 and a cap of 200, eight
     * full pages are fetched (offsets 0 to 175), then startIndex becomes 200 and no further
     * request is made.
     */
    private int maxResultsDisplayed = 200;
    private boolean trafficEnabled = false;
    private boolean textSearch = false;
    /**
     * Key of the profile list offered as categories; the constructor keeps it only when the map is
     * shown.
     */
    private String parentProfileListKey = null;
    /**
     * Mode requested by callers and applied on bind, whereas currentDisplayMode follows the
     * panel's actual state as reported by the slide callbacks.
     */
    private ProfileListDisplayMode displayMode = ProfileListDisplayMode.ANCHORED;
    private ProfileListDisplayMode currentDisplayMode;
    /**
     * When true, tapping a marker that holds a single profile first fetches that profile and only
     * then shows the selection.
     */
    private boolean loadProfileSelectMarker = false;
    private OnItemsSelectedListener itemsSelectedListener;
    /**
     * Task for map-area searches. Each call to loadProfiles cancels it before replacing it, and it
     * is also cancelled when the search field gains focus.
     */
    private SearchProfileTask searchProfileTask;
    /**
     * Task for the text-search overlay; refreshSearchText cancels it before starting a new one and
     * ignores results from any task that is no longer current.
     */
    private SearchProfileTask searchTextTask;
    /**
     * Category adapter, built only once in bind and reused by refreshSearchText whenever the
     * search text is empty.
     */
    private ProfileListAdapter parentAdapter;
    /**
     * Overlay list of text-search results or categories; while it is VISIBLE, camera changes,
     * marker rebinding, padding and zoom are all skipped.
     */
    private GalrolixListView lvTextSearchResults;
    /**
     * Set around each programmatic setText on etSearch so the TextWatcher does not treat the
     * change as user input and does not start a search.
     */
    private boolean changingParentName = false;
    private SlidingUpPanelLayout slidingPanel;
    private RelativeLayout rlMap;
    private RelativeLayout rlSearch;
    private RelativeLayout rlRefresh;
    private LinearLayout llRefreshProgress;
    private Button btRefresh;
    private EditText etSearch;
    private Button btClear;
    private MapView mapView;
    private TextView tvNbResults;
    /**
     * Visible map region recorded at the last bind or loadProfiles call; in MANUAL mode the
     * refresh button appears only when the current view is not inside it.
     */
    private VisibleRegion regionForRefresh = null;
    /**
     * Set by the refresh button so that the back key clears the filter; refreshData resets it.
     */
    private boolean hasRegionBeenRefresh = false;
    /**
     * Cleared before each programmatic camera move so that the next camera change is not treated
     * as user input; it is set back to true by that change or by any touch on the map.
     */
    private boolean cameraChangedByUser = true;
    private String searchPlaceHolder;
    private boolean enableTitleNavigation = false;
    private boolean isClusteringEnabled = true;

    private GoogleMap googleMap;
    /**
     * Maps each marker on the map to the profiles it groups. It is rebuilt on each successful
     * marker bind and shared with the info window adapter.
     */
    private Map<Marker, List<ProfileListSearchItem>> markerProfileMap = new HashMap<>();
    /**
     * True while the adapter lists only the items of a selected marker instead of the full
     * profileList.
     */
    private boolean clusterSelected = false;
    private Marker selectedMarker = null;
    /**
     * Last zoom level seen by the camera listener; markers are re-clustered only when the zoom
     * differs from it.
     */
    private float googleMapZoom = 0;

    /* Handle the back button (Search mode) */
    private boolean filterChanged = false;

    /**
     * Makes the first panel collapse frame the camera without animation, whatever the camera mode
     * or item count.
     */
    private boolean firstLaunch = true;

    /**
     * At most one marker computation is tracked at a time; cancelCurrentBindMarker stops it before
     * a new one starts or when data changes.
     */
    private GetMapMarkerOptionsTask getMarkerOptionsTask;

    /**
     * Reads the device location once. Because latitude and longitude are still null at this point,
     * the search centre starts at the device location, or stays null if none is known. Text search
     * and the parent list key are kept only when showMap is true; otherwise they stay false and
     * null.
     */
    public ProfileListViewSearch (SlidePagerFragment fragment, String profileTypeKey, boolean showMap, boolean textSearch, String parentProfileListKey) {
        super (fragment, false);

        this.profileTypeKey = profileTypeKey;
        this.showMap = showMap;

        Location location = LocationService.getInstance().getCurrentLocation();

        if (location != null) {

            this.myLatitude = location.getLatitude();
            this.myLongitude = location.getLongitude();
        } else {
            this.myLatitude = null;
            this.myLongitude = null;
        }
        if (latitude == null || longitude == null) {
            this.latitude = this.myLatitude;
            this.longitude = this.myLongitude;
        }
        this.startIndex = 0;
        if (this.showMap) {
            this.textSearch = textSearch;
            this.parentProfileListKey = parentProfileListKey;
        }
    }

    /**
     * Same as the main constructor, with no text search and no parent profile list.
     */
    public ProfileListViewSearch (SlidePagerFragment fragment, String profileTypeKey, boolean showMap) {
        this (fragment, profileTypeKey, showMap,false, null);
    }

    /**
     * Can be called before or after init(); bind also reapplies the hint in case etSearch did not
     * exist yet.
     */
    public void setSearchPlaceHolder (String searchPlaceHolder) {

        this.searchPlaceHolder = searchPlaceHolder;

        if (etSearch != null) {
            etSearch.setHint(searchPlaceHolder);
        }
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Long getDistanceMax() {
        return distanceMax;
    }

    public void setDistanceMax(Long distanceMax) {
        this.distanceMax = distanceMax;
    }

    public boolean isShowMap() {
        return showMap;
    }

    public void setShowMap(boolean showMap) {
        this.showMap = showMap;
    }

    public MapCameraChangeMode getMapCameraChangeMode() {
        return mapCameraChangeMode;
    }

    public void setMapCameraChangeMode(MapCameraChangeMode mapCameraChangeMode) {
        this.mapCameraChangeMode = mapCameraChangeMode;
    }

    @Override
    public int getNbResult() {
        return nbResult;
    }

    @Override
    public void setNbResult(int nbResult) {
        this.nbResult = nbResult;
    }

    public int getMaxResultsDisplayed() {
        return maxResultsDisplayed;
    }

    public void setMaxResultsDisplayed(int maxResultsDisplayed) {
        this.maxResultsDisplayed = maxResultsDisplayed;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
    }

    public boolean isTextSearch() {
        return textSearch;
    }

    public void setTextSearch(boolean textSearch) {
        this.textSearch = textSearch;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentKey() {
        return parentKey;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public Long getSubscribedId() {
        return subscribedId;
    }

    public void setSubscribedId(Long subscribedId) {
        this.subscribedId = subscribedId;
    }

    public Long getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(Long subscriberId) {
        this.subscriberId = subscriberId;
    }

    public Long getParentSubscribedId() {
        return parentSubscribedId;
    }

    public void setParentSubscribedId(Long parentSubscribedId) {
        this.parentSubscribedId = parentSubscribedId;
    }

    public Long getParentSubscriberId() {
        return parentSubscriberId;
    }

    public void setParentSubscriberId(Long parentSubscriberId) {
        this.parentSubscriberId = parentSubscriberId;
    }

    public ProfileListDisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * Sets both fields so the panel logic starts from the requested mode before any slide callback
     * reports a new one.
     */
    public void setDisplayMode(ProfileListDisplayMode displayMode) {
        this.displayMode = displayMode;
        this.currentDisplayMode = displayMode;
    }

    public boolean isLoadProfileSelectMarker() {
        return loadProfileSelectMarker;
    }

    public void setLoadProfileSelectMarker(boolean loadProfileSelectMarker) {
        this.loadProfileSelectMarker = loadProfileSelectMarker;
    }

    public OnItemsSelectedListener getItemsSelectedListener() {
        return itemsSelectedListener;
    }

    public void setItemsSelectedListener(OnItemsSelectedListener itemsSelectedListener) {
        this.itemsSelectedListener = itemsSelectedListener;
    }

    /**
     * Builds the search from the current filter fields, using distanceMax rather than the
     * visible-map distance that loadProfiles uses. nbResult is reset after the task is built, so a
     * larger page size applies to a single request: setNbResult(100) followed by this call asks
     * for 100 results and leaves nbResult back at 25.
     */
    @Override
    public BaseTask<ProfileList> getProfileListTask() {
        SearchProfileTask task = new SearchProfileTask(getActivity(), query, profileTypeKey, parentId, parentProfileListKey, subscriberId, subscribedId, parentSubscriberId, parentSubscribedId, latitude, longitude, myLatitude, myLongitude, distanceMax, startIndex, nbResult, topParentId);
        task.setAllZones(allZones);
        task.setLoadingVisible(true);

        // reset the nbResult to default value
        nbResult = PAGINATION_NB_RESULTS;

        return task;
    }

    @Override
    public Class<? extends ProfileBaseCell> getProfileBaseCell () { return SearchProfileFullCell.class; }

    @Override
    public int getLayoutId() {
        return R.layout.profile_list_view_with_map;
    }

    /**
     * super.init() must run first, because every view below is looked up in getView() and
     * initSlidePanel uses lvProfiles. initSearch runs before initGoogleMap, and initSlidePanel
     * runs in both branches.
     */
    @Override
    public void init() {
        super.init();

        getView().setVisibility(View.INVISIBLE);
        slidingPanel = (SlidingUpPanelLayout) getView().findViewById(R.id.slidingLayout);
        rlMap = (RelativeLayout) getView().findViewById(R.id.rlMap);
        mapView = (MapView) getView().findViewById(R.id.mapView);
        rlSearch = (RelativeLayout) getView().findViewById(R.id.rlSearch);
        etSearch = (EditText) getView().findViewById(R.id.etSearch);
        btClear = (Button) getView().findViewById(R.id.btClear);
        rlRefresh = (RelativeLayout) getView().findViewById(R.id.rlRefresh);
        llRefreshProgress = (LinearLayout) getView().findViewById(R.id.llRefreshProgress);
        btRefresh = (Button) getView().findViewById(R.id.btRefresh);
        lvTextSearchResults = (GalrolixListView) getView().findViewById(R.id.lvTextSearchResults);
        lvTextSearchResults.setVisibility(View.GONE);

        // Make sure the Google Map is loaded
        mapView.onCreate(null);

        if (showMap) {
            rlMap.setVisibility(View.VISIBLE);
            initSearch();
            initGoogleMap();
        } else {
            rlMap.setVisibility(View.GONE);
        }
        initSlidePanel();
    }

    /**
     * Sets up panel dragging, the anchor point and the state callbacks, and installs a single
     * result-count header at the top of lvProfiles.
     */
    @SuppressLint("NewApi")
    private void initSlidePanel () {

        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setScrollableView(lvProfiles, 0);
        slidingPanel.setAnchorPoint(SLIDEPANEL_ANCHOR_POSITION);
        slidingPanel.setOverlayed(false);
        // Each state callback records currentDisplayMode, recomputes the map padding for the new
        // panel height and, unless the camera is in AUTO mode or only one item is listed, reframes
        // the camera on the adapter items. Each callback also swaps the list's item-click
        // listener: tapping a row in the expanded panel collapses it to ONE_ITEM, and tapping a
        // row in the collapsed panel expands it to FULL.
        slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.d("TEST", "ProfileListViewSearch.onPanelSlide - " + slideOffset );
            }
            @Override
            public void onPanelExpanded(View panel) {
                Log.d("TEST", "ProfileListViewSearch.onPanelExpanded");
                rlRefresh.setVisibility(View.GONE);
                currentDisplayMode = ProfileListDisplayMode.FULL;

                calculateMapPadding(false);

                if (mapCameraChangeMode != MapCameraChangeMode.AUTO && adapter.getItems().size() > 1) {
                    calculateMapZoom(true);
                }

                lvProfiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        displayProfileList(ProfileListDisplayMode.ONE_ITEM);
                    }
                });
            }
            @Override
            public void onPanelCollapsed(View panel) {
                Log.d("TEST", "ProfileListViewSearch.onPanelCollapse");
                // While the text-search overlay is shown, collapsing keeps the HIDDEN mode set
                // when the search field gained focus.
                if (lvTextSearchResults.getVisibility() != View.VISIBLE) {
                    currentDisplayMode = ProfileListDisplayMode.ONE_ITEM;
                }

                etSearch.setEnabled(true);
                if (googleMap != null) {
                    googleMap.getUiSettings().setAllGesturesEnabled(true);
                }

                calculateMapPadding(firstLaunch);

                // The first collapse passes animateCamera as false, so the initial framing is
                // applied at once; later collapses animate.
                if (firstLaunch || (mapCameraChangeMode != MapCameraChangeMode.AUTO && adapter.getItems().size() > 1)) {
                    calculateMapZoom(!firstLaunch);
                    firstLaunch = false;
                }

                // Depends on the page size nbResult, not on how many items the adapter holds.
                if (nbResult > 1) {
                    lvProfiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            displayProfileList(ProfileListDisplayMode.FULL);
                        }
                    });
                }
            }

            @Override
            public void onPanelAnchored(View panel) {
                Log.d("TEST", "ProfileListViewSearch.onPanelAnchored");
                currentDisplayMode = ProfileListDisplayMode.ANCHORED;
                etSearch.setEnabled(true);
                if (googleMap != null) {
                    // Map gestures are turned off while the panel is anchored and turned back on
                    // when it collapses; expanding leaves them as they are.
                    googleMap.getUiSettings().setAllGesturesEnabled(false);
                }
                rlRefresh.setVisibility(View.GONE);

                calculateMapPadding(true);

                if (mapCameraChangeMode != MapCameraChangeMode.AUTO && adapter.getItems().size() > 1) {
                    calculateMapZoom(true);
                }
            }
        });

        lvProfiles.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Removes any header already tagged by an earlier run before adding a new one, so repeated
        // initialisation does not stack count headers.
        String headerTag = "headerLayout";

        for (int i = 0; i < lvProfiles.getHeaderViewsCount(); i++) {
            View view = lvProfiles.findViewWithTag(headerTag);
            if (view != null) {
                lvProfiles.removeHeaderView(view);
            }
        }

        // Count header, hidden until displayNbResultsHeaderView has more than one item to report;
        // its background is gray while pressed and white when not selected.
        tvNbResults = new TextView(getActivity());
        tvNbResults.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) Util.convertDpToPixel(NB_RESULTS_HEADER_VIEW_HEIGHT)));
        tvNbResults.setTextColor(Resources.ColorResources.GRAY_DARK);
        tvNbResults.setTextSize(16);
        tvNbResults.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tvNbResults.setPadding((int) Util.convertDpToPixel(10), 0, 0, 0);
        tvNbResults.setAllCaps(true);
        tvNbResults.setVisibility(View.GONE);
        tvNbResults.setEnabled(false);

        // The tag is set on this wrapper, which is the view the removal loop above looks for.
        FrameLayout headerLayout = new FrameLayout(getActivity());
        headerLayout.setTag(headerTag);
        headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        headerLayout.addView (tvNbResults);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Resources.ColorResources.GRAY));
        stateListDrawable.addState(new int[] { -android.R.attr.state_selected }, new ColorDrawable(Resources.ColorResources.WHITE));

        // setBackground only exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tvNbResults.setBackground(stateListDrawable);
        } else {
            tvNbResults.setBackgroundDrawable(stateListDrawable);
        }

        lvProfiles.addHeaderView(headerLayout);
    }

    /**
     * A non-blank parentKey turns text search off. The search bar is shown when text search is on
     * or a parent profile list key exists, but the edit field itself is shown only for text
     * search. The clear button starts hidden and resets the filter when tapped.
     */
    private void initSearch () {
        if (parentKey != null && !TextUtils.isEmpty(parentKey.trim())) {
            setTextSearch(false);
        }

        if (textSearch || parentProfileListKey != null) {
            rlSearch.setVisibility(View.VISIBLE);

            if (textSearch) {
                etSearch.setVisibility(View.VISIBLE);
                etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        Log.d("TEST", "OnFocusChange : " + hasFocus);

                        if (hasFocus) {
                            // Hide the profile list shortly after the focus is gained
                            final Timer focusTimer = new Timer();
                            // TimerTask runs on a background thread, so the panel change is posted
                            // to the UI thread; the timer cancels itself after its single run, and
                            // nothing happens if the activity is gone.
                            focusTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    focusTimer.cancel();
                                    BaseActivity activity = getActivity();

                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                displayProfileList(ProfileListDisplayMode.HIDDEN);
                                            }
                                        });
                                    }
                                }
                            }, 100);

                            // Cancel requests if there's a pending search when searching again.
                            if (searchProfileTask != null) {
                                searchProfileTask.cancel();
                            }

                            if (parentName != null) {
                                // Remove the current parentName filter to display the full list of parents
                                changingParentName = true;
                                etSearch.setText("");
                                changingParentName = false;
                            }

                            // With the parent name just cleared, the text is empty and the overlay
                            // shows the category list; otherwise it shows results for the text
                            // still in the field.
                            refreshSearchText(etSearch.getText().toString());
                        } else {
                            // If there's a parent filter, reselect it in the text view
                            // in case the user lose the focus without selecting an element
                            if (parentName != null && lvTextSearchResults.getVisibility() == View.GONE) {
                                changingParentName = true;
                                etSearch.setText(parentName);
                                changingParentName = false;
                            }
                        }

                        // The refresh bar is hidden on both gaining and losing focus.
                        rlRefresh.setVisibility(View.GONE);
                    }
                });

                // Each keystroke that is not programmatic marks the filter as changed and starts a
                // new overlay search on the trimmed text, cancelling the previous one.
                etSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!changingParentName) {
                            filterChanged = true;
                            refreshSearchText (s.toString().trim());
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    @Override
                    public void afterTextChanged(Editable s) { }
                });
            } else {
                etSearch.setVisibility(View.GONE);
            }

            // The clear button's label is drawn with the configured picto font loaded from the app
            // assets.
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), GalrolixApp.getInstance().getConfiguration().getDefaultPictoFont());
            btClear.setVisibility(View.GONE);
            btClear.setTypeface(font);
            btClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearFilter();
                }
            });
        } else {
            rlSearch.setVisibility(View.GONE);
        }
    }

    /**
     * If MapsInitializer throws, the map and text search are switched off and no map listeners are
     * installed, leaving googleMap null. Otherwise, this sets the default map options and wires
     * marker, map, camera, touch and info-window handlers.
     */
    private void initGoogleMap () {
        // Make sure the Google Map is loaded
        try {
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            showMap = false;
            textSearch = false;
            return;
        }

        // Initialization of the Google MAP
        googleMap = mapView.getMap();

        // Set the default settings of the map
        googleMap.setBuildingsEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.setMyLocationEnabled(true);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setTrafficEnabled(trafficEnabled);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);

        // Returning true consumes the click, so the map's default behaviour of centring on the
        // marker and opening its info window does not run; selectMarker handles the camera itself.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                selectMarker(marker);

                return true;
            }
        });

        // A tap on empty map closes the keyboard, drops the marker selection and restores the full
        // list if a cluster was being shown.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                hideKeyboard();
                bindAllItemsIfClustered();
            }
        });

        // Skipped while the overlay is visible. A zoom change re-clusters the markers. A user move
        // with a non-zero target is then handled according to the camera mode; any other change,
        // including the programmatic ones that cleared cameraChangedByUser, simply re-arms that
        // flag.
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("TEST", "camera postition : " + cameraPosition);

                if (lvTextSearchResults.getVisibility() != View.VISIBLE && cameraPosition != null) {
                    // Rebind the markers when the zoom level changes
                    if (cameraPosition.zoom != googleMapZoom) {
                        googleMapZoom = cameraPosition.zoom;
                        bindMarkers();
                    }

                    // A target with latitude or longitude exactly 0 goes to the else branch, like
                    // a programmatic move.
                    if (cameraChangedByUser && mapCameraChangeMode != MapCameraChangeMode.DISABLED && cameraPosition.target.latitude != 0 && cameraPosition.target.longitude != 0) {
                        if (mapCameraChangeMode == MapCameraChangeMode.MANUAL) {
                            if (!MapModel.getInstance().isVisibleRegionInsideMainRegion(googleMap.getProjection().getVisibleRegion(), regionForRefresh)) {
                                // Show the refresh view only if the visible area is outside the last refreshed one
                                rlRefresh.setVisibility(View.VISIBLE);
                                btRefresh.setVisibility(View.VISIBLE);
                                llRefreshProgress.setVisibility(View.GONE);
                            }
                        } else {
                            startIndex = 0;
                            // AUTO mode keeps every returned point, because deleteNoVisiblePoints
                            // is false.
                            loadProfiles (cameraPosition.target.latitude, cameraPosition.target.longitude, false);
                        }
                    } else {
                        cameraChangedByUser = true;
                    }
                }
            }
        });

        // Returning false lets the map still receive the gesture; the touch only marks the next
        // camera change as made by the user.
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch will set the camera has changed by the user
                cameraChangedByUser = true;
                return false;
            }
        });

        // Only ACTION_MOVE is consumed, so rows can still be tapped in the collapsed and anchored
        // states while scrolling is blocked.
        lvProfiles.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disable the scrolling of the listView when the panel is displayed as one item or anchored
                return (event.getAction() == MotionEvent.ACTION_MOVE && (currentDisplayMode == ProfileListDisplayMode.ONE_ITEM || currentDisplayMode == ProfileListDisplayMode.ANCHORED));
            }
        });

        // Opens the profile when the marker stands for a single item.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                ProfileListViewSearch.this.onClick(marker);
            }
        });

        if (mapCameraChangeMode == MapCameraChangeMode.MANUAL) {
            // A manual refresh searches from page 0 around the map centre with
            // deleteNoVisiblePoints set to true, so the list is trimmed to what is on screen.
            btRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasRegionBeenRefresh = true;
                    btRefresh.setVisibility(View.INVISIBLE);
                    llRefreshProgress.setVisibility(View.VISIBLE);
                    startIndex = 0;
                    loadProfiles(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude, true);
                }
            });
        }

        // The refresh button stays hidden until a camera change in MANUAL mode shows it.
        btRefresh.setVisibility(View.GONE);
        hideKeyboard();
    }

    /**
     * Fetches data synchronously through execute(). parentKey takes precedence over parentId, and
     * if the key lookup returns null, any earlier parentId and parentName are kept. The parent and
     * top-parent names are resolved before super.load(); the category list is loaded after it.
     */
    @Override
    public void load() throws Exception {
        if (parentKey != null) {
            ProfileEntity parent = new GetProfileFromKeyTask(parentKey, getActivity()).execute();

            if (parent != null) {
                parentId = parent.getId();
                parentName = parent.getDisplayName();
            }
        } else if (parentId != null) {
            ProfileEntity parent = new GetProfileFromIdTask(parentId, getActivity()).execute();

            parentId = parent.getId();
            parentName = parent.getDisplayName();
        }

        // Set the topParentName
        if (topParentId != null) {
            ProfileEntity parent = new GetProfileFromIdTask(topParentId, getActivity()).execute();
            topParentName = parent.getDisplayName();
        }

        super.load();

        if (topParentId != null) {
            // Load the full child list of the parent
            parentProfileList = new GetChildrenProfilesTask(getActivity(), topParentId, null, false, 0, 200).execute();
        } else if (parentProfileListKey != null) {
            // if there is a parent profile list, load it to be displayed in the search textview of the map
            parentProfileList = new GetProfileListFromKeyTask(parentProfileListKey, getActivity()).execute();
        }
    }

    /**
     * After super.bind(), this cancels any pending marker computation, builds the category adapter
     * once, and then either clears a parent filter that produced no results or refreshes the
     * search text, clear button, title and map.
     */
    @Override
    public void bind() {
        super.bind();

        if (etSearch != null && searchPlaceHolder != null) {
            etSearch.setHint (searchPlaceHolder);
        }

        cancelCurrentBindMarker();

        if (parentProfileList != null && parentAdapter == null) {
            parentAdapter = new ProfileListAdapter(getActivity(), parentProfileList, fragment.getImageModel());
            parentAdapter.setProfileBaseCell(CategoryCell.class);
            parentAdapter.setFragment(fragment);

            lvTextSearchResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Selecting a category sets it as the parent filter, shows the clear button,
                    // closes the overlay, restores the panel to its last mode and reloads
                    // everything through refreshData.
                    ProfileSummary category = (ProfileSummary) parentAdapter.getItem(position);
                    parentId = category.getProfileId();
                    parentName = category.getDisplayName();

                    filterChanged = true;
                    btClear.setVisibility(View.VISIBLE);
                    lvTextSearchResults.setVisibility(View.GONE);
                    displayProfileList (currentDisplayMode);
                    hideKeyboard();
                    refreshData();
                }
            });
        }

        // If the parent filter gives no result, clear it and reload the full list.
        if (filterChanged && profileList.isEmpty() && parentId != null) {
            // clearFilter resets the text, query and parent fields before the list is reloaded
            // without the filter.
            clearFilter();
            refreshData();
        } else {
            // Display the text search parent name if there is one:
            if (parentName != null) {
                changingParentName = true;
                etSearch.setText(parentName);
                btClear.setVisibility(View.VISIBLE);
                changingParentName = false;
            } else {
                btClear.setVisibility(View.GONE);
            }

            displayCategoryTitle();

            if (showMap) {
                // forcePosition repeats the panel placement after a delay; calculateMapZoom(false)
                // then moves the camera at once to fit the listed items.
                displayProfileList(displayMode, true);
                calculateMapZoom(false);
                // Baseline region that MANUAL mode compares later camera positions against.
                regionForRefresh = googleMap.getProjection().getVisibleRegion();
                mapView.onResume();

                // Starts paging from the loaded list: if it is a full page, the next one is
                // requested around the current centre.
                checkIfNextPageMustBeLoaded(profileList, false);
            }
        }
    }

    /**
     * Only when title navigation is enabled: the top parent's name wins, then the parent name, and
     * the fragment's own title is used when neither is set.
     */
    private void displayCategoryTitle () {
        if (enableTitleNavigation) {
            if(!TextUtils.isEmpty(topParentName)) {
                fragment.getBaseActivity().setNavigationBarTitle(topParentName);
            } else if (TextUtils.isEmpty(parentName)) {
                fragment.getBaseActivity().setNavigationBarTitle(fragment.getTitle());
            } else {
                fragment.getBaseActivity().setNavigationBarTitle(parentName);
            }
        }
    }

    /*********************** DISPLAY MODE FUNCTIONS *************************/
    private void displayProfileListAnchored () {
        slidingPanel.expandPane(SLIDEPANEL_ANCHOR_POSITION);
    }

    private void displayProfileListOneItem () {
        slidingPanel.collapsePane();
    }

    protected void displayProfileList (ProfileListDisplayMode displayMode) {
        displayProfileList (displayMode, false);
    }

    /**
     * FULL and ANCHORED are downgraded by item count: with 0 items the panel becomes HIDDEN and
     * with 1 it becomes ONE_ITEM; for example ANCHORED with one result collapses to that single
     * cell. Dragging is allowed only with more than one item. With forcePosition, the HIDDEN,
     * ONE_ITEM and ANCHORED placements are repeated on the UI thread after 100 ms and again one
     * second after that.
     */
    protected void displayProfileList (ProfileListDisplayMode displayMode, final boolean forcePosition) {
        Log.d("PROFILE_LIST_VIEW_SEARCH", "displayProfileList : " + displayMode);
        if (displayMode != null) {
            // If the requested display mode is the anchored or full one but there is only one element,
            // change the display mode accordingly.
            if (displayMode == ProfileListDisplayMode.FULL || displayMode == ProfileListDisplayMode.ANCHORED) {
                if (adapter.getItems().size() == 0) {
                    displayMode = ProfileListDisplayMode.HIDDEN;
                } else if (adapter.getItems().size() == 1) {
                    displayMode = ProfileListDisplayMode.ONE_ITEM;
                }
            }

            slidingPanel.setSlidingEnabled(adapter != null && adapter.getItems() != null && adapter.getItems().size() > 1);

            displayNbResultsHeaderView(displayMode);

            switch (displayMode) {
                // HIDDEN uses the same collapse as ONE_ITEM; the difference is the 1 px panel
                // height set by displayNbResultsHeaderView.
                case HIDDEN:
                    slidingPanel.collapsePane();

                    // Delayed calls to collapsePane
                    // Done twice to avoid a rare case of the slidingLayout being overlapping the view
                    if (forcePosition) {
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                BaseActivity activity = getActivity();

                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            slidingPanel.collapsePane();
                                        }
                                    });

                                    new Timer().schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            BaseActivity activity = getActivity();

                                            if (activity != null) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        slidingPanel.collapsePane();
                                                    }
                                                });
                                            }
                                        }
                                    }, 1 * 1000);
                                }
                            }
                        }, 100);
                    }

                    break;
                case ONE_ITEM:
                    displayProfileListOneItem();

                    // Delayed calls to collapsePane
                    // Done twice to avoid a rare case of the slidingLayout being overlapping the view
                    if (forcePosition) {
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                BaseActivity activity = getActivity();

                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            displayProfileListOneItem();
                                        }
                                    });

                                    new Timer().schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            BaseActivity activity = getActivity();

                                            if (activity != null) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        displayProfileListOneItem();
                                                    }
                                                });
                                            }
                                        }
                                    }, 1 * 1000);
                                }
                            }
                        }, 100);
                    }

                    break;
                case ANCHORED:
                    displayProfileListAnchored();

                    // Delayed calls to anchor the panel again
                    // Done twice to avoid a rare case of the slidingLayout being overlapping the view
                    if (forcePosition) {
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                BaseActivity activity = getActivity();

                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            displayProfileListAnchored();
                                        }
                                    });

                                    new Timer().schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            BaseActivity activity = getActivity();

                                            if (activity != null) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        displayProfileListAnchored();
                                                    }
                                                });
                                            }
                                        }
                                    }, 1 * 1000);
                                }
                            }
                        }, 100);
                    }

                    break;
                // FULL expands at once and has no delayed repeats.
                case FULL:
                    slidingPanel.expandPane();

                    break;
            }
        }
    }

    /**
     * With more than one item and a visible mode, the count header is shown and the collapsed
     * panel is as tall as the header. Otherwise the header is cleared; the list is hidden with a 1
     * px panel when the mode is HIDDEN or there are no items, and the panel height is set to the
     * first cell's height when there is one item. ONE_ITEM then collapses the panel in every case.
     */
    private void displayNbResultsHeaderView(ProfileListDisplayMode displayMode) {
        if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 1 && displayMode != ProfileListDisplayMode.HIDDEN) {
            // Refresh the cells before displaying the number of results
            adapter.notifyDataSetChanged();

            tvNbResults.setVisibility(View.VISIBLE);

            // When the selected marker groups items at the same position, display the number of results for that place.
            if (selectedMarker != null && !MapModel.getInstance().haveDifferentPositions(getItems(selectedMarker))) {
                tvNbResults.setText (Resources.StringResources.MAP_SEARCH_PLACE_FOUND(adapter.getItems().size()));
            } else {
                tvNbResults.setText(Resources.StringResources.MAP_SEARCH_FOUND(adapter.getItems().size()));
            }

            // Converts the dp header height with the screen density, e.g. 70 dp at density 3.0
            // gives a 210 px panel.
            if (getActivity() != null) {
                float scale = getActivity().getResources().getDisplayMetrics().density;
                slidingPanel.setPanelHeight((int) (NB_RESULTS_HEADER_VIEW_HEIGHT * scale));
            }

            lvProfiles.setVisibility(View.VISIBLE);
        } else {
            tvNbResults.setText(null);
            tvNbResults.setVisibility(View.GONE);

            if (displayMode == ProfileListDisplayMode.HIDDEN || adapter == null || adapter.getCount() <= 0) {
                lvProfiles.setVisibility(View.GONE);

                slidingPanel.setPanelHeight(1);
            } else {
                lvProfiles.setVisibility(View.VISIBLE);

                // Put the slidePanel to the height of the first cell.
                int height = adapter.getProfileCellHeight(lvProfiles, 0);
                slidingPanel.setPanelHeight(height);
            }
        }

        if (displayMode == ProfileListDisplayMode.ONE_ITEM) {
            slidingPanel.collapsePane();
        }
    }

    /*********************** MAP RELATED FUNCTIONS  *************************/
    protected void bindMarkers () {
        displayNbResultsHeaderView(currentDisplayMode);

        if (getActivity() != null && profileList != null && !profileList.isEmpty() && lvTextSearchResults.getVisibility() != View.VISIBLE) {
            LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
            cancelCurrentBindMarker();

            getMarkerOptionsTask = new GetMapMarkerOptionsTask(profileList, bounds, mapView.getWidth() * getActivity().getResources().getDisplayMetrics().density, getActivity());
            getMarkerOptionsTask.setClusteringEnabled(isClusteringEnabled);

            getMarkerOptionsTask.executeAsync(new Task.ITaskListener<Map<MarkerOptions, List<ProfileListSearchItem>>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onSuccess(Map<MarkerOptions, List<ProfileListSearchItem>> result) {
                    // Checked again because the overlay may have opened while the markers were
                    // being computed.
                    if (lvTextSearchResults.getVisibility() != View.VISIBLE) {
                        markerProfileMap.clear();
                        googleMap.clear();

                        for (MarkerOptions markerOptions : result.keySet()) {
                            Marker currentMarker = googleMap.addMarker(markerOptions);
                            markerProfileMap.put(currentMarker, result.get(markerOptions));
                        }

                        googleMap.setInfoWindowAdapter(new MapCustomInfoWindowAdapter(getActivity(),
                                getActivity().getLayoutInflater(),
                                markerProfileMap));
                    }
                }

                @Override
                public void onError(Exception exception) {

                }
            });
        }
    }

    /**
     * Clearing the reference makes a second call do nothing.
     */
    private void cancelCurrentBindMarker () {
        if (getMarkerOptionsTask != null) {
            getMarkerOptionsTask.cancel();
            getMarkerOptionsTask = null;
        }
    }

    /**
     * Drops the marker selection. If a cluster was shown, the full list is restored and the camera
     * reframed on it. The panel is then placed again: from the expanded state the requested mode
     * is reapplied unless it is ONE_ITEM, and from the collapsed state a requested ANCHORED
     * becomes ONE_ITEM.
     */
    private void bindAllItemsIfClustered () {
        selectedMarker = null;

        if (clusterSelected) {
            clusterSelected = false;

            // Replace the item of the adapter with the full list
            adapter.setItems(profileList.getElements());

            calculateMapZoom(true);
        }

        if (slidingPanel.isExpanded()) {
            if (displayMode != ProfileListDisplayMode.ONE_ITEM) {
                displayProfileList(displayMode);
            }
        } else {
            if (displayMode == ProfileListDisplayMode.ANCHORED) {
                displayProfileList(ProfileListDisplayMode.ONE_ITEM);
            } else {
                displayProfileList(displayMode);
            }
        }
    }

    @Override
    public void refreshData() {
        hasRegionBeenRefresh = false;
        startIndex = 0;
        clusterSelected = false;
        latitude = myLatitude;
        longitude = myLongitude;

        LoadDataSlidePageViewTask task = new LoadDataSlidePageViewTask(this, getActivity());
        task.setLoadingVisible(true);

        task.executeAsync(new Task.ITaskListener<Void>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(Void result) {
                bind();
            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }

    /**
     * Pads the map so the camera centres on the area not covered by the search bar or the panel;
     * nothing is done while the overlay is shown. For example, with a 1000 px panel and map, a 100
     * px search bar, slide offset 0.2 and no parallax: collapsed gives top 100 - 70 = 30 and
     * bottom -40 + 1000 - 200 = 760, while expanded gives top 200 and bottom -40. The left and
     * right padding is 10 dp.
     */
    private void calculateMapPadding (boolean isSlidingLayoutCollapse) {
        if (lvTextSearchResults.getVisibility() != View.VISIBLE) {
            int top, bottom, leftRight;

            if (rlSearch.getVisibility() == View.VISIBLE) {
                top = rlSearch.getMeasuredHeight() + rlSearch.getPaddingTop() + rlSearch.getPaddingBottom();

                // If the panel is expanded, increase the top padding to set the centering offset to the
                // center of the top to the bottom offsets of the visible map-area.
                if (!isSlidingLayoutCollapse) {
                    top *= 2;
                }
            } else {
                top = (int) (MARKER_HEIGHT * fragment.getResources().getDisplayMetrics().density);
            }

            // Default bottom padding based on the height of the slidingPanel.
            bottom = -(int) (slidingPanel.getMeasuredHeight() * 0.04f);

            Log.d("TEST", "ProfileListViewSearch.calculateMapPadding : " + isSlidingLayoutCollapse);
            if (isSlidingLayoutCollapse) {
                top -= (slidingPanel.getCurrentParalaxOffset() + (int) (slidingPanel.getMeasuredHeight() * 0.07f));
                bottom += mapView.getMeasuredHeight() - (int) (slidingPanel.getMeasuredHeight() * slidingPanel.getCurrentSlideOffset()) + slidingPanel.getCurrentParalaxOffset();
            }

            leftRight = (int) (10 * fragment.getResources().getDisplayMetrics().density);
            if (googleMap != null) {
                googleMap.setPadding(leftRight, top, leftRight, bottom);
            }
        }
    }

    /**
     * Fits the camera to the adapter's current items, which may be only a selected cluster. When
     * all of them share one position, 0.0004 is passed as the bounds padding instead of 0.
     * cameraChangedByUser is cleared so the resulting camera change does not trigger a refresh. An
     * animated move takes 500 ms, and a NullPointerException raised by the move is logged to
     * Crashlytics and not rethrown.
     */
    @SuppressWarnings("deprecation")
    private void calculateMapZoom(boolean animateCamera) {
        if (lvTextSearchResults.getVisibility() != View.VISIBLE) {
            List<ProfileListSearchItem> items = new ArrayList<ProfileListSearchItem>(profileList.getElements().size());
            for (IProfileListElement item : adapter.getItems()) {
                items.add((ProfileListSearchItem) item);
            }

            double padding = 0;
            if (!MapModel.getInstance().haveDifferentPositions(items)) {
                padding = 0.0004f;
            }

            cameraChangedByUser = false;
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(MapModel.getInstance().getLatLngBounds(items, padding), (int) (MARKER_HEIGHT * fragment.getResources().getDisplayMetrics().density));

            if (googleMap != null && cu != null) {
                try {
                    if (animateCamera) {
                        googleMap.animateCamera(cu, 500, null);
                    } else {
                        googleMap.moveCamera(cu);
                    }
                } catch (NullPointerException nullPointer) {
                    Crashlytics.logException(nullPointer);
                }
            }
        }
    }

    /**
     * Uses the diagonal of the visible bounds, in the units of MapModel.getDistanceBetween, as the
     * search radius: a diagonal of 10000 gives 4000.
     */
    private long getDisplayedDistance() {
        // Distance between two opposite corners of the visible map, divided by 2.5
        return (long) (MapModel.getInstance().getDistanceBetween(googleMap.getProjection().getVisibleRegion().latLngBounds.southwest, googleMap.getProjection().getVisibleRegion().latLngBounds.northeast) / 2.5);
    }

    /**
     * Synchronized and called from the camera listener, the refresh button and the paging chain.
     * It records the current region and centre, cancels the previous area search and starts a new
     * one for page startIndex. That search uses the on-screen distance and is handed the current
     * profileList.
     */
    private synchronized void loadProfiles (final double latitude, final double longitude, final boolean deleteNoVisiblePoints) {
        regionForRefresh = googleMap.getProjection().getVisibleRegion();
        this.longitude = longitude;
        this.latitude = latitude;

        // Cancel the current searchProfileTask if needed
        if (searchProfileTask != null) {
            searchProfileTask.cancel();
        }

        searchProfileTask = new SearchProfileTask(getActivity(), query, profileTypeKey, parentId, parentProfileListKey, subscriberId, subscribedId, parentSubscriberId, parentSubscribedId, this.latitude, this.longitude, myLatitude, myLongitude, getDisplayedDistance(), startIndex, nbResult, topParentId);
        searchProfileTask.setAllZones(allZones);
        searchProfileTask.setCurrentProfileList(profileList);
        searchProfileTask.setWaitBeforeExecute(true);
        searchProfileTask.executeAsync(new Task.ITaskListener<ProfileList>() {
            @Override
            public void onStart() {
                llRefreshProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(final ProfileList result) {
                // The returned list becomes profileList only when none is loaded yet; otherwise
                // the existing list, which was passed to the task, is kept. Markers are then
                // rebound, and paging continues from the result.
                if (result != null && !result.isEmpty()) {
                    cancelCurrentBindMarker();

                    // Use the result as the current profileList if none is loaded yet
                    if (profileList == null || profileList.isEmpty()) {
                        profileList = result;
                    }

                    // Manual refreshes trim the list to the points inside the current view before
                    // the adapter is notified.
                    if (deleteNoVisiblePoints) {
                        filterOnVisiblePoints();
                        adapter.notifyDataSetChanged();
                    }

                    // Refresh the adapter only when the list is displayed
                    if (currentDisplayMode != ProfileListDisplayMode.HIDDEN) {
                        adapter.notifyDataSetChanged();
                    }

                    bindMarkers();
                    checkIfNextPageMustBeLoaded(result, deleteNoVisiblePoints);
                } else {
                    rlRefresh.setVisibility(View.GONE);

                    // Display a message only if there is no profile
                    if (startIndex == 0) {
                        BaseActivity activity = getActivity();

                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), Resources.StringResources.SEARCH_AREA_NO_RESULTS, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
                // Only in MANUAL mode is the refresh button shown again so the search can be
                // retried.
                if (getMapCameraChangeMode() == MapCameraChangeMode.MANUAL) {
                    btRefresh.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Keeps only the items whose coordinates fall inside the visible bounds, replacing both the
     * items and the elements of profileList with them. If none are visible, profileList and the
     * adapter are left unchanged.
     */
    private void filterOnVisiblePoints () {
        Log.d("TEST", "ProfileListViewSearch.filterOnVisiblePoints");

        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        List<ProfileListItem> visibleItems = new ArrayList<>();
        List<IProfileListElement> visibleElements = new ArrayList<>();
        ProfileListSearchItem item;

        for (ProfileListItem profileListItem : profileList.getItems()) {
            item = (ProfileListSearchItem) profileListItem;

            Log.d("MAP_POINT", "lat: " + item.getLatitude() + " long: " + item.getLongitude());

            if (bounds.contains(new LatLng(item.getLatitude(), item.getLongitude()))) {
                visibleItems.add(profileListItem);
                visibleElements.add(profileListItem);
            }
        }

        if (!visibleElements.isEmpty()) {
            profileList.setElements(visibleElements);
            profileList.setItems(visibleItems);
            adapter.setItems(profileList.getElements());
        }
    }

    /**
     * A page exactly as large as nbResult may have more after it. For example, with nbResult 25
     * and 25 results, startIndex goes from 0 to 25 and, being below maxResultsDisplayed, the next
     * page is loaded; 12 results, a null result or an unknown centre end paging and hide the
     * refresh bar.
     */
    private void checkIfNextPageMustBeLoaded (ProfileList result, boolean deleteNoVisiblePoints) {
        if (result != null && result.getElements() != null && latitude != null && longitude != null) {
            if (result.getElements().size() == nbResult) {
                startIndex += result.getElements().size();

                if (startIndex < maxResultsDisplayed) {
                    loadProfiles(latitude, longitude, deleteNoVisiblePoints);
                } else {
                    rlRefresh.setVisibility(View.GONE);
                }
            } else {
                rlRefresh.setVisibility(View.GONE);
            }
        } else {
            rlRefresh.setVisibility(View.GONE);
        }
    }

    /********************* GENERAL SEARCH FUNCTIONS *************************/
    private void refreshSearchText (final String text) {
        lvTextSearchResults.setVisibility(View.VISIBLE);

        if (searchTextTask != null) {
            searchTextTask.cancel();
            searchTextTask = null;
        }

        if (TextUtils.isEmpty(text)) {
            if (parentAdapter != null) {
                lvTextSearchResults.setAdapter(parentAdapter);
            }
        } else {
            btClear.setVisibility(View.VISIBLE);
            // parentId is passed as null, so a text search is not limited to the selected
            // category.
            final SearchProfileTask taskSearchText = new SearchProfileTask(fragment.getBaseActivity(), text, profileTypeKey, null, parentProfileListKey, subscriberId, subscribedId, parentSubscriberId, parentSubscribedId, latitude, longitude, myLatitude, myLongitude, distanceMax, 0, nbResult, topParentId);
            searchTextTask = taskSearchText;
            taskSearchText.setAllZones(allZones);
            taskSearchText.executeAsync(new Task.ITaskListener<ProfileList>() {
                @Override
                public void onStart() { }

                @Override
                public void onCancel() { }

                @Override
                public void onSuccess(ProfileList result) {
                    // A result from a task that has since been replaced or cancelled is dropped,
                    // so an older, slower search cannot overwrite newer results.
                    if (taskSearchText != searchTextTask) {
                        return;
                    }
                    ProfileListAdapter adapter = new ProfileListAdapter(getActivity(), result, fragment.getImageModel());
                    adapter.setProfileBaseCell(SearchProfileFullCell.class);
                    lvTextSearchResults.setAdapter(adapter);
                }

                @Override
                public void onError(Exception exception) { }
            });
        }
    }

    /********************* SELECTION FUNCTIONS *************************/
    protected List<ProfileListSearchItem> getItems (Marker marker) {
        return markerProfileMap.get(marker);
    }

    /**
     * Records the selected marker and moves the camera without counting it as a user move: if the
     * marker's items are spread out, to their bounds over 750 ms; otherwise to the marker over 350
     * ms. A single-item marker with loadProfileSelectMarker set waits 400 ms, then fetches the
     * profile, showing progress only when the cached copy is not up to date. It binds the
     * selection on success or hides the panel on error.
     */
    private void selectMarker (final Marker marker) {
        selectedMarker = marker;

        final List<ProfileListSearchItem> items = getItems(marker);

        hideKeyboard();
        cameraChangedByUser = false;

        if (MapModel.getInstance().haveDifferentPositions(items)) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(MapModel.getInstance().getLatLngBounds(items), (int) (MARKER_HEIGHT * fragment.getResources().getDisplayMetrics().density)), 750, null);
        } else {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()), 350, null);
        }

        if (items.size() == 1 && loadProfileSelectMarker) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    GetProfileFromIdTask task = new GetProfileFromIdTask(items.get(0).getProfileId(), getActivity());
                    task.setProgressVisible(!ProfileModel.getInstance().isProfileInCacheUpToDate(items.get(0).getProfileId()));
                    task.setProgressCancelable(false);
                    task.executeAsync(new Task.ITaskListener<ProfileEntity>() {
                        @Override
                        public void onStart() { }

                        @Override
                        public void onCancel() { }

                        @Override
                        public void onSuccess(ProfileEntity result) {
                            selectMarkerBind(marker, items);
                        }

                        @Override
                        public void onError(Exception exception) {
                            displayProfileList (ProfileListDisplayMode.HIDDEN);
                        }
                    });
                }
            }, 400);
        } else {
            selectMarkerBind(marker, items);
        }
    }

    /**
     * With a listener set, the selection goes to it. Otherwise the adapter is narrowed to the
     * marker's items and shown collapsed; with several items the collapsed panel is the count
     * header.
     */
    private void selectMarkerBind (final Marker marker, final List<ProfileListSearchItem> items) {
        if (itemsSelectedListener != null) {
            itemsSelectedListener.onItemsSelected(items);
        } else {
            clusterSelected = true;

            // Replace the item of the adapter with the items of the selected cluster
            adapter.setItems(ProfileListModel.getInstance().getProfileListFromProfileListSearchItems(items).getElements());

            displayProfileList(ProfileListDisplayMode.ONE_ITEM);
        }
    }

    /********************* SHOW/HIDE FUNCTIONS (KEYBOARD / INFO WINDOW)  ************************/
    private void clearFilter () {
        changingParentName = true;
        etSearch.setText("");
        changingParentName = false;

        query = "";
        parentId = null;
        parentName = null;
        btClear.setVisibility(View.GONE);
        lvTextSearchResults.setVisibility(View.GONE);

        hideKeyboard();

        refreshData();
    }

    /**
     * Only acts when text search is on. It hides the panel now with forced repeats, and once more
     * after 100 ms. It then focuses the search field and sends it a synthetic touch down and up at
     * (0, 0) so that the soft keyboard opens.
     */
    public void showSearchScreen () {
        if (isTextSearch()) {
            // Hide the profile list
            displayProfileList(ProfileListDisplayMode.HIDDEN, true);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    BaseActivity activity = getActivity();

                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                displayProfileList(ProfileListDisplayMode.HIDDEN);
                            }
                        });
                    }
                }
            }, 100);

            // Focus on the search edit text.
            etSearch.setEnabled(true);
            etSearch.requestFocus();

            // Display the keyboard
            etSearch.dispatchTouchEvent(MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_DOWN,
                    0,
                    0,
                    0
            ));
            etSearch.dispatchTouchEvent(MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_UP,
                    0,
                    0,
                    0
            ));
        }
    }

    /**
     * Focus moves to the map before the field loses it, which runs the field's focus listener and
     * may restore the parent name.
     */
    private void hideKeyboard () {
        mapView.requestFocus();
        etSearch.clearFocus();
        Util.hideSoftKeyboard(fragment.getBaseActivity());
    }

    @Override
    protected void onSoftKeyboardClosed(int height) {
        super.onSoftKeyboardClosed(height);

        // Restore the full height of the text search results list
        if (lvTextSearchResults != null) {
            ViewGroup.LayoutParams params = lvTextSearchResults.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lvTextSearchResults.setLayoutParams(params);
        }
    }

    /********************* OTHERS *****************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If a filter is set, reset it.
            if (filterChanged && ((parentId != null) || (etSearch != null && etSearch.getText() != null && !etSearch.getText().toString().trim().equals(""))) || hasRegionBeenRefresh) {
                clearFilter();
                return true;
            } else if (lvTextSearchResults != null && lvTextSearchResults.getVisibility() == View.VISIBLE) {
                lvTextSearchResults.setVisibility(View.GONE);

                bindAllItemsIfClustered();

                hideKeyboard();
                return true;
            }
        }
        return false;
    }

    /**
     * Only a marker that stands for a single profile opens that profile; a cluster marker's
     * info-window tap does nothing.
     */
    protected void onClick (Marker marker) {
        if (markerProfileMap.get(marker).size() <= 1) {
            // Load and redirect the user to the corresponding profile.
            final ProfileSummary profile = markerProfileMap.get(marker).get(0);
            ShowProfileTask task = new ShowProfileTask(profile.getProfileId(), profile.getUpdated(), getActivity());
            task.executeAsync(null);
        }
    }

    @Override
    public void saveState() {
        super.saveState();

        if (googleMap != null) {
            googleMap.setMyLocationEnabled(false);
        }
    }

    @Override
    public void restoreState() {
        super.restoreState();

        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
        }

        displayCategoryTitle();

        // Delayed calls to anchor the panel again
        // Done twice to avoid a rare case of the slidingLayout being overlapping the view
        if (currentDisplayMode == ProfileListDisplayMode.ANCHORED) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    BaseActivity activity = getActivity();

                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                slidingPanel.expandPane(SLIDEPANEL_ANCHOR_POSITION + 0.005f);

                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BaseActivity activity = getActivity();

                                        if (activity != null) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    slidingPanel.expandPane(SLIDEPANEL_ANCHOR_POSITION);
                                                }
                                            });
                                        }
                                    }
                                }, 10);
                            }
                        });
                    }
                }
            }, 100);
        }
    }

    public boolean isEnableTitleNavigation() {
        return enableTitleNavigation;
    }

    /**
     * Read by displayCategoryTitle on each bind and restoreState.
     */
    public void setEnableTitleNavigation(boolean enableTitleNavigation) {
        this.enableTitleNavigation = enableTitleNavigation;
    }

    public boolean isClusteringEnabled() {
        return isClusteringEnabled;
    }

    /**
     * Read when markers are next bound; existing markers keep their clustering until then.
     */
    public void setClusteringEnabled(boolean isClusteringEnabled) {
        this.isClusteringEnabled = isClusteringEnabled;
    }

    public Long getTopParentId() {
        return topParentId;
    }

    /**
     * Takes effect at the next load(), which resolves the name and children of this profile.
     */
    public void setTopParentId(Long topParentId) {
        this.topParentId = topParentId;
    }

    public String getTopParentName() {
        return topParentName;
    }

    public void setTopParentName(String topParentName) {
        this.topParentName = topParentName;
    }

    public Boolean getAllZones() {
        return allZones;
    }

    /**
     * Passed to every search task built afterwards, including text searches and page requests.
     */
    public void setAllZones(Boolean allZones) {
        this.allZones = allZones;
    }
}
