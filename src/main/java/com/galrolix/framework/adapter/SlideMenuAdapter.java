/*
 * Backs the slide-out menu with one shared adapter that draws menu sections and menu items as two
 * view types and tracks which cell is selected. The argument version of getInstance builds the
 * shared instance once. Later calls rebind it to a new activity and item list, empty the cell
 * registry and clear the selection. Every getView call records the bound cell in cells, so
 * selectElement can later find an element's cell and pass it to select. select marks the cell and
 * then acts on the element's type: it starts authentication, runs a configured notification task,
 * starts a share or replaces the current fragment. setItems filters the list before handing it to
 * the base class.
 */
package com.galrolix.framework.adapter;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.adapter.cell.MenuElementCell;
import com.galrolix.framework.adapter.cell.MenuItemCell;
import com.galrolix.framework.adapter.cell.MenuSectionCell;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.configuration.MenuItem;
import com.galrolix.framework.configuration.MenuItemRecommend;
import com.galrolix.framework.configuration.MenuItemUser;
import com.galrolix.framework.configuration.MenuSection;
import com.galrolix.framework.configuration.MenuSectionAgenda;
import com.galrolix.framework.configuration.MenuSectionDynamicProfileList;
import com.galrolix.framework.configuration.MenuSectionMySpace;
import com.galrolix.framework.configuration.MenuSectionRecommend;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.NotificationCenterTask;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.LogoutFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.utils.Util;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class SlideMenuAdapter extends GalrolixListAdapter<MenuElement>{

	// item type
	protected final static int ITEM_VIEW_TYPE_SECTION = 0;
	protected final static int ITEM_VIEW_TYPE_ITEM = 1;

	/**
	 * Shared instance, null until the argument version of getInstance first runs, so the
	 * no-argument getInstance returns null before that.
	 */
	private static SlideMenuAdapter _instance = null;
	/**
	 * Each bind in getViewSection and getViewMenu appends here, recycled cells included, so one
	 * cell object can appear more than once. The list is only replaced in getInstance.
	 */
	private List<MenuElementCell> cells = new ArrayList<MenuElementCell>();
	/**
	 * Cell currently marked selected, or null after unselectSelectedCell.
	 */
	private MenuElementCell selectedCell;

	public SlideMenuAdapter(MenuActivity context, List<MenuElement> items,
			ImageModel im) {
		super(context, items, im);
	}

	/**
	 * Returns the adapter unique instance
	 */
	public static synchronized SlideMenuAdapter getInstance(MenuActivity context, List<MenuElement> items, FragmentActivity activity) {
		if (_instance == null){
			_instance = new SlideMenuAdapter(context, items, new ImageModel(activity));
		}
		else{
			// Reuse path: the existing instance takes the new activity, context and items.
			// setItems is the filtering override below.
			_instance.setActivity(context);
			_instance.setContext(context);
			_instance.setItems(items);
			_instance.cells = new ArrayList<MenuElementCell>();
		}
		// cells is empty here in both branches, so this only clears the previously selected cell
		// and its element.
		_instance.unselectSelectedCell();
		return _instance;
	}

	/**
	 * Returns the adapter unique instance
	 */
	public static synchronized SlideMenuAdapter getInstance() {
		return _instance;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType;
		// Every MenuSection, subclasses included, gets the section type. Any other element is cast
		// to MenuItem in getView, so non-section elements must be MenuItem instances.
		MenuElement element = getItem(position);
		if (element instanceof MenuSection){
			viewType = ITEM_VIEW_TYPE_SECTION;
		}
		else{
			viewType = ITEM_VIEW_TYPE_ITEM;
		}
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (0 and 1), so recycled
		// views are only reused within the same type.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewMenuElementCell = null;
		MenuElement item = getItem(position);

		switch (getItemViewType(position)) {
		case ITEM_VIEW_TYPE_SECTION:
			viewMenuElementCell = getViewSection(position, convertView, parent,
					(MenuSection) item);
			break;
		case ITEM_VIEW_TYPE_ITEM:
			viewMenuElementCell = getViewMenu(position, convertView, parent, (MenuItem) item);
			break;
		}		
		return viewMenuElementCell;
	}
	
	// =============================================================
	// Section
	// =============================================================
	
	public View getViewSection(int position, View view, ViewGroup parent, MenuSection item) {
		MenuSectionCell msCell;
		// Type-based recycling means a non-null view here came from a section row, whose tag holds
		// its MenuSectionCell.
		if (view == null) {
			msCell = new MenuSectionCell(context, LayoutInflater.from(context), parent, imageModel);
			msCell.getCellView().setTag(msCell); 
		} else {
			msCell = (MenuSectionCell) view.getTag();
		}
		msCell.setAdapter(this);
		msCell.bind(item);
		// Registered so selectElement can later find this cell by its element.
		cells.add(msCell);
		
		// Selection state lives on the element, so rebinding a selected element after scrolling
		// makes its new cell the selected one again.
		if (item.isSelected()){
			Log.d("TEST", "SlideMenuAdapter.getViewSection - selectedCell="+item.getTitle()+ " - "+msCell.getElement().getTitle());
			selectedCell = msCell;
		}

		return msCell.getCellView();
	}
	
	/**
	 * Sélectionne une cellule (la cellule sera un élément ou une section)
	 * @param msCell
	 * @param launchFragment
	 */
	public void select(MenuElementCell msCell, boolean launchFragment, final boolean toggle){
		// Selection is applied before the type dispatch, so branches that open no fragment still
		// mark the cell. The guest-authentication branch then clears it again.
		selectionCell(msCell);

		final MenuElement element = msCell.getElement();
		// Only a user item whose fragment class is LogoutFragment takes this path, and only while
		// the session is a guest.
		if (element instanceof MenuItemUser && LoginModel.getInstance().isGuest() &&
				element.getFragmentClass() == LogoutFragment.class) {
			
			// Returns early with the cell still selected; the account check runs asynchronously
			// with the pending-admin screen requested.
			if (LoginModel.getInstance().isLoggedWithPendingAdminAccount()){ 
				// logged with a pending admin account: check the account state
				CheckMyAccountTask checkMyAccountTask = new CheckMyAccountTask(context);
				checkMyAccountTask.setOpenPendingAdminFragment(true);
				checkMyAccountTask.executeAsync(null);
				return;
			}
			
			unselectSelectedCell();
			
			// manually trigger the authentication
			getContext().setCheckLogged(false);
			// The logged check is turned off above and turned back on in both onSuccess and
			// onError. On success the list is refreshed, the menu toggled and the default fragment
			// launched.
			new AuthenticateTask(true, false, true, context).execute(new AuthenticateTask.AuthenticateTaskListener() {						
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(){
					notifyDataSetChanged();
					getContext().setCheckLogged(true);
					((MenuActivity)SlideMenuAdapter.this.context).toggle();
					((MenuActivity)SlideMenuAdapter.this.context).launchDefaultFragment(true);
				}

				@Override
				public void onProgress(String message) {
				}
				
				@Override
				public void onError(Exception e) {
					getContext().setCheckLogged(true);
				}
			});
		}
		else if(element instanceof MenuSectionMySpace) {			
			try {
				NotificationCenterTask notificationCenterTask = null;
				// The task class comes from the navigation configuration and is built reflectively
				// through a constructor taking BaseActivity. If it has no such constructor, a
				// NoSuchMethodException is printed and nothing runs.
				notificationCenterTask = GalrolixApp
						.getInstance().getConfiguration()
						.getNavigationConfiguration().getNotificationCenterTask()
						.getDeclaredConstructor(BaseActivity.class)
						.newInstance(Util.getCurrentBaseActivity());
				notificationCenterTask.executeAsync(new Task.ITaskListener<Void>() {
					@Override
					public void onSuccess(Void result) {
						// The menu is toggled only after the task succeeds and only when toggle is
						// true.
						if (toggle && getContext() instanceof MenuActivity){
							((MenuActivity)getContext()).toggle();
						}
					}

					@Override
					public void onError(Exception e) {}

					@Override
					public void onCancel() {}

					@Override
					public void onStart() {}
				});
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		else if (element instanceof MenuSectionRecommend || element instanceof MenuItemRecommend) {
			// Shares the application itself; no fragment change and no menu toggle.
			new ShareTask(context, ShareTask.ContentType.APPLICATION, Boolean.valueOf(false), null).executeAsync(null);
		}
		else{
			// When launchFragment is false, or the element has no fragment class, the call ends
			// with only the selection change. Otherwise the current fragment is cleared, the menu
			// optionally toggled, then the new fragment shown.
			if (launchFragment && element.getFragmentClass() != null){
				getContext().clearFragment();
				if (toggle && getContext() instanceof MenuActivity){
					((MenuActivity)getContext()).toggle();
				}
				getContext().showFragment(getContext().instanciateFragment(element), false, false);
			}
		}
	}

	/**
	 * Sélectionne une cellule (quand on appuie sur un élément dans le menu)
	 * @param msCell
	 * @param launchFragment
	 */
	public void select(MenuElementCell msCell, boolean launchFragment){
		// Defaults toggle to true.
		select(msCell, launchFragment, true);
	}

	/**
	 * Sélectionne un élément (une section ou un élément)
	 * @param element
	 * @param launchFragment
	 * @param toggle
	 */
	public void selectElement(MenuElement element, boolean launchFragment, boolean toggle) {
		// The element is flagged before the lookup. If no registered cell matches yet, getView
		// still picks it up as selected when it is next bound.
		element.setSelected(true);
		
		for (MenuElementCell cell : cells){
			// Matches by object identity and stops at the first registered cell bound to this
			// element.
			if (cell.getElement() == element){
				select(cell, launchFragment, toggle);
				break;
			}
		}
	}

	/**
	 * Sélectionne un élément (une section ou un élément)
	 * @param element
	 * @param launchFragment
	 */
	public void selectElement(MenuElement element, boolean launchFragment) {
		// Defaults toggle to true.
		selectElement(element, launchFragment, true);
	}

	// =============================================================
	// Menu item
	// =============================================================
	
	public View getViewMenu(int position, View view, ViewGroup parent,
			MenuItem item) {
		MenuItemCell miCell;

		// A fresh cell is built when there is no recycled view, it has no tag, or its tag equals
		// the string "radio". Otherwise the tag must be a MenuItemCell.
		if (view == null || view.getTag() == null || view.getTag().equals("radio")) {
			miCell = new MenuItemCell(context, LayoutInflater.from(context), parent, imageModel);
			miCell.getCellView().setTag(miCell); 
		} else {
			miCell = (MenuItemCell) view.getTag();
		}

		miCell.bind(item);		
		miCell.setAdapter(this);
		
		//load ImageView
		if(item instanceof MenuItemUser){
			MenuItemUser itemusr = (MenuItemUser) item;
			// A user item with a profile loads that profile's thumbnail, using the picto
			// configuration of the profile's type.
			if(itemusr.profile != null){
		    	// binding to profile thumbnail configuration	
		    	ProfileTypeConfiguration profileTypeConf = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(itemusr.profile);
		    	imageModel.bind(miCell.iv_image_picto, itemusr.profile.getThumbnailUri(), profileTypeConf.getPictoConfiguration());
			}else{
				// The null test repeats the else condition; a logged-in user triggers loading() on
				// the item.
				if(itemusr.profile == null && LoginModel.getInstance().isGuest() == false){
					//connected 
					itemusr.loading();
				}
				// For guests, getParameter() must not be null here. The item whose parameter
				// equals MY_SELF is switched to its guest form.
				if(LoginModel.getInstance().isGuest() == true && itemusr.getParameter().equals(GalrolixApp.MY_SELF))
				{
					//guest -> Menu: My Profile
					itemusr.setGuest();
				}
					
		    	// With no profile, an empty URI is bound along with the item's own picto
		    	// configuration.
		    	imageModel.bind(miCell.iv_image_picto, "", itemusr.getPictoConfiguration());
		    }
		}else{
			// Non-user items clear the image, so a recycled cell does not keep a previous picture.
			miCell.iv_image_picto.setImageDrawable(null);
		}

		cells.add(miCell);
		
		// Same resync as in getViewSection: a selected element makes this cell the selected one.
		if (item.isSelected()){
			selectedCell = miCell;
		}

		return miCell.getCellView();

	}
	
	@Override
	public void notifyDataSetChanged() {
		// Only delegates to the base class.
		super.notifyDataSetChanged();
	}

	// =============================================================
	// Cell Selection
	// =============================================================
	
	public MenuElementCell getSelectedCell() {
		return selectedCell;
	}

	/**
	 * selectedCell must be non-null; both the cell and its element are flagged selected.
	 */
	public void setSelectedCell(MenuElementCell selectedCell) {
		this.selectedCell = selectedCell;
		this.selectedCell.setSelected(true);
		this.selectedCell.getElement().setSelected(true);
	}

	public void unselectSelectedCell() {
		// Clears every registered cell and its element. selectedCell is cleared separately below
		// because it can be set through setSelectedCell without being in cells.
		for (MenuElementCell cell : cells){
			cell.setSelected(false);
			cell.getElement().setSelected(false);
		}
		if (selectedCell != null) {
			selectedCell.setSelected(false);
			selectedCell.getElement().setSelected(false);
			selectedCell = null;
		}
	}

	public void selectionCell(MenuElementCell cell) {
		// Clearing must come first; in the other order the loop would unselect the cell just
		// chosen.
		unselectSelectedCell();
		setSelectedCell(cell);
	}

	// =============================================================
	// Management of content
	// =============================================================

	@Override
	public void setItems(List<MenuElement> items) {
		// Items must be non-empty, or the get at size()-1 below throws. Each pair (i-1, i) is
		// checked. Item i-1 is dropped only when it is a MenuSectionDynamicProfileList that is not
		// a MenuSectionAgenda and item i is a MenuSection.
		List<MenuElement> newItems = new ArrayList<MenuElement>();
		// drop dynamic profile list sections directly followed by another section
		for (int i = 1; i < items.size(); i++) {
			if( !(items.get(i) instanceof MenuSection) || !(items.get(i-1) instanceof MenuSectionDynamicProfileList) || items.get(i-1) instanceof MenuSectionAgenda) newItems.add(items.get(i-1));
		}
		
		// The last item is always appended, then removed if it is a section. Example: [dynamic S1,
		// S2, I1, S3]. S1 is dropped because S2 follows it, S2 and I1 are kept, and S3 is appended
		// then removed, giving [S2, I1]. A one-element list skips the loop and keeps its item
		// unless it is a section.
		newItems.add(items.get(items.size()-1));
		if(newItems.get(newItems.size()-1) instanceof MenuSection) newItems.remove(newItems.size()-1);
		
		super.setItems(newItems);
	}
	
}
