/*
 * Holds the app-wide settings object: feature flags, font paths, fragment and dialog classes,
 * sub-configuration objects, menu sections, and lookup maps from feed item types, web feed types,
 * profile types and information types to their configurations. The constructor fills the feed cell
 * map and the web feed map, registers the default navigation entries, and creates default
 * sub-configurations. setDefaultPassNavigation later registers pass types and providers into a
 * pass configuration that the caller must set first. Menu sections added through addMenuSection
 * are flattened by getMenuElements according to the login model's guest state, and their dynamic
 * sections are reloaded through loadMenuDynamic.
 */
package com.galrolix.framework.configuration;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.galrolix.framework.ActionHeader.ProfileHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.FeedItemArticleCell;
import com.galrolix.framework.adapter.cell.FeedItemCommentCell;
import com.galrolix.framework.adapter.cell.FeedItemFooterCell;
import com.galrolix.framework.adapter.cell.FeedItemFunctionCell;
import com.galrolix.framework.adapter.cell.FeedItemPicture2Cell;
import com.galrolix.framework.adapter.cell.FeedItemPicture3Cell;
import com.galrolix.framework.adapter.cell.FeedItemPicture4Cell;
import com.galrolix.framework.adapter.cell.FeedItemPictureCell;
import com.galrolix.framework.adapter.cell.FeedItemPostCell;
import com.galrolix.framework.adapter.cell.FeedItemProfileCell;
import com.galrolix.framework.adapter.cell.FeedItemSectionCell;
import com.galrolix.framework.adapter.cell.FeedItemSeparatorCell;
import com.galrolix.framework.adapter.cell.FeedItemTitleCell;
import com.galrolix.framework.adapter.cell.ProfileSingleCell;
import com.galrolix.framework.component.SingleViewTutorialDialog;
import com.galrolix.framework.component.WelcomeDialog;
import com.galrolix.framework.configuration.MenuSection.MenuSectionType;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationMiddleText;
import com.galrolix.framework.configuration.pass.PassConfiguration;
import com.galrolix.framework.configuration.pass.PassTypeConfiguration;
import com.galrolix.framework.configuration.pass.PassTypeConfiguration.PassMode;
import com.galrolix.framework.configuration.pass.ProviderConfiguration;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.controller.Task.ITaskListener;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedProfileFragment;
import com.galrolix.framework.fragment.FeedsFragment;
import com.galrolix.framework.fragment.ProfileFragment;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.fragment.TalkBookFragment;
import com.galrolix.framework.fragment.sliderFragment.WebPageFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.FeedItem.FeedItemType;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Configuration de l'application
 */
public class Configuration {

	/**
	 * Liste depuis laquelle on peut ajouter des personnes à une conversation.
	 */
	public enum TalkAddListType{
		/**
		 * The constructor selects Friends as the default, and getTalkAddListType returns whichever
		 * value was last given to setTalkAddListType.
		 */
		Members,
		Friends,
	}

	
	/**
	 * Field initializers, such as the maps and the header view, run before this body whatever
	 * their position in the class. So the init methods can write into the maps here.
	 * passConfiguration, radioConfiguration, the font fields, the last three String fields and the
	 * dialog and banner fields are not assigned here and stay null, or 0 for the int.
	 */
	public Configuration() {

		// Fills the cell map with one entry per feed item type before any caller can read it
		// through getFeedItemConfiguration.
		initFeedItemCells();
		initFeedWebConfigurations();
		
		// Group by default
		setTalkAddListType(TalkAddListType.Friends);
		// Default app gallery folder name
		setGalleryFolderName("Galrolix");
		// One default object per social network integration. This class has getters but no setters
		// for these four, so these instances are the only ones it ever holds.
		facebookConfiguration = new FacebookConfiguration();
		twitterConfiguration = new TwitterConfiguration();
		googlePlusConfiguration = new GooglePlusConfiguration();
		linkedinConfiguration = new LinkedinConfiguration();
		styleConfiguration = new StyleConfiguration();
		// chatEnabled, needZone, slideMenuSearchEnabled and defaultPictoFont have no field
		// initializers, so these assignments are their only defaults until a setter runs.
		chatEnabled = true;
		needZone = false;
		articleConfiguration = new ArticleConfiguration();
		slideMenuSearchEnabled = true;
		// Asset path of the icon font, returned by getDefaultPictoFont until setDefaultPictoFont
		// replaces it.
		defaultPictoFont = "fonts/batch-icons-webfont.otf";
		zoneConfiguration = new ZoneConfiguration();
		// Must run before the next call, which adds every default navigation entry to this object.
		// Reversing the two would leave navigationConfiguration null when the entries are added.
		navigationConfiguration = new NavigationConfiguration();
		setDefaultNavigationConfiguration();
		feedConfiguration = new FeedConfiguration();
		loginConfiguration = new LoginConfiguration();
		menuConfiguration = new MenuConfiguration();
		// Starts with no pending fragment; only setPendingFragment changes it afterwards.
		pendingFragment = null;
		// Posts default to the status type, the same post type the fallback configuration in
		// getProfileTypeConfiguration uses.
		setSendPostType(GalrolixApp.POST_TYPE_STATUS);
		setCanPublishImage(true);
		
	}
	
	
	/**
	 * Indique si on doit réaliser une pagination
	 */
	private boolean paginateSearch;
	
	/**
	 * False unless setPaginateSearch is called, since the field has no initializer.
	 */
	public boolean isPaginateSearch() {
		return paginateSearch;
	}

	public void setPaginateSearch(boolean paginationSearch) {
		this.paginateSearch = paginationSearch;
	}

	/**
	 * Permet de spécifier d'autres font
	 */
	private String fontRegular;
	/**
	 * This field and the other font fields stay null unless their setters are called; the
	 * constructor never assigns them.
	 */
	private String fontBoldIt;
	
	
	public String getFontRegular() {
		return fontRegular;
	}

	public String getFontBoldIt() {
		return fontBoldIt;
	}


	public void setFontBoldIt(String fontBoldIt) {
		this.fontBoldIt = fontBoldIt;
	}
	

	public void setFontRegular(String fontRegular) {
		this.fontRegular = fontRegular;
	}
	
	
	private String fontSemibold;
	/**
	 * Like the other font fields, null until set.
	 */
	public String getFontSemibold() {
		return fontSemibold;
	}

	public void setFontSemibold(String fontSemibold) {
		this.fontSemibold = fontSemibold;
	}

	
	private String fontRegularIt;
	
	
	public String getFontRegularIt() {
		return fontRegularIt;
	}


	public void setFontRegularIt(String fontRegularIt) {
		this.fontRegularIt = fontRegularIt;
	}


	/**
	 * Initialisation des différentes NavigationItem de base
	 */
	private void setDefaultNavigationConfiguration() {
		// Each call pairs a navigation type with a middle-text mode. The third argument is a
		// string resource only for EVENTS, FUNCTIONS, LAST_MEDIA, GALLERY and INFORMATION, all
		// ANY_TEXT. MESSAGE and SUBSCRIPTION are ANY_TEXT with a null text. The second argument is
		// null for every entry.
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.NONE, null, null,
								TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.NONE_TITLE, null, null,
				TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.STANDARD, null, null,
								TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.ARTICLE, null, null,
								TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.CHANGE_PASSWORD, null, null, 
								TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.EVENT, null, null, 
								TypeNavigationMiddleText.NONE);
		// First entry with fixed text: ANY_TEXT together with a string resource.
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.EVENTS, null, Resources.StringResources.EVENTS, 
								TypeNavigationMiddleText.ANY_TEXT);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.FEEDS_SUBSCRIBED, null, null, 
								TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.FUNCTION, null, null, 
								TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.FUNCTIONS, null, Resources.StringResources.MY_FUNCTIONS, 
								TypeNavigationMiddleText.ANY_TEXT);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.LAST_MEDIA, null, Resources.StringResources.LAST_MEDIA, 
								TypeNavigationMiddleText.ANY_TEXT);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.GALLERY, null, Resources.StringResources.GALERY, 
								TypeNavigationMiddleText.ANY_TEXT);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.GO_NEXT, null, null, 
								TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.GROUP, null, null, 
								TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.GROUPS, null, null, 
								TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.INFORMATION, null, Resources.StringResources.MY_INFORMATION, 
								TypeNavigationMiddleText.ANY_TEXT);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.LIST_CHILDREN, null, null, 
								TypeNavigationMiddleText.TITLE_FRAGMENT);
		// ANY_TEXT but with no text given here.
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.MESSAGE, null, null, 
								TypeNavigationMiddleText.ANY_TEXT);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.MY_PROFILE, null, null, 
								TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.PAGE_WEB, null, null, 
								TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.PASS, null, null, 
								TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.SEARCH_BTN, null, null, 
								TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.SEARCH, null, null, 
								TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.SEARCH_FROM_MENU, null, null, 
								TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.SEND_POST, null, null, 
								TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.SUBSCRIPTION, null, null, 
								TypeNavigationMiddleText.ANY_TEXT);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.TALKBOOK, null, null, 
								TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.TALKBOOK_SUBSCRIBERS, null, null, 
								TypeNavigationMiddleText.NONE);
		// This method is private and only the constructor calls it, so these entries are
		// registered once per Configuration instance.
		navigationConfiguration.addNavigationConfigurationItem(TypeNavigationConfiguration.UBER, null, null, 
								TypeNavigationMiddleText.TITLE_FRAGMENT);
	}
	
	/**
	 * Initialisation des types de pass et des fournisseurs par défaut
	 */
	public void setDefaultPassNavigation(){
		
		// Type names tie the two halves together: each ProviderConfiguration at the end names one
		// of these strings, so they must match the keys given to addPassTypeConfiguration.
		String TYPE_PASS = "PASS";
		String TYPE_CASHLESS = "CASHLESS";
		String TYPE_YURPLAN = "YURPLAN";
		
		// Provider keys. The last one holds the same string as the third type name, but one is
		// used as a provider key and the other as a type key.
		String KEY_YUFLOW = "YUFLOW";
		String KEY_YURPLAN = "YURPLAN";
		String KEY_WEEZEVENT = "WEEZEVENT";
		
		
		/**
		 * Default
		 */
		PassTypeConfiguration config = new PassTypeConfiguration();
		
		// passConfiguration must already be set through setPassConfiguration, because the
		// constructor leaves it null. The plain PASS type keeps every default of a new
		// PassTypeConfiguration.
		passConfiguration.addPassTypeConfiguration(TYPE_PASS, config);
		
		/**
		 * A passTypeConfiguration for YUFLOW
		 */
		config = new PassTypeConfiguration();
		// Cashless type: a single pass, validity checking on, and image and texts for the empty
		// state.
		config.setAnalyticsKeyScreen("My cashless pass");
		// The drawable is resolved through the application context, so this works without a
		// current activity.
		config.setImageNoContent(Util.getAppContext().getResources().getDrawable(R.drawable.qrcode_with_euro_and_magnifying_glass));
		config.setCheckValidity(true);
		config.setTitleNoContent(Resources.StringResources.YOU_NEED_A_CASHLESS_PASS_TO_BUY_ON_SITE);
		config.setTitleBtNoContent(Resources.StringResources.BUY_A_CASHLESS_PASS);
		config.setSubtitleNoContent(Resources.StringResources.YOU_CAN_ADD_YOUR_CASHLESS_PASS_IN_THE_APP_FROM_YOUR_CONFIRMATION_EMAIL);
		config.setPassMode(PassMode.ONLY_ONE);
		config.setSubTitleNoContentAction(Resources.StringResources.SCAN_MY_CASHLESS_PASS);    				// set the text and an action
	
		// Action for the empty-state button. It looks up profiles by a fixed list key and picks a
		// path from how many come back.
		config.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only onSuccess does anything. onStart, onCancel and onError are empty, so a
				// failed lookup leaves the screen as it was, with no message.
				new GetProfileListFromKeyTask("YUFLOWS", Util.getCurrentBaseActivity()).executeAsync(new ITaskListener<ProfileList>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onSuccess(ProfileList result) {
						// Branches on the count: 0 shows a long toast with the empty-feed text, 1
						// opens that profile's website, and 2 or more opens the list fragment for
						// the same key. For example, three results skip both lookups and show the
						// list.
						List<ProfileListItem> listProfilList = result.getItems();
						int nb = listProfilList.size();
						if (nb == 0) {
							Toast.makeText(Util.getCurrentBaseActivity(), 
									Resources.StringResources.FEED_EMPTY, 
									Toast.LENGTH_LONG).show();
						} else if (nb == 1) {
							ProfileListItem profile = listProfilList.get(0);

							// A second lookup fetches the full profile by its id to read the
							// website field. A null profile or an empty website ends the action
							// silently.
							new GetProfileFromIdTask(profile.getProfileId(), Util.getCurrentBaseActivity()).executeAsync(new ITaskListener<ProfileEntity>() {

								@Override
								public void onStart() {
								}

								@Override
								public void onCancel() {
								}

								@Override
								public void onSuccess(ProfileEntity result) {
									if (result != null) {
										if (!TextUtils.isEmpty(result.getWebsite())) {
											WebPageFragment fragment = WebPageFragment.createFragment(result.getWebsite(), true);
											// Opens through the static BaseActivity.showActivity,
											// while the many-profiles branch below calls
											// showFragment on the current activity.
											BaseActivity.showActivity(Util.getCurrentBaseActivity(), fragment);
										}
									}
								}

								@Override
								public void onError(Exception e) {
								}
							});

						} else {
							// Uses the same key as the first lookup, so the list shows the
							// profiles that were counted.
							ProfileListFragment fragment = ProfileListFragment.createFragment("YUFLOWS", true);
							Util.getCurrentBaseActivity().showFragment(fragment, true, true);
						}
					}

					@Override
					public void onError(Exception e) {
					}
				});
			}
		});
		
		passConfiguration.addPassTypeConfiguration(TYPE_CASHLESS, config);
		
		/**
		 * A passTypeConfiguration for YURPLAN
		 */
		config = new PassTypeConfiguration();
		// Third type: several passes, no validity check, and tickets fetched through the
		// ticket-list task mode. It also has texts for loading and for guest users.
		config.setAnalyticsKeyScreen("My pass");
		config.setImageNoContent(Util.getAppContext().getResources().getDrawable(R.drawable.qrcode_with_euro_and_magnifying_glass));
		config.setCheckValidity(false);
		config.setTitleNoContent(Resources.StringResources.NO_TICKET_HAS_BEEN_ADDED_IN_THE_APP_YET);
		config.setTitleBtNoContent(Resources.StringResources.BOOK_YOUR_PASS);
		config.setSubtitleNoContent(Resources.StringResources.NO_TICKET_FOUND);
		config.setSubTitleNoContentAction(Resources.StringResources.ADD_TICKET);    				// set the text and an action
		config.setPassMode(PassMode.MULTIPLE);
		config.setGetTicketTaskMode(PassTypeConfiguration.GetTicketTaskMode.GET_TICKET_LIST);
		config.setTextLoading(Resources.StringResources.GETTING_YOUR_TICKET);
		config.setTextGuest(Resources.StringResources.NEED_TO_BE_CONNECTED_TO_GET_YOUR_TICKET);
		config.setTextConnect(Resources.StringResources.GUEST_CONNECT);
		// The guest action starts authentication with three boolean flags defined by
		// AuthenticateTask. Every callback is empty, so nothing in this config reacts to the
		// outcome.
		config.setGuestAction(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses execute with an AuthenticateTaskListener, not executeAsync like the other
				// tasks in this method.
				new AuthenticateTask(true, false, true, Util.getCurrentBaseActivity()).execute(new AuthenticateTask.AuthenticateTaskListener() {
					
					@Override
					public void onError(Exception e) {
					}
					
					@Override
					public void onSuccess() {
					}
					
					@Override
					public void onProgress(String message) {
					}
					
					@Override
					public void onStart() {
					}
				});
			}
							
		});
		// Looks up one profile by key and opens its website when it has one, as in the one-profile
		// branch of the cashless action.
		config.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new GetProfileFromKeyTask("YURPLAN", Util.getCurrentBaseActivity()).executeAsync(new ITaskListener<ProfileEntity>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onSuccess(ProfileEntity result) {
						if (result != null) {
							if (!TextUtils.isEmpty(result.getWebsite())) {
								WebPageFragment fragment = WebPageFragment.createFragment(result.getWebsite(), true);
								BaseActivity.showActivity(Util.getCurrentBaseActivity(), fragment);
							}
						}
					}

					@Override
					public void onError(Exception e) {
					}
				});
			}
		});
		
		passConfiguration.addPassTypeConfiguration(TYPE_YURPLAN, config);
		
		/**
		 * link type and key
		 */
		ProviderConfiguration provider = new ProviderConfiguration(KEY_WEEZEVENT, TYPE_PASS, null);
		// Each provider links a provider key to a type name registered above. The third
		// constructor argument is null for all three.
		passConfiguration.addProviderConfiguration(provider);

		// This provider key maps to the cashless type, so that type's single-pass settings and
		// click action apply to it.
		provider = new ProviderConfiguration(KEY_YUFLOW, TYPE_CASHLESS, null);
		passConfiguration.addProviderConfiguration(provider);
		
		provider = new ProviderConfiguration(KEY_YURPLAN, TYPE_YURPLAN, null);
		passConfiguration.addProviderConfiguration(provider);
		
	}
	
	
	/**
	 * Key du flux de suggestion utilisé dans l'écran de recherche, les résultats
	 * sont présentés avant que l'utilisateur ne tape son propre texte.
	 */
	private String searchProfileListKeySuggestions = null;
	/**
	 * Null until set.
	 */
	public String getSearchProfileListKeySuggestions() {
		return searchProfileListKeySuggestions;
	}

	public void setSearchProfileListKeySuggestions(String searchProfileListKeySuggestions) {
		this.searchProfileListKeySuggestions = searchProfileListKeySuggestions;
	}

	/**
	 * Indique si, par défaut, on recherche tout le référentiel ou juste le pays de la zone par défaut de l'app
	 */
	private boolean searchAllZonesEnabled = false;
	/**
	 * False unless changed, per the field initializer.
	 */
	public boolean isSearchAllZonesEnabled() {
		return searchAllZonesEnabled;
	}

	public void setSearchAllZonesEnabled(boolean searchAllZonesEnabled) {
		this.searchAllZonesEnabled = searchAllZonesEnabled;
	}
	
	/**
	 * Beacon Inside api key
	 */
	private String beaconInsideApiKey;
	public String getBeaconInsideApiKey() {
		return beaconInsideApiKey;
	}

	public void setBeaconInsideApiKey(String beaconInsideApiKey) {
		this.beaconInsideApiKey = beaconInsideApiKey;
	}
		
	/**
	 * Indique si on affiche ou pas le menu latéral
	 */
	private boolean slideMenuEnabled = true;
	/**
	 * True by default through the field initializer.
	 */
	public boolean isSlideMenuEnabled() {
		return slideMenuEnabled;
	}

	public void setSlideMenuEnabled(boolean slideMenuEnabled) {
		this.slideMenuEnabled = slideMenuEnabled;
	}

	/** 
	 * Listener notifié lorsqu'un élément du menu est sélectionné
	 */
	private MenuListener menuListener = null;
	/**
	 * Only one listener is held, so a later call replaces the earlier one; passing null turns
	 * notifications off.
	 */
	public void setMenuListener(MenuListener menuListener){
		this.menuListener = menuListener;
	}
	/**
	 * Selectionner un menu
	 */
	public void menuChange(final MenuElement menuElement){
		// With no listener set, a menu selection is ignored.
		if(menuListener!=null){
			menuListener.menuElementChange(menuElement);
		}
	}
	/**
	 * Permet d'associer un menuListener, permet de faire des actions quand on sélectionne certaines partie du menu.
	 */
	public static interface MenuListener{
		/**
		 * Action effectuée lorsqu'un élément du menu est sélectionné
		 * @param menuElement	élément sélectionné
		 */
		public void menuElementChange(final MenuElement menuElement);
	}
	
	
	/**
	 * Méthode permettant de rajouter un menu selectionnable
	 */
	public void addMenuSection(MenuSection menuSection){
		// Adds to the live list returned by getMenuSections. Sections keep the order they were
		// added in, and getMenuElements walks them in that order.
		getMenuSections().add(menuSection);
	}
	
	/**
	 * Ajout d'un profil dans la liste
	 * @param profileType	type de profil
	 * @param config	cellule et fragment associé
	 */
	public void addProfileTypeConfiguration(String profileType,ProfileTypeConfiguration config){
		// A later call with the same key replaces the earlier configuration.
		profileTypeConfigurations.put(profileType, config);
	}
	
	/**
	 * Ajout de la configuration correspondant à un type d'information
	 */
	public void addInformationsContentConfiguration(String type,InformationsContentConfiguration config){
		// Same key replaces the old entry. Unlike profile types, lookups use the exact string with
		// no case change.
		informationsContentConfiguration.put(type, config);
	}
	
	/**
	 * CGUUrl starts null. sendPostType has no initializer; the constructor sets it.
	 */
	private String CGUUrl = null,sendPostType;						// url vers les CGU
	private ActionHeaderView actionHeaderView = new ActionHeaderView();
	/**
	 * Default first and right-hand fragment classes, which setFirstFragment and
	 * setDefaultRightFragment can replace.
	 */
	private Class<? extends BaseFragment<?>> firstFragment = FeedsFragment.class, defaultRightFragment = TalkBookFragment.class;
	/**
	 * These three defaults come from the static createDefault factories of their classes.
	 */
	private SubscriptionStep subscriptionStep = SubscriptionStep.createDefault();
	private ForgotPassword forgotPassword = ForgotPassword.createDefault();
	private SystemConfiguration systemConfiguration = SystemConfiguration.createDefault();
	private SettingsConfiguration settingsConfiguration = new SettingsConfiguration();
	/**
	 * Has no default and stays null unless setRadioConfiguration is called.
	 */
	private RadioConfiguration radioConfiguration;
	private FacebookConfiguration facebookConfiguration;
	private TwitterConfiguration twitterConfiguration;
	private GooglePlusConfiguration googlePlusConfiguration;
	private LinkedinConfiguration linkedinConfiguration;
	private StyleConfiguration styleConfiguration;
	private TalkAddListType talkAddListType; 				// etat de la liste à la quelle on peut ajouter des personnes dans la conversation

	/**
	 * No initializer; the constructor sets it to true.
	 */
	private boolean canPublishImage;

	/**
	 * Zone configuration
	 */
	private ZoneConfiguration zoneConfiguration;
	
	
	/**
	 * Google Analytics
	 */
	private String AnalyticsGalrolixTestTrackingID = "UA-00000000-0", gcmId;
	
	/**
	 * Navigation configuration
	 */
	private NavigationConfiguration navigationConfiguration;
	
	/**
	 * Feed configuration
	 */
	private FeedConfiguration feedConfiguration;
	
	/**
	 * Login configuration
	 */
	private LoginConfiguration loginConfiguration;
	
	/**
	 * Menu configuration
	 */
	private MenuConfiguration menuConfiguration;
	
	/**
	 * Pass configuration
	 */
	private PassConfiguration passConfiguration;
	
	private boolean talkShowAddButton = false;						// The button add/people on TalkBook view

	
	/**
	 * All four maps and the list are created by field initializers. Their getters hand out these
	 * same instances, so callers can change them directly.
	 */
	private List<MenuSection> menuSections = new ArrayList<MenuSection>();
	private Map<String,ProfileTypeConfiguration> profileTypeConfigurations = new HashMap<String, ProfileTypeConfiguration>();
	private Map<FeedItemType,FeedItemConfiguration> feedItemConfiguration = new HashMap<FeedItemType, FeedItemConfiguration>();
	private Map<String, FeedWebConfiguration> feedWebConfigurations = new HashMap<String, FeedWebConfiguration>();
	private Map<String,InformationsContentConfiguration> informationsContentConfiguration = new HashMap<String, InformationsContentConfiguration>();

	/**
	 * Set to null by the constructor and changed only through setPendingFragment.
	 */
	private BaseFragment<?> pendingFragment;
	
	public List<MenuSection> getMenuSections(){
		return menuSections;
	}
	
	/**
	 * Flattens sections and their items into one list. A connected user sees an element unless it
	 * is flagged hide-if-connected, and a guest sees it only if it is flagged display-on-guest.
	 * For example, an item with both flags false shows for a connected user but not for a guest. A
	 * section with a null title adds no header element, but its items are still checked.
	 * synchronized locks this instance, so two calls do not interleave.
	 */
	public synchronized List<MenuElement> getMenuElements(){
		List<MenuElement> menuElements = new ArrayList<MenuElement>();
		for (MenuSection section : getMenuSections()) {
			if(section.getTitle() != null){
				// The guest state is read from the LoginModel singleton for each element, not once
				// per call.
				if((!LoginModel.getInstance().isGuest() && !section.isHideIfConnected())
							|| (LoginModel.getInstance().isGuest() && section.isDisplayOnGuest())){
					menuElements.add(section);
				}
			}
			// A ConcurrentModificationException while walking one section's items is printed and
			// ends that section early. Items added before it stay in the result, and the loop goes
			// on to the next section.
			try {
				for (MenuItem item : section.getItems()) {
					if((!LoginModel.getInstance().isGuest() && !item.isHideIfConnected())
							|| (LoginModel.getInstance().isGuest() && item.isDisplayOnGuest())){
							menuElements.add(item);
					}
					
				}	
			} catch (ConcurrentModificationException e) {
				e.printStackTrace();
			}

		}
		return menuElements;
	}
	
	/**
	 * Asks every section of type DYNAMIC to reload its items; other section types are skipped.
	 * Both log lines use the debug tag TEST.
	 */
	public void loadMenuDynamic(){
		Log.d("TEST", "Configuration.loadMenuDynamic");
		for (MenuSection section : getMenuSections()) {
			if(section.getType() == MenuSectionType.DYNAMIC){
				section.loadItems();
			}
		}	
		
		Log.d("TEST", "Configuration.loadMenuDynamic End");
	}
	
	/**
	 * Reloads only dynamic sections whose key matches: a null key matches sections whose key is
	 * null, and otherwise equals decides. For example, key "A" reloads a dynamic section keyed "A"
	 * but not one keyed null. Every DYNAMIC section is cast to MenuSectionDynamicProfileList
	 * before its key is read.
	 */
	public void loadMenuDynamic(final String key){
		Log.d("TEST", "Configuration.loadMenuDynamicKey : " + key);
		for (MenuSection section : getMenuSections()) {
			if(section.getType()==MenuSectionType.DYNAMIC 
					&& ( (((MenuSectionDynamicProfileList)section).getKey()==null && key==null)
							|| (((MenuSectionDynamicProfileList)section).getKey()!=null && ((MenuSectionDynamicProfileList)section).getKey().equals(key)) ) ){
				((MenuSectionDynamicProfileList)section).loadItems();
			}
		}	
		Log.d("TEST", "Configuration.loadMenuDynamicKey : " + key + " End");
	}
		
	/**
	 * Returns null when profileType is null. An unknown type gets a newly built default
	 * configuration on each call. That default is not stored in the map, so each later call builds
	 * another.
	 */
	public ProfileTypeConfiguration getProfileTypeConfiguration(String profileType){
		ProfileTypeConfiguration config = null;
		if (profileType != null) {
			// Lookups are upper-cased with locale-independent rules, so keys passed to
			// addProfileTypeConfiguration must already be upper-case to be found, e.g. "event"
			// looks up "EVENT". Results do not depend on the device locale.
			profileType = profileType.toUpperCase(Locale.ROOT);
			config = profileTypeConfigurations.get(profileType);
			if (config == null) {
				// Si la clé ne correspond pas, on utilise celle par défaut
				config = new ProfileTypeConfiguration(
						ProfileSingleCell.class, ProfileFragment.class,
						FeedProfileFragment.class,
						ProfileHeader.class, 
						null,
						false,
						false,						
						false,
						false,
						false,
						false,
						true,
						false,
						true, 
						true,
						false,
					null,
					false, 
					GalrolixApp.POST_TYPE_STATUS);
			}
		}
		return config;
	}
	
	/**
	 * Returns null for a type that was never added.
	 */
	public InformationsContentConfiguration getInformationsContentConfiguration(String type){
		return informationsContentConfiguration.get(type);
	}
	
	
	/**
	 * One cell class per feed item type. The map starts with these thirteen entries, and a type
	 * without an entry gets null from the map.
	 */
	private void initFeedItemCells(){
		feedItemConfiguration.put(FeedItem.FeedItemType.TITLE, new FeedItemConfiguration(FeedItemTitleCell.class));
		feedItemConfiguration.put(FeedItemType.FOOTER, new FeedItemConfiguration(FeedItemFooterCell.class));
		
		feedItemConfiguration.put(FeedItem.FeedItemType.POST, new FeedItemConfiguration(FeedItemPostCell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.COMMENT, new FeedItemConfiguration(FeedItemCommentCell.class));
		// Picture posts get separate cell classes for each variant from PICTURE to PICTURE4.
		feedItemConfiguration.put(FeedItem.FeedItemType.PICTURE, new FeedItemConfiguration(FeedItemPictureCell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.PICTURE2, new FeedItemConfiguration(FeedItemPicture2Cell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.PICTURE3, new FeedItemConfiguration(FeedItemPicture3Cell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.PICTURE4, new FeedItemConfiguration(FeedItemPicture4Cell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.PROFILE, new FeedItemConfiguration(FeedItemProfileCell.class));
		feedItemConfiguration.put(FeedItemType.ARTICLE, new FeedItemConfiguration(FeedItemArticleCell.class));
		feedItemConfiguration.put(FeedItemType.SECTION, new FeedItemConfiguration(FeedItemSectionCell.class));
		feedItemConfiguration.put(FeedItemType.SEPARATOR, new FeedItemConfiguration(FeedItemSeparatorCell.class));
		feedItemConfiguration.put(FeedItemType.FUNCTION, new FeedItemConfiguration(FeedItemFunctionCell.class));
	}
	
	/**
	 * Most web feed types use the no-argument FeedWebConfiguration. Article and alert posts pass
	 * three false flags, and user alerts pass true, false, false; FeedWebConfiguration defines
	 * what the flags mean.
	 */
	private void initFeedWebConfigurations(){
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_FUNCTION_ADDED, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_MEDIA_ADDED, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_POST_SENT_ARTICLE, new FeedWebConfiguration(false,false,false));
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_POST_SENT_DISCUSSION, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_POST_SENT_NEWS, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_POST_SENT_STATUS, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_POST_SENT_ALERT, new FeedWebConfiguration(false,false,false));
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_POST_SENT_USER_ALERT, new FeedWebConfiguration(true,false,false));
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_PROFILE_CREATED, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_PROFILE_DESCRIPTION_MODIFIED, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_PROFILE_MODIFIED, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_PROFILE_PICTURE_MODIFIED, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_RECOMMENDATION, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_SUBSCRIPTION, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_SUBSCRIPTION_YOU, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_UNDEFINED, new FeedWebConfiguration());
	}
	
	/**
	 * Returns the live map, so callers can register or replace the cell class for a type.
	 */
	public Map<FeedItemType,FeedItemConfiguration> getFeedItemConfiguration(){
		return feedItemConfiguration;
	}
	
	/**
	 * Indique si l'utilisateur peut envoyer des images dans ses post. (par défaut à true)
	 */
	public boolean isCanPublishImage() {
		return canPublishImage;
	}

	public void setCanPublishImage(boolean canSendImage) {
		this.canPublishImage = canSendImage;
	}


	/**
	 * Null until setCGUUrl is called.
	 */
	public String getCGUUrl() {
		return CGUUrl;
	}

	public void setCGUUrl(String cGUUrl) {
		CGUUrl = cGUUrl;
	}
	
	/**
	 * There is no setter, so the header view created by the field initializer is the one every
	 * caller shares.
	 */
	public ActionHeaderView getActionHeaderView() {
		return actionHeaderView;
	}
	
	/**
	 * Null until setGcmId is called.
	 */
	public String getGcmId() {
		return gcmId;
	}

	public void setGcmId(String gcmId) {
		this.gcmId = gcmId;
	}
	
	/**
	 * Defaults to FeedsFragment until setFirstFragment replaces it.
	 */
	public Class<? extends BaseFragment<?>> getFirstFragment() {
		return firstFragment;
	}

	public void setFirstFragment(Class<? extends BaseFragment<?>> firstFragment) {
		this.firstFragment = firstFragment;
	}
	
	/**
	 * Defaults to TalkBookFragment.
	 */
	public Class<? extends BaseFragment<?>> getDefaultRightFragment() {
		return defaultRightFragment;
	}

	public void setDefaultRightFragment(Class<? extends BaseFragment<?>> defaultRightFragment) {
		this.defaultRightFragment = defaultRightFragment;
	}
	
	/**
	 * Returns the object built by the createDefault factory unless a setter has replaced it.
	 */
	public SubscriptionStep getSubscriptionStep() {
		return subscriptionStep;
	}

	public void setSubscriptionStep(SubscriptionStep subscriptionStep) {
		this.subscriptionStep = subscriptionStep;
	}
	
	public ForgotPassword getForgotPassword() {
		return forgotPassword;
	}

	public void setForgotPassword(ForgotPassword forgotPassword) {
		this.forgotPassword = forgotPassword;
	}
	
	public SystemConfiguration getSystemConfiguration() {
		return systemConfiguration;
	}

	public void setSystemConfiguration(SystemConfiguration systemConfiguration) {
		this.systemConfiguration = systemConfiguration;
	}
	
	public SettingsConfiguration getSettingsConfiguration() {
		return settingsConfiguration;
	}

	public void setSettingsConfiguration(
			SettingsConfiguration settingsConfiguration) {
		this.settingsConfiguration = settingsConfiguration;
	}
	
	/**
	 * Returns the value from the field initializer until setAnalyticsGalrolixTestTrackingID
	 * replaces it.
	 */
	public String getAnalyticsGalrolixTestTrackingID() {
		return AnalyticsGalrolixTestTrackingID;
	}

	public void setAnalyticsGalrolixTestTrackingID(
			String analyticsGalrolixTestTrackingID) {
		AnalyticsGalrolixTestTrackingID = analyticsGalrolixTestTrackingID;
	}

	/**
	 * Get the state of the button Add People on TalkBook view
	 */
	public boolean getTalkShowAddButton(){
		// False by default through the field initializer.
		return this.talkShowAddButton;
	}
	
	/**
	 * Set the state of the button Add People on TalkBook view
	 */
	public void setTalkShowAddButton(boolean visible){
		this.talkShowAddButton = visible;
	}
	
	/**
	 * Get the type of list that you can add people to TalkBook
	 */
	public TalkAddListType getTalkAddListType(){
		// Friends, as set by the constructor, unless changed.
		return this.talkAddListType;
	}
	
	/**
	 * Set the type of list that you can add people to TalkBook
	 */
	public void setTalkAddListType(TalkAddListType type){
		this.talkAddListType = type;
	}
	
	/**
	 * Holds the constructor's folder name until setGalleryFolderName changes it.
	 */
	public String getGalleryFolderName() {
		return galleryFolderName;
	}

	/**
	 * Set the folder used to save images by the app
	 */
	public void setGalleryFolderName(String galleryFolderName) {
		this.galleryFolderName = galleryFolderName;
		// Keeps galleryPath in step with the folder name, e.g. "Galrolix" gives "/Galrolix/". A
		// null name gives "/null/" through string concatenation.
		this.galleryPath = "/" + galleryFolderName + "/";
	}

	/**
	 * There is no setter for this field; only setGalleryFolderName assigns it, so it always
	 * matches the last folder name given.
	 */
	public String getGalleryPath() {
		return galleryPath;
	}

	/**
	 * Null unless a radio configuration has been set.
	 */
	public RadioConfiguration getRadioConfiguration() {
		return radioConfiguration;
	}

	public void setRadioConfiguration(RadioConfiguration radioConfiguration) {
		this.radioConfiguration = radioConfiguration;
	}

	public FacebookConfiguration getFacebookConfiguration() {
		return this.facebookConfiguration;
	}

	public TwitterConfiguration getTwitterConfiguration() {
		return this.twitterConfiguration;
	}

	public GooglePlusConfiguration getGooglePlusConfiguration() {
		return this.googlePlusConfiguration;
	}

	public LinkedinConfiguration getLinkedinConfiguration() {
		return this.linkedinConfiguration;
	}

	/**
	 * Returns the default StyleConfiguration created in the constructor unless one was set.
	 */
	public StyleConfiguration getStyleConfiguration() {
		return styleConfiguration;
	}

	public void setStyleConfiguration(StyleConfiguration styleConfiguration) {
		this.styleConfiguration = styleConfiguration;
	}

	/**
	 * True by default, set in the constructor.
	 */
	public boolean isChatEnabled() {
		return chatEnabled;
	}

	public void setChatEnabled(boolean chatEnabled) {
		this.chatEnabled = chatEnabled;
	}

	public boolean isNeedZone() {
		return needZone;
	}

	public void setNeedZone(boolean needZone) {
		this.needZone = needZone;
	}

	/**
	 * The object returned holds the default entries registered in the constructor. A replacement
	 * given to the setter carries only its own entries.
	 */
	public NavigationConfiguration getNavigationConfiguration() {
		return navigationConfiguration;
	}

	public void setNavigationConfiguration(
			NavigationConfiguration navigationConfiguration) {
		this.navigationConfiguration = navigationConfiguration;
	}

	public FeedConfiguration getFeedConfiguration() {
		return feedConfiguration;
	}

	/**
	 * Returns the live map filled by initFeedWebConfigurations, so callers can add or replace web
	 * feed types.
	 */
	public Map<String, FeedWebConfiguration> getFeedWebConfigurations() {
		return feedWebConfigurations;
	}

	public ArticleConfiguration getArticleConfiguration() {
		return articleConfiguration;
	}

	public void setArticleConfiguration(ArticleConfiguration articleConfiguration) {
		this.articleConfiguration = articleConfiguration;
	}

	public boolean isSlideMenuSearchEnabled() {
		return slideMenuSearchEnabled;
	}

	public void setSlideMenuSearchEnabled(boolean slideMenuSearchEnabled) {
		this.slideMenuSearchEnabled = slideMenuSearchEnabled;
	}

	public String getDefaultPictoFont() {
		return defaultPictoFont;
	}

	public void setDefaultPictoFont(String defaultPictoFont) {
		this.defaultPictoFont = defaultPictoFont;
	}

	public String getSendPostType() {
		return sendPostType;
	}

	public void setSendPostType(String sendPostType) {
		this.sendPostType = sendPostType;
	}

	public ZoneConfiguration getZoneConfiguration() {
		return zoneConfiguration;
	}

	public void setZoneConfiguration(ZoneConfiguration zoneConfiguration) {
		this.zoneConfiguration = zoneConfiguration;
	}

	public void setFeedConfiguration(FeedConfiguration feedConfiguration) {
		this.feedConfiguration = feedConfiguration;
	}

	public LoginConfiguration getLoginConfiguration() {
		return loginConfiguration;
	}

	public void setLoginConfiguration(LoginConfiguration loginConfiguration) {
		this.loginConfiguration = loginConfiguration;
	}

	public MenuConfiguration getMenuConfiguration() {
		return menuConfiguration;
	}

	public void setMenuConfiguration(MenuConfiguration menuConfiguration) {
		this.menuConfiguration = menuConfiguration;
	}

	/**
	 * Null until setPassConfiguration is called, and setDefaultPassNavigation writes into it.
	 */
	public PassConfiguration getPassConfiguration() {
		return passConfiguration;
	}

	public void setPassConfiguration(PassConfiguration passConfiguration) {
		this.passConfiguration = passConfiguration;
	}

	public BaseFragment<?> getPendingFragment() {
		return pendingFragment;
	}

	/**
	 * The constructor clears this, and only this setter assigns it afterwards.
	 */
	public void setPendingFragment(BaseFragment<?> pendingFragment) {
		this.pendingFragment = pendingFragment;
	}
	
	/**
	 * These fields have no initializers and take false or null first; the constructor then assigns
	 * them, even though they are declared after it.
	 */
	private boolean chatEnabled;
	private boolean needZone;
	private ArticleConfiguration articleConfiguration;
	private boolean slideMenuSearchEnabled;
	private String defaultPictoFont;
	
	/**
	 * Permet de définir le name du dossier dans lequel l'app va enregistrer des images
	 */
	private String galleryFolderName;
	/**
	 * Permet de stocker le "/" + galleryFolderName + "/"
	 */
	private String galleryPath;
	
	
	/**
	 * UBER
	 */
	private String uberClientId;
	/**
	 * These three values stay null until set, and nothing in this class reads them.
	 */
	private String uberServerToken;
	private Location uberDefaultLocation;

	public String getUberClientId() {
		return uberClientId;
	}

	public void setUberClientId(String uberClientId) {
		this.uberClientId = uberClientId;
	}

	public String getUberServerToken() {
		return uberServerToken;
	}

	public void setUberServerToken(String uberServerToken) {
		this.uberServerToken = uberServerToken;
	}
	
	public Location getUberDefaultLocation() {
		return uberDefaultLocation;
	}

	public void setUberDefaultLocation(Location uberDefaultLocation) {
		this.uberDefaultLocation = uberDefaultLocation;
	}
	
	/**
	 * Screens
	 */
	private Class<? extends WelcomeDialog> welcomeScreenDialog;	
	/**
	 * Holds a dialog class, not an instance; null until set.
	 */
	public Class<? extends WelcomeDialog> getWelcomeScreenDialog() {
		return welcomeScreenDialog;
	}
	public void setWelcomeScreenDialog(Class<? extends WelcomeDialog> welcomeScreenDialog) {
		this.welcomeScreenDialog = welcomeScreenDialog;
	}
	
	/**
	 * Also a class reference, null until set.
	 */
	private Class<? extends SingleViewTutorialDialog> tutoScreenDialog;
	public Class<? extends SingleViewTutorialDialog> getTutoScreenDialog() {
		return tutoScreenDialog;
	}
	public void setTutoScreenDialog(Class<? extends SingleViewTutorialDialog> tutoScreenDialog) {
		this.tutoScreenDialog = tutoScreenDialog;
	}

	/**
	 * Banner
	 */
	private Object bannerMenuConfiguration;
	/**
	 * Typed as Object, so callers must cast it to whatever type was stored.
	 */
	public Object getBannerMenuConfiguration() {
		return bannerMenuConfiguration;
	}
	public void setBannerMenuConfiguration(Object bannerMenuConfiguration) {
		this.bannerMenuConfiguration = bannerMenuConfiguration;
	}
	/**
	 * An int field with no initializer, so it defaults to 0; this class does not fix the unit.
	 */
	private int bannerMenuTemporisation;
	public int getBannerMenuTemporisation() {
		return bannerMenuTemporisation;
	}

	public void setBannerMenuTemporisation(int bannerMenuTemporisation) {
		this.bannerMenuTemporisation = bannerMenuTemporisation;
	}
	
	private Object bannerHomeConfiguration;
	/**
	 * Typed as Object and null until set, like the menu banner configuration.
	 */
	public Object getBannerHomeConfiguration() {
		return bannerHomeConfiguration;
	}
	public void setBannerHomeConfiguration(Object bannerHomeConfiguration) {
		this.bannerHomeConfiguration = bannerHomeConfiguration;
	}
}
