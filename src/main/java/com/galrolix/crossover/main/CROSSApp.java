/*
 * Configures the whole app once, when the Android application process starts, by filling the
 * shared configuration held by the GalrolixApp parent. onCreate picks the environment and locales,
 * calls the parent's startup, and then sets on getConfiguration() the login rules, the social
 * network buttons, the radio stream, the Uber defaults, the side menu sections, one profile type
 * per kind of profile, the settings screen and the feed style. The public constants name the app
 * and its profile categories and lists for other classes to reference. Custom navigation is bound
 * last, after everything else has been registered.
 */
package com.galrolix.crossover.main;

import com.galrolix.crossover.R;
import com.galrolix.crossover.builder.navigation.NavigationBuilder;
import com.galrolix.crossover.controller.NotificationCenterTaskMyRSE;
import com.galrolix.crossover.fragment.ArtistsFragmentCROSS;
import com.galrolix.crossover.fragment.FeedEventFragmentCROSS;
import com.galrolix.crossover.fragment.FeedProfileFragmentCROSS;
import com.galrolix.crossover.fragment.HomeFragmentCROSS;
import com.galrolix.crossover.fragment.InformationsFragmentCROSS;
import com.galrolix.crossover.fragment.MyFestivalFragmentCROSS;
import com.galrolix.crossover.fragment.PartnersFragmentCROSS;
import com.galrolix.crossover.fragment.PlaceFragmentCROSS;
import com.galrolix.crossover.fragment.UsefulLinksFragmentCROSS;
import com.galrolix.crossover.utils.CROSSResources;
import com.galrolix.framework.ActionHeader.ProfileHeaderCover;
import com.galrolix.framework.ActionHeader.ProfileHeaderSimple;
import com.galrolix.framework.adapter.cell.CategoryCell;
import com.galrolix.framework.adapter.cell.ProfileCoverCell;
import com.galrolix.framework.adapter.cell.ProfileEventCell;
import com.galrolix.framework.adapter.cell.ProfileFullCell;
import com.galrolix.framework.adapter.cell.ProfileProgrammationEventCell;
import com.galrolix.framework.adapter.cell.ProfileResourceCell;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.RadioHeaderView;
import com.galrolix.framework.configuration.ActionHeaderView;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.configuration.InformationsContentConfiguration;
import com.galrolix.framework.configuration.LoginConfiguration;
import com.galrolix.framework.configuration.MenuItemUser;
import com.galrolix.framework.configuration.MenuSection;
import com.galrolix.framework.configuration.MenuSectionDynamicProfileList;
import com.galrolix.framework.configuration.MenuSectionRecommend;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.configuration.ProfileTypeSection;
import com.galrolix.framework.configuration.RadioConfiguration;
import com.galrolix.framework.configuration.SettingsConfiguration;
import com.galrolix.framework.configuration.StyleFeedConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.configuration.pass.PassConfiguration;
import com.galrolix.framework.environment.EnvironmentType;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.FeedContentFragment;
import com.galrolix.framework.fragment.ProfileListEventFragment;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.fragment.ProgrammationEventFragment;
import com.galrolix.framework.fragment.UberFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Application entry point that fills the shared GalrolixApp configuration for this app:
 * environment, login, social networks, radio, menu, profile types and feed style.
 */
public class CROSSApp extends GalrolixApp {


    /*****************/
    /* Configuration */
    /*****************/

    // CONSTANTS
    public static final String APP_KEY                       = "CROSSOVER";

    // PROFILE
    public static final String PROFILE_KEY_PRACTICAL_INFORMATION    = "INFO";
    /**
     * Category keys for profiles; the event category key has the same text as APP_KEY.
     */
    public static final String PROFILE_KEY_CATEGORY_EVENT_CROSSOVER = "CROSSOVER";

    /**
     * Keys that identify profile lists, kept beside the category keys so other classes can name
     * them through this class.
     */
    public static final String PROFILE_LIST_KEY_INFOS       = "INFOS";
    public static final String PROFILE_KEY_CATEGORY_PRO_PAGE_PARTNERS = "CAT_PARTNERS";
    public static final String PROFILE_KEY_CATEGORY_PRO_PAGE_ARTISTS  = "CAT_ARTISTS";
    public static final String PROFILE_KEY_CATEGORY_EVENT_CROSSOVER_SESSIONS = "SESSIONS_CROSSOVER";

    public static final String PROFILE_LIST_KEY_ARTISTS = "ARTISTS";
    public static final String PROFILE_LIST_KEY_PARTNERS = "SPONSORS";

    // PUSH NOTIFICATIONS
    public static final String gcmId                         = "YOUR_GCM_SENDER_ID";

    /**
     * Marker strings with no user-facing text, exposed for other classes to compare against.
     */
    public static final String NONE_TITLE              = "NONE_TITLE";
    public static final String CUSTOM_HOME             = "CUSTOM_HOME";
    public static final String CUSTOM_HOME_TITLE       = "CUSTOM_HOME_TITLE";

    // PRO PAGE
    public static final String PRO_PAGES       = "PRO_PAGES";

    /**
     * Runs once per process start, so every setting below is applied before any screen reads the
     * configuration.
     */
    @Override
    public void onCreate() {
        // CONFIGURATION
        this.setEnvironment(EnvironmentType.AMAZON);

        // LOCALES
        this.setAvailableLocales(Locale.FRENCH);

        // Environment and locales are set before the parent's startup so they are in place when it
        // runs; every configuration call below comes after it returns.
        super.onCreate();

        // The application key is the APP_KEY constant declared above.
        this.setApplicationKey(APP_KEY);

        // Chat is turned off while push notifications keep their sender id.
        this.getConfiguration().setGcmId(gcmId);
        this.getConfiguration().setChatEnabled(false);

        // Activity connected
        this.getConfiguration().setFirstFragment((Class) HomeFragmentCROSS.class);


        // Gallery pictures go in a folder named after the application name string resource.
        this.getConfiguration().setGalleryFolderName(Resources.StringResources.APPLICATION_NAME);

        // Geoloc
        this.getConfiguration().setNeedZone(false);

        // SlideMenu
        this.getConfiguration().setSlideMenuSearchEnabled(true);
        // Search in the slide menu is switched on above; this turns on the slide menu itself.
        this.getConfiguration().setSlideMenuEnabled(true);

        // Fonts
        this.getConfiguration().setFontRegular("fonts/UnitedSansSemiCond-Medium.otf");
        // Both font paths are relative, so they must match files bundled under a fonts folder; the
        // regular and semibold weights come from the same family.
        this.getConfiguration().setFontSemibold("fonts/UnitedSansSemiCond-Bold.otf");

        this.getConfiguration().setPassConfiguration(new PassConfiguration());
        // A pass configuration is installed first, so the default pass navigation is applied with
        // a pass configuration present.
        this.getConfiguration().setDefaultPassNavigation();

        /**************/
        /**  PROFILE **/
        /**************/

        // Login
        this.getConfiguration().getLoginConfiguration().setTypeSubscription(LoginConfiguration.TypeSubscription.DEFAULT);

        // Guest mode is allowed and guests are logged in automatically, yet an email address is
        // still required when a full account is created.
        this.getConfiguration().getLoginConfiguration().setAllowGuestMode(true);
        this.getConfiguration().getLoginConfiguration().setAutoLoginGuest(true);
        this.getConfiguration().getLoginConfiguration().setMailRequired(true);

        // Configuration du bouton facebook dans le login
        this.getConfiguration().getFacebookConfiguration().setOrderNum(1);
        // Facebook gets order number 1 and Twitter order number 2, fixing the relative order of
        // the two social buttons; both allow sharing and connecting.
        this.getConfiguration().getFacebookConfiguration().setShareEnabled(true);
        this.getConfiguration().getFacebookConfiguration().setConnectEnabled(true);
        // The Facebook id comes from an inherited getter rather than a literal in this class.
        this.getConfiguration().getFacebookConfiguration().setFacebookId(getFacebookAppID());

        this.getConfiguration().getTwitterConfiguration().setOrderNum(2);
        this.getConfiguration().getTwitterConfiguration().setShareEnabled(true);
        this.getConfiguration().getTwitterConfiguration().setConnectEnabled(true);
        // Both Twitter credentials come from inherited getters, keeping them out of this class.
        this.getConfiguration().getTwitterConfiguration().setConsumerKey(getTwitterConsumerKey());
        this.getConfiguration().getTwitterConfiguration().setConsumerSecret(getTwitterConsumerSecret());

        // Talk
        this.getConfiguration().setTalkShowAddButton(true);
        // When adding people in Talk, the list offered is the user's friends.
        this.getConfiguration().setTalkAddListType(Configuration.TalkAddListType.Friends);

        // The radio configuration receives the same stream address for both of its constructor
        // arguments.
        this.getConfiguration().setRadioConfiguration(new RadioConfiguration("https://www.radioking.fr/play/crossover","https://www.radioking.fr/play/crossover"));
        // One drawable serves as both the radio background and the radio logo.
        this.getConfiguration().getRadioConfiguration().setImageBackgroundId(R.drawable.crossover_radio);
        this.getConfiguration().getRadioConfiguration().setImageLogoRadioId(R.drawable.crossover_radio);

        // The banner shows a top line and a bottom line taken from this app's string resources.
        this.getConfiguration().getRadioConfiguration().setDefaultBannerTitleTop(CROSSResources.StringResources.LISTEN);
        this.getConfiguration().getRadioConfiguration().setDefaultBannerTitleBot(CROSSResources.StringResources.CROSSOVER_RADIO);

        // Navigation
        this.getConfiguration().getNavigationConfiguration().setNotificationCenterTask(NotificationCenterTaskMyRSE.class);



        // Two identical information configurations are built; each setter takes two flags and a
        // label, and first and last names pass true for both flags, while title and biography pass
        // false for the second.
        InformationsContentConfiguration infoMy = new InformationsContentConfiguration();
        infoMy.setFirstname(true, true, Resources.StringResources.FIRSTNAME);
        infoMy.setLastname(true, true, Resources.StringResources.LASTNAME);
        infoMy.setName(true, false, Resources.StringResources.TITLE);
        infoMy.setDescription(true, false, Resources.StringResources.BIOGRAPHY);
        // Registered under the key myinformations; the copy below is registered under
        // subscription.
        this.getConfiguration().addInformationsContentConfiguration("myinformations", infoMy);

        // A separate instance rather than the same object, so a later change to one key's fields
        // does not affect the other.
        InformationsContentConfiguration infoMySub = new InformationsContentConfiguration();
        infoMySub.setFirstname(true, true, Resources.StringResources.FIRSTNAME);
        infoMySub.setLastname(true, true, Resources.StringResources.LASTNAME);
        infoMySub.setName(true, false, Resources.StringResources.TITLE);
        infoMySub.setDescription(true, false, Resources.StringResources.BIOGRAPHY);
        // The subscription form uses the same four fields and flags as myinformations.
        this.getConfiguration().addInformationsContentConfiguration("subscription", infoMySub);

        // ACTION HEADERS
        this.getConfiguration().getActionHeaderView().addActionHeader(ActionHeaderView.Type.TALK_PROFILE, ProfileHeaderSimple.class);


        // --- UBER CONFIGURATION --- //
        this.getConfiguration().setUberClientId("YOUR_UBER_CLIENT_ID");
        // The Uber client id and server token are set before the default location is built.
        this.getConfiguration().setUberServerToken("YOUR_UBER_SERVER_TOKEN");
        // The default Uber location pairs a text query with fixed latitude and longitude values.
        Location defaultLocation = new Location();
        defaultLocation.setQuery("Crossover Session");
        defaultLocation.setLatitude(43.717005);
        defaultLocation.setLongitude(7.282801);
        this.getConfiguration().setUberDefaultLocation(defaultLocation);


        // MENU

        // Apparence
        GalrolixApp.getInstance().getConfiguration().getMenuConfiguration().setBannerHeaderClass(RadioHeaderView.class);

        // Items
        MenuSection menuMy = new MenuSectionDynamicProfileList(null, true, null);
        // The personal section hides item pictograms and holds a single user item pointing at
        // FeedProfileFragmentCROSS with the inherited MY_SELF value.
        menuMy.setShowPictoItems(false);
        menuMy.getItems().add(new MenuItemUser(false, FeedProfileFragmentCROSS.class, MY_SELF, false));
        this.getConfiguration().addMenuSection(menuMy);

        // News and Artists pass an eighth constructor argument set to true; the other plain
        // sections use the seven-argument form.
        MenuSection menuNews = new MenuSection(Resources.StringResources.NEWS, false, true, null, HomeFragmentCROSS.class, null, true, true);
        this.getConfiguration().addMenuSection(menuNews);

        // The section titled from the MY_FESTIVAL string opens MyFestivalFragmentCROSS with no
        // parameter.
        MenuSection menuMyFavoris = new MenuSection(CROSSResources.StringResources.MY_FESTIVAL, false, true, null, MyFestivalFragmentCROSS.class, null, true);
        this.getConfiguration().addMenuSection(menuMyFavoris);

        // The hashtag section opens the shared album fragment and reports a fixed analytics view
        // name.
        MenuSection menuHashtagCrossover = new MenuSection(CROSSResources.StringResources.HASTAG_CROSSOVER, false, true, null, AlbumFragment.class, null, true);
        menuHashtagCrossover.setAnalyticsViewName("#Crossover2017");
        this.getConfiguration().addMenuSection(menuHashtagCrossover);

        ArrayList<String> listDates1 = new ArrayList<String>();
        // Five day strings in day, month, year form; the agenda fragment receives them through the
        // parameter built below.
        listDates1.add("21/01/2017");
        listDates1.add("18/02/2017");
        listDates1.add("04/03/2017");
        listDates1.add("25/03/2017");
        listDates1.add("22/04/2017");
        // The agenda parameter combines the inherited event profile type, the event categories
        // list key and the day list.
        MenuSection menuProgram = new MenuSection(Resources.StringResources.AGENDA, false, true, null, ProgrammationEventFragment.class, ProgrammationEventFragment.createParameter(PROFILE_TYPE_EVENT,PROFILE_LIST_CATEGORIES_EVENTS, listDates1), true);
        this.getConfiguration().addMenuSection(menuProgram);

        // Artists reports no analytics view name, unlike Partners below.
        MenuSection menuArtists = new MenuSection(CROSSResources.StringResources.ARTISTS, false, true, null, ArtistsFragmentCROSS.class, null, true, true);
        this.getConfiguration().addMenuSection(menuArtists);

        // Partners opens PartnersFragmentCROSS and reports the analytics view name Partners.
        MenuSection menuPartners = new MenuSection(CROSSResources.StringResources.PARTNERS, false, true, null, PartnersFragmentCROSS.class, null, true);
        menuPartners.setAnalyticsViewName("Partners");
        this.getConfiguration().addMenuSection(menuPartners);

        // The useful links section opens UsefulLinksFragmentCROSS but builds its parameter with
        // ProfileListFragment.createParameter, passing the links list key and the STANDARD
        // navigation type as a string.
        MenuSection menuLink = new MenuSection(Resources.StringResources.USEFUL_LINKS, false, true, null, UsefulLinksFragmentCROSS.class, ProfileListFragment.createParameter(PROFILE_LIST_LINKS, NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString()), true);
        this.getConfiguration().addMenuSection(menuLink);

        // The Uber section reuses the Uber client id, token and default location set earlier.
        MenuSection menuUber = new MenuSection(Resources.StringResources.GO_BACK_HOME, false, true, null, UberFragment.class, null, true);
        menuUber.setAnalyticsViewName("Come back home");
        this.getConfiguration().addMenuSection(menuUber);

        // Practical information opens InformationsFragmentCROSS with no parameter.
        MenuSection menuPracticalInformation = new MenuSection(CROSSResources.StringResources.PRACTICAL_INFORMATION, false, true,null, InformationsFragmentCROSS.class,null, true);
        this.getConfiguration().addMenuSection(menuPracticalInformation);

        // The recommend section is a dedicated subclass and is marked clickable after
        // construction.
        MenuSectionRecommend menuReco = new MenuSectionRecommend(Resources.StringResources.RECOMMEND_APP, true, true);
        menuReco.setClickable(true);
        this.getConfiguration().addMenuSection(menuReco);

        // Among the plain menu sections, only Events passes a pictogram configuration, combining
        // the event pictogram with the menu pictogram colour; the others pass null.
        MenuSection menuEvents = new MenuSection(Resources.StringResources.EVENTS, false, true, new PictoConfiguration(PictoCollection.EVENT, Resources.ColorResources.PICTO_MENU_COLOR), ProfileListEventFragment.class, ProfileListFragment.createParameter(PROFILE_TYPE_EVENT), true);
        this.getConfiguration().addMenuSection(menuEvents);


        /**************/
        /**  PROFILE **/
        /**************/

        // TYPE USER
        ProfileTypeConfiguration profileUserConfig = new ProfileTypeConfiguration(ProfileFullCell.class, FeedProfileFragmentCROSS.class, null, null, null, true, false, false, false, true, false, true, false, false, true, false, new PictoConfiguration(PictoCollection.USER_DEFAULT, null, Resources.ColorResources.MAIN_COLOR_SECOND, true), false, POST_TYPE_STATUS);
        // User profiles get one untitled section rendered with ProfileFullCell.
        profileUserConfig.addSection(new ProfileTypeSection(null, ProfileFullCell.class, true));
        // Users can be neither subscribed to nor found in search.
        profileUserConfig.setSubscribable(false);
        profileUserConfig.setSearchEnabled(false);
        this.getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_USER, profileUserConfig);

        // TYPE EVENT
        ProfileTypeConfiguration profileEventConfig = new ProfileTypeConfiguration(ProfileProgrammationEventCell.class, FeedEventFragmentCROSS.class, FeedProfileFragmentCROSS.class, null, null, false, false, true, false, false, false, false, false, false, true, false, new PictoConfiguration(PictoCollection.EVENT), true, POST_TYPE_DISCUSSION);
        // Events appear on the map with the event pictogram in the main color.
        profileEventConfig.setMapMarkerPicto(PictoCollection.EVENT);
        profileEventConfig.setMapMarkerColor(Resources.ColorResources.MAIN_COLOR);
        // An event lists its public subscribers of the place profile type, drawn with
        // ProfileFullCell.
        profileEventConfig.addSection(new ProfileTypeSection(ProfileTypeSection.ProfileTypeSectionType.PUBLIC_SUBSCRIBERS, null, PROFILE_TYPE_PLACE, ProfileFullCell.class, false));
        this.getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_EVENT, profileEventConfig);

        // TYPE PARTNER
        ProfileTypeConfiguration profilePartnerConfig = new ProfileTypeConfiguration(ProfileCoverCell.class, PlaceFragmentCROSS.class, null, ProfileHeaderCover.class, null, false, false, false, false, false, false, false, false, false, true, true, new PictoConfiguration(PictoCollection.PLACE), false, POST_TYPE_STATUS);
        // On the map partners use the hotspot pictogram, which differs from the place pictogram
        // given to the constructor.
        profilePartnerConfig.setMapMarkerPicto(PictoCollection.HOTSPOT);
        // First section: untitled, listing user profiles with ProfileFullCell.
        profilePartnerConfig.addSection(new ProfileTypeSection(null, PROFILE_TYPE_USER, ProfileFullCell.class, true));
        profilePartnerConfig.setSubscribable(false);
        // Second section: events the partner publicly subscribes to, drawn with ProfileEventCell.
        profilePartnerConfig.addSection(new ProfileTypeSection(ProfileTypeSection.ProfileTypeSectionType.PUBLIC_SUBSCRIBED, null, PROFILE_TYPE_EVENT, ProfileEventCell.class, false));
        this.getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_PARTNER, profilePartnerConfig);

        // TYPE CATEGORY EVENT
        ProfileTypeConfiguration profileCategoryEventConfig = new ProfileTypeConfiguration(CategoryCell.class, null, null, null, null, false, false, false, false, false, false, false, false, false, false, false, new PictoConfiguration(PictoCollection.GALLERY), false, null);
        // Marking the type as a category, together with disabling search, keeps it out of profile
        // search.
        profileCategoryEventConfig.setCategory(true);
        profileCategoryEventConfig.setSearchEnabled(false);
        this.getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_CATEGORY_EVENT, profileCategoryEventConfig);

        // TYPE CONTENT
        ProfileTypeConfiguration profileContentConfig = new ProfileTypeConfiguration(ProfileFullCell.class, FeedContentFragment.class, null, null, null, false, false, false, false, false, false, false, false, false, false, true, new PictoConfiguration(PictoCollection.PENCIL), false, POST_TYPE_STATUS);
        // Content profiles have feeds and search turned off.
        profileContentConfig.setFeedsEnabled(false);
        profileContentConfig.setSearchEnabled(false);
        this.getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_CONTENT, profileContentConfig);

        // TYPE RESOURCE
        ProfileTypeConfiguration profileResourceConfig = new ProfileTypeConfiguration(ProfileResourceCell.class, null, null, null, null, false, false, false, false, false, true, false, false, false, false, false, new PictoConfiguration(PictoCollection.TICKET), true, POST_TYPE_DISCUSSION);
        profileResourceConfig.setSearchEnabled(false);
        this.getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_RESOURCE, profileResourceConfig);

        // SETTINGS

        SettingsConfiguration settingsConfiguration = new SettingsConfiguration();
        // The settings screen hides the terms entry, the about logo and the about description.
        settingsConfiguration.setCGU(false);
        settingsConfiguration.setAboutLogo(false);
        settingsConfiguration.setAboutDescription(false);
        this.getConfiguration().setSettingsConfiguration(settingsConfiguration);


        // Activation des images en pleine largeur dans le feed
        StyleFeedConfiguration feedConfiguration = new StyleFeedConfiguration();
        // Both the feed picture and the post images are drawn at full width.
        feedConfiguration.setPictureWide(true);
        feedConfiguration.setPostImageWide(true);
        this.getConfiguration().getStyleConfiguration().setStyleFeedConfiguration(feedConfiguration);


        // Called last, once every menu section and profile type above is registered.
        NavigationBuilder.bindCustomNavigation();
    }

}
