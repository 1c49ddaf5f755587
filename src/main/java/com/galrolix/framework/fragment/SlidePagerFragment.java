/*
 * A base fragment that shows pages in a ViewPager under a sliding tab strip, with an optional
 * profile filter spinner above them. Subclasses supply PageElement objects through
 * getPageElements. init wires the views and builds a SlidePagerAdapter, which creates one
 * SlidePageItem per element when that page is first instantiated. selectPageElement is the central
 * path: it marks the selection, sends an analytics view, then either shows the guest login overlay
 * or starts a LoadDataSlidePageViewTask, whose callbacks update each element's loading, loaded and
 * binded flags. Changing the filter clears the loaded flags so the visible page loads again, and a
 * load already running is marked stale so its result is dropped. init reads getView(), so it needs
 * the fragment's layout to be inflated first.
 */
package com.galrolix.framework.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.ProfileListSpinnerAdapter;
import com.galrolix.framework.component.CropImageView;
import com.galrolix.framework.component.FeedListView;
import com.galrolix.framework.component.SlidePageView;
import com.galrolix.framework.component.SlidingTabLayout;
import com.galrolix.framework.component.SlidingTabLayout.SlidingTabLayoutMode;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.controller.AuthenticateTask.AuthenticateTaskListener;
import com.galrolix.framework.controller.LoadDataSlidePageViewTask;
import com.galrolix.framework.controller.Task.ITaskListener;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.utils.Resources.StringResources;

import java.util.ArrayList;
import java.util.List;

public abstract class SlidePagerFragment extends BaseFragment<Object> {
	/**
	 * Set from the activity in init, so getInflater returns null before the first init.
	 */
	private LayoutInflater inflater;
	
	protected SlidingTabLayout tabLayout;
	private Spinner spinnerFilter;
	/**
	 * Index of the chosen spinner entry. Entry 0 is the "no filter" label, so real profiles are
	 * shifted by one.
	 */
	private int spinnerPosition = 0;
	/**
	 * Null means no profile filter is applied.
	 */
	private Long filterProfileId;
	private String filterProfileListKey;
	private ProfileList filterProfileList;
	/**
	 * Label for spinner entry 0. The no-argument constructor sets it to StringResources.ALL.
	 */
	private String filterEmptyElementText;
	
	private ViewPager viewPager;
	private SlidePagerAdapter adapter;
	
	/**
	 * Stays null until init asks the subclass for elements. It is kept across later init calls, so
	 * selection and load flags survive when the view is recreated.
	 */
	protected List<PageElement> pageElements = null; // list of PageElement
	
	private SlidingTabLayoutMode slidingTabLayoutMode = SlidingTabLayoutMode.FIXED;
	private int maxLinesAllowedInTab = 1;
	
	/***
	 *  enum : Page Element type
	 */
	public enum PageElementType { EMPTY, TITLE, PICTO, DATE }

	/**
	 * Also passes false to setDisplayLoading. Each page shows its own loading message through
	 * SlidePageItem instead.
	 */
	public SlidePagerFragment() {
		filterEmptyElementText = StringResources.ALL;
		setDisplayLoading(false);
	}
	
	/**
	 * Chains to the default constructor so the default filter label is still set.
	 */
	public SlidePagerFragment(SlidingTabLayoutMode slidingTabLayoutMode) {
		this();
		setSlidingTabLayoutMode(slidingTabLayoutMode);
	}
	
	public SlidingTabLayout getTabLayout() {
		return tabLayout;
	}

	public void setTabLayout(SlidingTabLayout tabLayout) {
		this.tabLayout = tabLayout;
	}
	
	public int getMaxLinesAllowedInTab() {
		return maxLinesAllowedInTab;
	}

	public String getGuestTitle() {
		return StringResources.GUEST_TITLE;
	}

	public void setMaxLinesAllowedInTab(int maxLinesAllowedInTab) {
		this.maxLinesAllowedInTab = maxLinesAllowedInTab;
	}

	public String getFilterProfileListKey() {
		return filterProfileListKey;
	}
	
	public SlidingTabLayoutMode getSlidingTabLayoutMode() {
		return slidingTabLayoutMode;
	}

	public void setSlidingTabLayoutMode(SlidingTabLayoutMode slidingTabLayoutMode) {
		this.slidingTabLayoutMode = slidingTabLayoutMode;
	}

	public void setFilterProfileListKey(String filterProfileListKey) {
		this.filterProfileListKey = filterProfileListKey;
	}

	public String getFilterEmptyElementText() {
		return filterEmptyElementText;
	}

	public void setFilterEmptyElementText(String filterEmptyElementText) {
		this.filterEmptyElementText = filterEmptyElementText;
	}

	public Long getFilterProfileId() {
		return filterProfileId;
	}

	/**
	 * Must be called before init, because init reads the key only once to decide whether the
	 * spinner appears.
	 */
	public void setFilter(String filterProfileListKey, String filterEmptyElementText) {
		this.filterProfileListKey = filterProfileListKey;
		this.filterEmptyElementText = filterEmptyElementText;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_slide_pager;
	}
	
	public void initTabLayout() {
		tabLayout.init(slidingTabLayoutMode);
	}
	
	@Override
	public void init()  {
		inflater = LayoutInflater.from(getActivity());
		
		tabLayout = (SlidingTabLayout) getView().findViewById(R.id.slidingTabs);
		spinnerFilter = (Spinner) getView().findViewById(R.id.spinnerFilter);
		viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
		
		// Applied before initTabLayout, so the line limit is already set when the tab layout is
		// initialised.
		tabLayout.setMaxLinesAllowed(maxLinesAllowedInTab);
		
		initTabLayout();
		
		// create pages if null
		if(pageElements == null) {
			pageElements = getPageElements();
			// An empty list is logged and left in place. Because the field is then non-null, later
			// init calls will not ask the subclass again.
			if(pageElements == null || pageElements.isEmpty()) { Log.e("Galrolix", "No page element defined"); return; }
			// select first element by default
			pageElements.get(0).setSelected(true);
		}
		
		// init adapter
		if(adapter == null) {
			adapter = new SlidePagerAdapter(pageElements, this);
		}
		
		viewPager.setAdapter(adapter);
		tabLayout.setViewPager(viewPager);
		
		// listen page selection
		tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i2) {
            	
            }

            @Override
            public void onPageSelected(int position) {
                selectPageElement(position);
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
		
		// if there is less than 2 pages, hide tabs
		if(adapter.getCount() <= 1) tabLayout.setVisibility(View.GONE);
		
		// spinner filter
		if(getFilterProfileListKey() != null) {
			filterProfileList = ProfileListModel.getInstance().getListFromKey(getFilterProfileListKey());
			if(filterProfileList != null && filterProfileList.getItems() != null && !filterProfileList.getItems().isEmpty()) {
				spinnerFilter.setVisibility(View.VISIBLE);
				// This local adapter hides the pager adapter field. The empty-entry label gets a
				// down-pointing triangle appended.
				ProfileListSpinnerAdapter adapter = new ProfileListSpinnerAdapter(getBaseActivity(), filterProfileList, filterEmptyElementText+"  \u25BC", getImageModel());
						
				spinnerFilter.setAdapter(adapter);
				// Restores the user's earlier choice after the view is recreated. Position 0 is
				// already the spinner's default.
				if(spinnerPosition > 0) spinnerFilter.setSelection(spinnerPosition);
				spinnerFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
						// Callbacks for the position already stored are ignored, such as the one
						// reporting a restored selection, so they start no reload.
						if(spinnerPosition != position) {
							spinnerPosition = position;
							// For example, position 3 picks items.get(2). Position 0 clears the
							// filter.
							if(position == 0) filterProfileId = null;
							else {
								filterProfileId = filterProfileList.getItems().get(position-1).getProfileId();
							}
							// force reload on tab items
							for(PageElement element : pageElements) {
								element.setLoaded(false);
								if(element.isLoading()) element.stale = true;
							}
							getCurrentPageElement().setLoaded(false);
							// Every element is now marked unloaded, so selecting the current
							// position again starts a fresh load of the visible page with the new
							// filterProfileId, or once its running load ends.
							selectPageElement(getCurrentPosition());
						}
					}
					public void onNothingSelected(AdapterView<?> arg0) { }
				});
			}
		}
	}
	
	@Override
	public void load() throws Exception {
		if(pageElements != null && pageElements.isEmpty()) { }
	}
	
	@Override
	public void bind() {
		if(pageElements == null || pageElements.isEmpty()) showMessage(getNoPageElementsMessage()); // no page elements in the adapter
		else {
			for(PageElement pageElement : pageElements) {
				if(pageElement.isLoaded() && pageElement.isBinded()){
					pageElement.getPageView().restoreState();
				}
			}
		}
	}
	
	protected String getNoPageElementsMessage() {
		return StringResources.FEEDS_EMPTY;
	}

	@Override
	public void refreshData() { 
		// Only the selected page is refreshed. This relies on some element being selected.
		getSelectedPageElement().getPageView().refreshData();
	}

	@Override
	public void refreshItem(Long id) {
		getSelectedPageElement().getPageView().refreshItem(id);
	}
	
	public LayoutInflater getInflater() {
		return inflater;
	}
	
	/**
	 * Same search as getSelectedPageElement, but without the null check on the list. Returns null
	 * when no element is selected.
	 */
	public PageElement getCurrentPageElement() {
		for(PageElement e: pageElements) {
			if(e.isSelected()) return e;
		}
		return null;
	}
	
	/**
	 * Returns -1 when no element is selected.
	 */
	public int getCurrentPosition() {
		for(int i=0; i<pageElements.size(); i++) {
			if(pageElements.get(i).isSelected()) return i;
		}
		return -1;
	}
	
	/**
	 * Reached from tab changes, the filter spinner, the adapter's instantiateItem, and the success
	 * callback of a stale load. It is synchronized so the selection flags and load start happen as
	 * one step.
	 */
	private synchronized void selectPageElement(int position) {
		// store select page element
		for(int i=0; i< pageElements.size(); i++) pageElements.get(i).setSelected(position == i);
		
		// send Google Analytics view
		PageElement pageElement = pageElements.get(position);
		String googleAnalyticName = pageElement.getPageView().getGoogleAnalyticName();;
		// Naming order: on the first page, the fragment's getAnalyticsViewName wins if it is set.
		// Otherwise the page view's own name is used, falling back to the name given to the
		// PageElement. For example, page 2 whose view returns null reports the element's name.
		if(position == 0 && getAnalyticsViewName() != null) googleAnalyticName = getAnalyticsViewName();
		else if(googleAnalyticName == null) googleAnalyticName = pageElement.getGoogleAnalyticName();
		GoogleAnalyticsModel.getInstance().sendAnalyticsView(getBaseActivity(), googleAnalyticName);
		
		// the page is locked for guest
		if(!pageElements.get(position).getPageView().isWorkOnGuest() && LoginModel.getInstance().isGuest())
			pageElements.get(position).getPageItem().displayAuthenticateView();
		
		else {
			// the page is still loading
			if(pageElement.isLoading()) return;
			
			// True when data is already shown, so the reload runs without the full-page loading
			// message.
			boolean reload = false;
			
			// if has already been loaded
			if(pageElement.isLoaded()) {
				// case where we bind the data on another fragment <br/>
				// when user goes to another screen then come back to this fragment
				if(!pageElement.isBinded()) {
					pageElement.getPageView().bind();
					pageElement.setBinded(true);
				}
				
				// if reload on selection is not set, exit the method
				if(!pageElement.getPageView().isReloadOnSelection()) return;
				reload = true;
			}
			
			// [we are here if not loaded] or [loaded and reloadOnSelection set] : we reload data
			pageElement.stale = false;
			final LoadDataSlidePageViewTask loadTask = new LoadDataSlidePageViewTask(pageElement.getPageView(), getBaseActivity());
			loadTask.setLoadingVisible(!reload);
			// Each callback clears loading again, so a later selection can start a new load after
			// success, error or cancel.
			loadTask.executeAsync(new ITaskListener<Void>() {
				
				@Override
				public void onStart() {
					pageElement.setLoading(true);
					if(loadTask.isLoadingVisible()) pageElement.getPageItem().displayMessage(StringResources.LOADING_PROGRESS);
				}
				
				@Override
				public void onSuccess(Void param) {
					pageElement.setLoading(false);
					// A stale result is dropped and loaded stays false. If the page is still
					// selected, selecting it again starts a load under the current filter.
					// Otherwise it loads the next time it is selected.
					if(pageElement.stale) { if(pageElement.isSelected()) selectPageElement(position); return; }
					pageElement.setLoaded(true);
					pageElement.getPageView().bind();
					pageElement.setBinded(true);
				}
				
				@Override
				public void onError(Exception exception) {
					pageElement.setLoading(false);
					// loaded stays false, so the next selection of this page retries the load.
					pageElement.getPageItem().displayMessage(StringResources.SERVICE_ERROR);
				}
				
				@Override
				public void onCancel() {
					pageElement.setLoading(false);
				}
			});
		}
	}
	
	/**
	 * Called only from init while pageElements is null. Returning null or an empty list leaves the
	 * fragment with no pages.
	 */
	protected abstract List<PageElement> getPageElements();
	
	public PageElement getSelectedPageElement() {
		if(pageElements != null) {
			for(PageElement e: pageElements) {
				if(e.isSelected()) return e;
			}
		} return null;
	}

	/**
	 * Matches by reference, so it only finds a page view instance that is held by one of the
	 * elements.
	 */
	public PageElement getPageElement(SlidePageView slidePageView) {
		if(pageElements != null) {
			for(PageElement e: pageElements) {
				if(e.getPageView() == slidePageView) return e;
			}
		} return null;
	}
	
	// display a message in the page of the given page view
	public void displayPageMessage(SlidePageView slidePageView, String message) {
		// Does nothing if the page view belongs to no element or its item has not been
		// instantiated yet. In the second case getPageItem is null.
		if(getPageElement(slidePageView) != null) getPageElement(slidePageView).getPageItem().displayMessage(message);
	}
	
	public void hidePageMessage(SlidePageView slidePageView) {
		if(getPageElement(slidePageView) != null) getPageElement(slidePageView).getPageItem().hideMessage();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(pageElements != null) {
			for(PageElement item: pageElements) {
                item.getPageView().onPause();
				item.getPageView().saveState();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if(pageElements != null) {
			for(SlidePagerFragment.PageElement item: pageElements) {
	            item.getPageView().onResume();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events go to the selected page's view when there is one. Otherwise they fall back to
		// the base fragment.
		return getSelectedPageElement() != null && getSelectedPageElement().getPageView() != null ? getSelectedPageElement().getPageView().onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
	}

	@Override
	public void refreshFragment() {
		if(getBaseActivity().isFragmentMustBeReloaded()) {
			if(canBeReload()) {
				//Reload tab only is FeedListView
				for(SlidePagerFragment.PageElement item: pageElements) {
					if(item.getPageView() instanceof FeedListView) {
						//do init if the tab has already load
						if(item.getPageView().getView() != null)
							item.getPageView().init();
						item.setLoaded(false);
						item.setBinded(false);
					}
				}
			}
		} else {
			//Reset all tab
			for(SlidePagerFragment.PageElement item: pageElements) {
				//do init if the tab has already load
				if(item.getPageView().getView() != null)
					item.getPageView().init();
				item.setLoaded(false);
				item.setBinded(false);
			}
		}
		super.refreshFragment();
	}

	@Override
	public boolean canBeReload() {
		return true;
	}
	
	/***
	 *  Slide Page Item class (inner class) : it holds the views of a page view item
	 */
	class SlidePageItem {
		private SlidePagerFragment fragment;
		private ViewGroup viewGroup;
		private SlidePageView pageView;
		private View mainView;
		private ViewStub viewStub;
		private RelativeLayout rlMessage;
		private TextView tvMessage;
		private RelativeLayout rlViewMessage;
		private LinearLayout llViewAuthenticate;
        private CropImageView backgroundAuthenticate;

		
		public SlidePageItem(SlidePagerFragment parentFragment, ViewGroup parent, SlidePageView pageSlideItem) {
			fragment = parentFragment;
			viewGroup = parent;
			pageView = pageSlideItem;
			// Inflated without attaching to the container. The adapter adds it in instantiateItem.
			mainView = fragment.getActivity().getLayoutInflater().inflate(R.layout.fragment_slide_pager_item, viewGroup, false);
			viewStub = (ViewStub) mainView.findViewById(R.id.viewStub);
			rlMessage = (RelativeLayout) mainView.findViewById(R.id.rlMessage);
			tvMessage = (TextView) mainView.findViewById(R.id.tvMessage);
			rlViewMessage = (RelativeLayout) mainView.findViewById(R.id.rlViewMessage);
			llViewAuthenticate = (LinearLayout) mainView.findViewById(R.id.llViewAuthenticate);
			backgroundAuthenticate = (CropImageView) mainView.findViewById(R.id.background_authentication);
			
			/* inflate the layout inside the slide page item */
			// set layout resource over viewStub
			viewStub.setLayoutResource(pageView.getLayoutId());
			pageView.setView(viewStub.inflate()); // pageItem set this view globally
			// method for init : defined by children of slide page view
			pageView.init();
		}
		
		public View getMainView() {
			return mainView;
		}
		
		/**
		 * Hides the page content and both overlays, so only the text message is visible.
		 */
		protected void displayMessage(String message) {
			pageView.getView().setVisibility(View.GONE);
			rlViewMessage.setVisibility(View.GONE);
			rlMessage.setVisibility(View.VISIBLE);
			tvMessage.setText(message);
			llViewAuthenticate.setVisibility(View.GONE);
			backgroundAuthenticate.setVisibility(View.GONE);
		}
		
		protected void hideMessage() {
			pageView.getView().setVisibility(View.VISIBLE);
			rlViewMessage.setVisibility(View.GONE);
			rlMessage.setVisibility(View.GONE);
			llViewAuthenticate.setVisibility(View.GONE);
			backgroundAuthenticate.setVisibility(View.GONE);
		}
		
		/**
		 * Shows the overlay without hiding the page view underneath it.
		 */
		protected void displayAuthenticateView() {
			llViewAuthenticate.setVisibility(View.VISIBLE);
			backgroundAuthenticate.setVisibility(View.VISIBLE);
			Button btLogin = (Button) llViewAuthenticate.findViewById(R.id.btLogin);
			TextView tvGuest = (TextView) llViewAuthenticate.findViewById(R.id.tvGuest);
			// An account waiting for admin approval cannot log in again, so the login button is
			// hidden, its old click handler is removed, and a pending message is shown instead.
			if(LoginModel.getInstance().isLoggedWithPendingAdminAccount()) {
				btLogin.setVisibility(View.GONE);
				btLogin.setOnClickListener(null);
				tvGuest.setText(StringResources.PENDING_ADMIN_POP_UP_MESSAGE);
			} else {
				tvGuest.setText(fragment.getGuestTitle());
				btLogin.setVisibility(View.VISIBLE);
				llViewAuthenticate.findViewById(R.id.btLogin).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// On success, refreshFragment clears the pages' load flags, so the pages
						// are loaded again for the newly logged-in user.
						new AuthenticateTask(true, false, true, fragment.getBaseActivity()).execute(new AuthenticateTaskListener(){
							@Override public void onStart() { }
							@Override public void onSuccess() {
								// reload data and display correctly right content
								fragment.refreshFragment();
							}

							@Override public void onProgress(String loadingStatus) { }
							@Override public void onError(Exception exception) { }
						});
					}
				});
			}
		}
	}
	
	/***
	 *  Adapter (inner class)
	 */
	public class SlidePagerAdapter extends PagerAdapter {

		/**
		 * The empty list is replaced in the constructor by the fragment's own list, so both see
		 * the same elements.
		 */
		private List<PageElement> pageElements = new ArrayList<PageElement>();
        private SlidePagerFragment fragment;
		
		public SlidePagerAdapter(List<PageElement> paramPageElements, SlidePagerFragment parentFragment) {
			this.pageElements = paramPageElements;
            fragment = parentFragment;
		}
		
		@Override
		public int getCount() { return pageElements.size(); }

		@Override
		public boolean isViewFromObject(View view, Object object) { return object == view; }
		
		@Override
		public CharSequence getPageTitle(int position) { return pageElements.get(position).getTitle(); }
		
		public PageElementType getPageElementType(int position) { return pageElements.get(position).getType(); }
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PageElement pageElement = pageElements.get(position);
			SlidePageItem pageItem;
			if(pageElement.getPageItem() == null) {
				pageItem = new SlidePageItem(fragment, container, pageElement.getPageView());
				pageElement.setPageItem(pageItem);
			}
			else pageItem = pageElement.getPageItem();
			if(pageItem.getMainView().getParent() != container) container.addView(pageItem.getMainView());
			
			// it's the selected element : call selection method
			if(pageElement.isSelected()) fragment.selectPageElement(position);
			
			return pageItem.getMainView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is detached. The SlidePageItem and the element's flags stay, so the
			// page can be re-added without loading again.
			container.removeView((View) object);
		}
	}
	
	/***
	 *  PageElement (inner class) : a page element is a group of a Title with an image, and a content page item
	 */
	public class PageElement {
		private PageElementType type;
		private String title;
		private String googleAnalyticName;
		private SlidePageView pageView;
		private boolean selected, loaded, loading, binded; // binded = loaded on screen
		private boolean stale; // running load started under a previous filter
		private SlidePageItem pageItem; //encapsulate the page view inside slide page item
		
		/**
		 * Giving a title makes the type TITLE. The constructor without a title below uses EMPTY.
		 */
		public PageElement(String paramTitle, String paramPageItemGooglseAnalyticName, SlidePageView paramSlidePageItem) {
			this(PageElementType.TITLE, paramTitle, paramPageItemGooglseAnalyticName, paramSlidePageItem);
		}
		
		public PageElement(String paramPageItemGooglseAnalyticName, SlidePageView paramSlidePageItem) {
			this(PageElementType.EMPTY, null, paramPageItemGooglseAnalyticName, paramSlidePageItem);
		}
		
		public PageElement(PageElementType paramType,  String paramTitle, String paramPageItemGooglseAnalyticName, SlidePageView paramSlidePageItem) {
			type = paramType;
			title = paramTitle;
			googleAnalyticName = paramPageItemGooglseAnalyticName; 
			pageView = paramSlidePageItem;
		}

		public PageElementType getType() {
			return type;
		}

		public String getTitle() {
			return title;
		}

		public SlidePageView getPageView() {
			return pageView;
		}
		
		public void setPageView(SlidePageView pageView) {
			this.pageView = pageView;
		}

		public String getGoogleAnalyticName() {
			return googleAnalyticName;
		}

		public void setGoogleAnalyticName(String googleAnalyticName) {
			this.googleAnalyticName = googleAnalyticName;
		}

		protected SlidePageItem getPageItem() {
			return pageItem;
		}

		protected void setPageItem(SlidePageItem pageItem) {
			this.pageItem = pageItem;
		}

		public boolean isBinded() {
			return binded;
		}

		public void setBinded(boolean binded) {
			this.binded = binded;
		}

		public boolean isLoading() {
			return loading;
		}

		public void setLoading(boolean loading) {
			this.loading = loading;
		}

		public boolean isLoaded() {
			return loaded;
		}
		
		/**
		 * Private, but the enclosing fragment can still set it, so only the fragment marks pages
		 * as loaded or unloaded.
		 */
		private void setLoaded(boolean loaded) {
			this.loaded = loaded;
		}
		
		public boolean isSelected() {
			return selected;
		}
		
		/** private so that selection is only changed by this fragment **/
		private void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
