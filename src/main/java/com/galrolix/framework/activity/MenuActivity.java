/*
 * Hosts the app's sliding side menu. onCreate sets the sliding layout, builds the menu list from
 * the configuration's menu elements, adds an optional banner header or footer, registers this
 * activity as the configuration's menu listener and starts a background profile-list
 * synchronization. Later menu changes arrive through menuElementChange, and updateMessage writes
 * the base class's message value into badge-showing elements. launchDefaultFragment either
 * reselects the configured first fragment or opens the fragment named in the "fragment" intent
 * extra, then refreshes header and footer views. Back presses close the open menu first, then an
 * open search fragment, and only then reach the base class.
 */
package com.galrolix.framework.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.SlideMenuAdapter;
import com.galrolix.framework.component.SlideHeaderBaseView;
import com.galrolix.framework.component.slidingmenu.lib.SlidingMenu;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.controller.SynchronizeProfileListsTask;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.SearchProfilesFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.SingleTutorialManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Main activity 
 */
public class MenuActivity extends BaseActivity implements Configuration.MenuListener{

	/**
	 * Intent extra key written by showActivity and read in onCreate; it only decides whether the
	 * synchronization task shows its progress and errors.
	 */
	private static final String EXTRA_NEED_SYNCHRONIZE = "needSynchronize";
	
	private ListView lvMenu;
	private View headerView;
	private View footerView;
	private SlidingMenu slidingMenu;
	private SlideMenuAdapter slideAdapter;
	private Button btnSearchView;
	private SearchView searchView;
	private FrameLayout frameLayoutSearch;
	/**
	 * Read by menuElementChange; while true, menu changes reported by the configuration are not
	 * applied to the adapter.
	 */
	private Boolean onSearch = false;


	public SlideMenuAdapter getMenuAdapter(){
		return slideAdapter;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("TEST", "MenuActivity.onCreate");
		setCustom(false);
		super.setContentView(R.layout.slidingmain);

		// Must run after the layout is set, because initSlidingeMenu looks up the menu view by id.
		slidingMenu = initSlidingeMenu();
		lvMenu = (ListView) findViewById(R.id.lvMenu);
		frameLayoutSearch = (FrameLayout) findViewById(R.id.layoutSearch);
		btnSearchView = (Button)frameLayoutSearch.findViewById(R.id.searchViewButton);
		searchView = (SearchView)frameLayoutSearch.findViewById(R.id.searchViewNavigationBar);
		
		// A search view that is visible in the layout is shown expanded but without input focus.
		if(this.searchView.getVisibility() == View.VISIBLE){
			searchView.onActionViewExpanded();
			searchView.clearFocus();
		}
		
		slideAdapter = SlideMenuAdapter.getInstance(this,
				GalrolixApp.getInstance().getConfiguration().getMenuElements(), this);
		
		// We add the list view header/footer
		addHeaderListView();
		// Headers and footers are added before setAdapter below, since older Android ListView
		// versions reject addHeaderView once an adapter is set.
		addFooterListView();		
		
		// From here on, configuration menu changes are delivered to menuElementChange.
		GalrolixApp.getInstance().getConfiguration().setMenuListener(this);
		lvMenu.setAdapter(slideAdapter);
		// super.onCreate is called only after the layout, list and adapter are in place, not
		// first.
		super.onCreate(savedInstanceState);

		// We manage the visibility of the elements according to the configuration
		if (!GalrolixApp.getInstance().getConfiguration()
				.isSlideMenuSearchEnabled()) {
			frameLayoutSearch.setVisibility(View.GONE);
		}

		// Button clicked : Search btn in custom navigationbar
		btnSearchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// Opens a search fragment with the configured suggestion keys and the menu
					// search hint, then flips the sliding menu state.
					showFragment(SearchProfilesFragment
						.createFragment(true, false, false, true, null,
								GalrolixApp.getInstance().getConfiguration()
										.getSearchProfileListKeySuggestions(),
								Resources.StringResources.SEARCH_HINT_MENU), false, true);

				toggle();
			}
		});

		boolean needSynchronize = false;
		// Defaults to false when the extra is absent.
		if (getIntent().getExtras().containsKey(EXTRA_NEED_SYNCHRONIZE)) {
			needSynchronize = getIntent().getBooleanExtra(EXTRA_NEED_SYNCHRONIZE,
					false);
		}
		//synchronize relative request in background
		disableOnceSynchronizeProfileLists = true;
		/*
		 * progress and errors are only shown when the synchronization is
		 * requested
		 */
		SynchronizeProfileListsTask synchronizeProfilesListTask = 
				new SynchronizeProfileListsTask(true, this);
		// The task runs on every creation whatever the flag says; the flag only controls
		// visibility, and the progress dialog can never be cancelled.
		synchronizeProfilesListTask
				.setProgressVisible(needSynchronize);
		synchronizeProfilesListTask.setProgressCancelable(false);
		synchronizeProfilesListTask.setErrorVisible(needSynchronize);
		synchronizeProfilesListTask
				.setProgressMessage(Resources.StringResources.SYNCHRO_START);
		synchronizeProfilesListTask.executeAsync(null);
		// Requested after this activity registered as menu listener, so changes it reports can
		// reach menuElementChange.
		GalrolixApp.getInstance().getConfiguration().loadMenuDynamic();

	}

	// We add a banner image as header or footer of the menu list
	private void addBannerListView(Integer bannerMenuResource,final View.OnClickListener bannerOnClickListener, boolean topBanner){
		
		// A null resource adds nothing. The image fills the list width and keeps its aspect ratio;
		// it is not stored in headerView or footerView, so the refresh methods never touch it.
		if(bannerMenuResource != null){
			ImageView imageView = new ImageView(this);
			imageView
					.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
			imageView.setImageResource(bannerMenuResource);
			imageView.setPadding(0, 0, 0, 0);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setAdjustViewBounds(true);
			imageView.setOnClickListener(bannerOnClickListener);
				if(topBanner){
					lvMenu.addHeaderView(imageView);
				}else{
					lvMenu.addFooterView(imageView);
				}
		}
	}
	
	/**
	 * Builds the banner reflectively through a constructor taking a Context, so the class must
	 * extend View and declare that constructor. Reflection failures are printed and leave v null,
	 * so nothing is added.
	 */
	private void addBannerView(Class<?> bannerMenuClass, boolean topBanner){
		
		if(bannerMenuClass != null){
			View v = null;
			
			try {
				Constructor<?> ct = bannerMenuClass.getDeclaredConstructor(Context.class);
				v = (View)ct.newInstance(this);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}

			if(v != null){
				v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				if(topBanner){
					// Kept so the header and footer refresh methods can call refreshData on it.
					headerView = v;
					lvMenu.addHeaderView(v);
				}else{
					footerView = v;
					lvMenu.addFooterView(v);
				}
			}
		}
	}
	
	/**
	 * An image resource takes precedence; the header view class is used only when no resource is
	 * configured.
	 */
	private void addHeaderListView(){
		
		Integer bannerHeaderMenuResource = GalrolixApp.getInstance()
				.getConfiguration().getMenuConfiguration().getBannerHeaderMenuResource();
		
		if(bannerHeaderMenuResource != null){
			
			addBannerListView(bannerHeaderMenuResource, GalrolixApp.getInstance()
					.getConfiguration().getMenuConfiguration().getBannerHeaderMenuOnClickListener(), true);
		}else{
			Class<?> bannerHeaderClass = GalrolixApp.getInstance()
					.getConfiguration().getMenuConfiguration()
					.getBannerHeaderClass();
			
			if(bannerHeaderClass != null){
				addBannerView(bannerHeaderClass, true);
			}
		}
	}

	/**
	 * Unlike the header, the footer has no view-class alternative.
	 */
	private void addFooterListView(){
		
		Integer bannerFooterMenuResource = GalrolixApp.getInstance()
				.getConfiguration().getMenuConfiguration().getBannerFooterMenuResource();
		
		if(bannerFooterMenuResource != null){

			addBannerListView(bannerFooterMenuResource, GalrolixApp.getInstance()
					.getConfiguration().getMenuConfiguration().getBannerFooterMenuOnClickListener(), false);
		}
	}	
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Stores the flag in the inherited field; true forces the intent-based path in the no-argument
	 * version.
	 */
	public void launchDefaultFragment(boolean mustLaunchDefaultFragment){
		this.mustLaunchDefaultFragment = mustLaunchDefaultFragment;
		launchDefaultFragment();
	}
	
	@Override
	public void launchDefaultFragment() {

		Log.d("TEST",
				"MenuActivity.launchDefaultFragment...");
		// We launch the default fragment
		if(!mustLaunchDefaultFragment && getSupportFragmentManager().findFragmentByTag("fragmentTag")!=null){
			if(!isItemAlreadySelected())
			for (MenuElement menuElement : slideAdapter.getItems()) {
				if (menuElement.getFragmentClass() == GalrolixApp.getInstance()
						.getConfiguration().getFirstFragment()) {
					slideAdapter.selectElement(menuElement, true, !LoginModel.getInstance().isGuest());
				}
			}
		}else{
			// Otherwise the "fragment" extra is used only when nothing is selected or the launch
			// is forced; without the extra nothing is launched.
			if (slideAdapter.getSelectedCell()==null || mustLaunchDefaultFragment) {
		
				if (getIntent().getStringExtra("fragment") != null) {
		
					Class<?> fragmentClass;
					try {
						Log.d("TEST", "MenuActivity.launchDefaultFragment... OK");
						// An unknown class name prints the stack trace and skips both the launch
						// and the selection.
						fragmentClass = Class.forName(getIntent()
								.getStringExtra("fragment"));
						MenuElement menuElement = getMenuElement((Class) fragmentClass);
						// The base launch runs first; the matching menu element, if any, is then
						// selected with both flags false.
						super.launchDefaultFragment();
						if (menuElement != null) {
							Log.d("TEST","MenuActivity.launchDefaultFragment... And SelectElement");
							slideAdapter.selectElement(menuElement, false, false);
						}
		
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
		
		
			}
		}
		// The tutorial dialog and header/footer refresh run on every path, including when nothing
		// was launched.
		SingleTutorialManager.getInstance().openTutoDialog();		
		updateHeaderAndFooter();
	}

	private void updateHeaderAndFooter(){
		
		if(headerView != null){
			if(headerView instanceof SlideHeaderBaseView){
				SlideHeaderBaseView header = (SlideHeaderBaseView) headerView;
				header.refreshData();
			}
		}

		if(footerView != null){
			if(footerView instanceof SlideHeaderBaseView){
				SlideHeaderBaseView header = (SlideHeaderBaseView) footerView;
				header.refreshData();
			}
		}
	}
	
	/**
	 * True when any adapter item is selected; the scan visits every item without stopping early.
	 */
	private boolean isItemAlreadySelected(){
		boolean res =false; 
		for (MenuElement menuElement : slideAdapter.getItems()) {
			if(menuElement.isSelected() ){
				res=true;
			}
		}
		return res;
	}
	// This method is executed when users hit back button
	@Override
	public void onBackPressed() {

		// Order matters: an open menu is closed first, then an open search fragment is finished,
		// and only otherwise does back reach the base class.
		if (slidingMenu.isBehindShowing()) {
			toggle();
		} else if (getCurrentFragment() instanceof SearchProfilesFragment) {
			SearchProfilesFragment search = ((SearchProfilesFragment) getCurrentFragment());
			search.finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The soft keyboard is hidden only when the menu is being opened.
	 */
	public void toggle() {
		if (slidingMenu.isBehindShowing()) {
			slidingMenu.showAbove(true);
		} else {
			hideSoftKeyboard();
			slidingMenu.showBehind(true);
		}
	}

	/**
	 * Styling is applied only when the slide menu is enabled, but the view is returned either way
	 * so the other methods can always call it.
	 */
	private SlidingMenu initSlidingeMenu() {
		SlidingMenu slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenu);
		if(GalrolixApp.getInstance().getConfiguration().isSlideMenuEnabled()){
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		    slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		    slidingMenu.setShadowDrawable(R.drawable.shadow);
		    slidingMenu.setBehindOffsetRes(R.dimen.actionbar_home_width);		
		}
		return slidingMenu;
	}
	
	public void disableSliding(){
		slidingMenu.setSlidingEnabled(false);
	}
	
	/**
	 * With the slide menu disabled in configuration this does nothing, so sliding stays off after
	 * disableSliding.
	 */
	public void activeSliding(){
		if(GalrolixApp.getInstance().getConfiguration().isSlideMenuEnabled())
			slidingMenu.setSlidingEnabled(true);
	}

	/**
	 * On any broadcast, notifies the adapter once for each visible row tagged "radio"; two such
	 * rows mean two notifications.
	 */
	private BroadcastReceiver receiverRadio = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) { 
            for(int i=0; i < lvMenu.getChildCount(); i++){
            	if(lvMenu.getChildAt(i).getTag().equals("radio")){
            		slideAdapter.notifyDataSetChanged();
            	}
            }
        }
    };
    
	/**
	 * Does nothing for a null activity. Otherwise starts this activity with the sync extra and
	 * finishes the caller, so the menu screen replaces it.
	 */
	public static void showActivity(Activity currentActivity,
			BaseFragment<?> firstFragment, boolean firstFragmentDefaultLaunch,
			boolean needSynchronize) {
		Log.d("TEST", "MenuActivity.showActivity - fragmentDefaultLaunch : "
				+ firstFragmentDefaultLaunch + " - needSynchronize : "
				+ needSynchronize);
		if (currentActivity != null) {
			Intent nextScreen = getIntent(currentActivity, MenuActivity.class,
					firstFragment, true, true, firstFragmentDefaultLaunch);
			nextScreen.putExtra(EXTRA_NEED_SYNCHRONIZE, needSynchronize);
			currentActivity.startActivity(nextScreen);
			currentActivity.finish();
		}
	}

	/**
	 * Requests no synchronization, so the background sync still runs but shows no progress or
	 * errors.
	 */
	public static void showActivity(Activity currentActivity,
			BaseFragment<?> firstFragment, boolean firstFragmentDefaultLaunch) {
		showActivity(currentActivity, firstFragment, firstFragmentDefaultLaunch,
				false);
	}
	
	
	/**
	 * The activity closes only when backFragment returns false.
	 */
	@Override
	public void finish() {
		if(!backFragment()){
			super.finish();
		}
	}
	
	/**
	 * Posted to the UI thread since the configuration may call this from elsewhere; the adapter
	 * receives the full current element list, not just the changed element.
	 */
	@Override
	public void menuElementChange(final MenuElement e) {		
		
		
		if(!onSearch){
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					slideAdapter.setItems(GalrolixApp.getInstance().getConfiguration().getMenuElements());
				}
			});
		}
	}

	/**
	 * Reselects the current cell with true and false flags, then refreshes header and footer.
	 */
	public void refreshFragment() {
		getMenuAdapter().select(getMenuAdapter().getSelectedCell(),true, false);  
		refreshHeaderAndFooter();
	}
	
	public void refreshHeaderAndFooter(){
		
		if(headerView != null){
			if(headerView instanceof SlideHeaderBaseView){
				SlideHeaderBaseView header = (SlideHeaderBaseView) headerView;
				header.refreshData();
			}
		}

		if(footerView != null){
			if(footerView instanceof SlideHeaderBaseView){
				SlideHeaderBaseView header = (SlideHeaderBaseView) footerView;
				header.refreshData();
			}
		}
	}
	
	/**
	 * Every badge-showing element gets the base value as its extra info; the adapter is notified
	 * once, and only if at least one element changed. Example: three elements, one with a badge,
	 * give one update and one notification.
	 */
	@Override
	public String updateMessage() {
		String value = super.updateMessage();
		boolean rebind = false;
		
		List<MenuElement> l = GalrolixApp.getInstance().getConfiguration().getMenuElements();
		for (MenuElement menuElement : l) {
			if(menuElement.isShowBadge() ){
				menuElement.setInfoSup(value);
				rebind = true;
			}
		}
		if(rebind){
			slideAdapter.notifyDataSetChanged();
		}
		return value;
	}
}
