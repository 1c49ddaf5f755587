/*
 * A DYNAMIC menu section whose items loadItems rebuilds from login state and from a profile list
 * looked up by key. With no key, the first item is taken as the current user's entry and rebound
 * to the logged-in profile or to guest state. With a key, static items are kept, followed by one
 * MenuItemUser per ProfileListItem and an optional view-all entry at the top or bottom. Every load
 * ends by handing the section to the configuration's menuChange.
 */
package com.galrolix.framework.configuration;

import android.util.Log;

import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;

public class MenuSectionDynamicProfileList extends MenuSection {
	public enum PositionMenuItemViewAll { NONE, BOTTOM, TOP }

	/**
	 * A null key switches loadItems to current-user mode instead of list mode.
	 */
	private String key;
	private PositionMenuItemViewAll positionViewAll;
	private PictoConfiguration pictoConfigurationList;

	/** The view-all entry of the last load, which is not kept as a static item. */
	private MenuItem viewAll;

	public MenuSectionDynamicProfileList(String title, boolean displayOnGuest, String key) {
		this(title, false, displayOnGuest, null, null, null, true, false, key);
	}

	public MenuSectionDynamicProfileList(String title, boolean showBadge, boolean displayOnGuest, PictoConfiguration pictoConf, Class<? extends BaseFragment<?>> fragment, Object parameter, boolean isClickable, String key) {
		this(title, showBadge, displayOnGuest, pictoConf, fragment, parameter, true, isClickable, key);
	}

	public MenuSectionDynamicProfileList(String title, boolean showBadge, boolean displayOnGuest, PictoConfiguration pictoConf, Class<? extends BaseFragment<?>> fragment, Object parameter, boolean drawPicto, boolean isClickable, String key) {
		this(title, showBadge, displayOnGuest, pictoConf, fragment, parameter, drawPicto, isClickable, key, true);
	}

	public MenuSectionDynamicProfileList(String title, boolean showBadge, boolean displayOnGuest, PictoConfiguration pictoConf, Class<? extends BaseFragment<?>> fragment, Object parameter, boolean drawPicto, boolean isClickable, String key, boolean showPictoItems) {
		super(title, showBadge, displayOnGuest, pictoConf, fragment, parameter, drawPicto, isClickable);
		this.type = MenuSectionType.DYNAMIC;
		this.key = key;
		this.showPictoItems = showPictoItems;
		this.positionViewAll = PositionMenuItemViewAll.NONE;
		this.pictoConfigurationList = null;
	}

	public String getKey() {
		return key;
	}

	@Override
	public synchronized void loadItems() {
		Log.d("MenuSectionDynamicProfileList", "LoadItems");
		// Current-user mode touches only the first item, which must be a MenuItemUser. A wrong
		// type, or any exception while binding, is caught and logged rather than thrown.
		if (key == null) {
			if (this.getItems().size() > 0) {
				try {
					MenuItemUser mu = (MenuItemUser) this.getItems().get(0);

					if (LoginModel.getInstance().isGuest()) {
						mu.setGuest();
					} else if (LoginModel.getInstance().getProfileId() != null) {
						Profile p = ProfileModel.getInstance().getProfile(Long.valueOf(LoginModel.getInstance().getProfileId()));
						if (p != null) {
							// The entry is reset before the new profile is bound. If the profile
							// is not found, the entry keeps its previous binding.
							mu.reinitialize();
							mu.showPicto = this.showPictoItems;
							
							mu.bind(p);
							mu.parameter = p.getProfileId();
						}
					}
				} catch (Exception e1) {
					Log.wtf("MenuSectionDynamicProfileList", "what are you doing ? oO must be a MenuItemUser for display the current USER...");
				}
			}
		} else {
			// When displayOnGuest is false, a guest sees an empty section.
			if (!displayOnGuest && LoginModel.getInstance().isGuest()) {
				this.getItems().clear();
			} else {
				ArrayList<MenuItem> items = new ArrayList<>();

				// First pass applies the picto flag and left bar color to every current item. It
				// keeps only items that are neither a MenuItemUser nor the previous view-all
				// entry, because those are rebuilt below; without this filter, repeated loads
				// would duplicate them.
				for (int i = 0; i < this.getItems().size(); i++) {
					MenuItem menuItem = this.getItems().get(i);
					menuItem.showPicto = this.showPictoItems;
					menuItem.customLeftBarColor = this.customBackgroundColor;

					if (menuItem instanceof MenuItem && !(menuItem instanceof MenuItemUser) && menuItem != viewAll)
						items.add(menuItem);
				}

				ProfileList list = ProfileListModel.getInstance().getListFromKey(key);
				// The list is cleared before the lookup result is checked, so a null or empty list
				// leaves the section empty, static items included. Example: 2 static items and a
				// key with no list give 0 items.
				this.getItems().clear();

				if (list != null) {
					if (list.getElements().size() > 0) {
						for (int i = 0; i < items.size(); i++) {
							this.getItems().add(items.get(i));
						}
						// Elements that are not ProfileListItem are skipped. Each created item
						// opens the profile fragment from the ProfileTypeConfiguration of that
						// item's type.
						for (IProfileListElement element : list.getElements()) {
							if (element instanceof ProfileListItem) {
								ProfileListItem listItem = (ProfileListItem) element;
								//create dynamically the MenuItem user
								ProfileTypeConfiguration profileTypeConf = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(listItem.getType());
								MenuItemUser menuItem = new MenuItemUser(false, profileTypeConf.getProfileFragment(), listItem.getProfileId(), showPictoItems);
								menuItem.customLeftBarColor = this.customBackgroundColor;
								this.getItems().add(menuItem);
								// Bind profile
								menuItem.bind(listItem);
							}
						}
					}
				}
				// View-all is added only when the section already has items. Example: 3 items with
				// TOP put view-all at index 0, for 4 in total; NONE adds nothing.
				if ((this.getItems() != null) && !this.getItems().isEmpty()) {
					if (this.positionViewAll != PositionMenuItemViewAll.NONE) {
						// The view-all entry opens this section's own fragment with the section's
						// parameter.
						viewAll = new MenuItem(Resources.StringResources.VIEW_ALL, false, true, false, null, this.getFragmentClass(), this.getParameter());
						viewAll.showPicto = this.showPictoItems;
						viewAll.customLeftBarColor = this.customBackgroundColor;

						switch (this.positionViewAll) {
							case TOP:
								this.getItems().add(0, viewAll);
								break;
							case BOTTOM:
								this.getItems().add(viewAll);
								break;
							default:
								break;
						}
					}
				}
			}
		}
		Log.d("TEST", "MenuSectionDynamic.loadItems : " + getTitle() + " - " + this.getItems().size() + " elements");

		// Runs on every path, including current-user mode and the guest-cleared case.
		GalrolixApp.getInstance().getConfiguration().menuChange(this);
	}

	public PositionMenuItemViewAll getPositionViewAll() {
		return positionViewAll;
	}

	public void setPositionViewAll(PositionMenuItemViewAll positionViewAll) {
		// Takes effect on the next loadItems.
		this.positionViewAll = positionViewAll;
	}

	public PictoConfiguration getPictoConfigurationList() {
		return pictoConfigurationList;
	}

	public void setPictoConfigurationList(PictoConfiguration pictoConfigurationList) {
		this.pictoConfigurationList = pictoConfigurationList;
	}
}
