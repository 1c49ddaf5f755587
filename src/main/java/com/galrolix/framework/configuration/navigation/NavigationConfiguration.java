/*
 * Builds, for each kind of screen, a description of its navigation bar and keeps one description
 * per kind in a map keyed by the enum constant's name. The description holds optional middle
 * content (an image, or text with a text type) plus right-side buttons or search-view flags. Every
 * public add overload funnels into the four-argument version. That version creates a
 * NavigationConfigurationItems, has exactly one private add…Navigation helper fill it in place
 * according to the kind, and then stores it. The helpers touch only the object they are given,
 * never the map or each other. The class also records which SettingsTask and
 * NotificationCenterTask classes to use, defaulting to those base classes.
 */
package com.galrolix.framework.configuration.navigation;

import android.view.View;

import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.controller.NotificationCenterTask;
import com.galrolix.framework.controller.SettingsTask;
import com.galrolix.framework.fragment.SearchProfilesFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.HashMap;

/**
 * Starts with an empty map and the two default task classes; every map entry comes from a later
 * addNavigationConfigurationItem call, so nothing is configured until a caller registers each kind
 * it needs.
 */
public class NavigationConfiguration {

    //Class SettingsTask, can be overridden
    private Class<? extends SettingsTask> settingsTask = SettingsTask.class;

    //Class NotificationCenterTask, can be overridden
    private Class<? extends NotificationCenterTask> notificationCenterTask = NotificationCenterTask.class;

    /**
     * Keyed by TypeNavigationConfiguration.toString(); the enum does not override it, so the key
     * is the constant name, e.g. "ARTICLE". Registering the same kind twice replaces the earlier
     * entry, because HashMap.put overwrites an existing key.
     */
    private HashMap<String, NavigationConfigurationItems> navigationConfigurationItemsByType
            = new HashMap<>();

    /**
     * The kind must not be null, since a switch on a null enum throws NullPointerException before
     * anything is stored; middleImage and middleText may be null, as the shorter overloads pass
     * null for the one they lack.
     */
    public void addNavigationConfigurationItem(TypeNavigationConfiguration typeNavigationConfiguration, String middleImage,
                                               String middleText, TypeNavigationMiddleText typeText) {

        // Created before the switch so the chosen helper fills this same object. The middle image,
        // text and text type are fixed here, and the helpers only add right buttons or search
        // flags.
        NavigationConfigurationItems navigationConfigurationItems = new NavigationConfigurationItems(
                middleImage, middleText, typeText);

        // Kinds with no case of their own (STANDARD, ADD_UPDATE_FUNCTIONS, EVENTS, GROUPS) fall
        // through to default and get the standard message button.
        switch (typeNavigationConfiguration) {

            // Adds nothing, but the entry is still stored below, so a NONE entry exists carrying
            // only its middle content.
            case NONE:
                break;

            // Its helper adds nothing either, so in this class a NONE_TITLE entry differs from a
            // NONE entry only by its key.
            case NONE_TITLE:
                addNoneTitleNavigation(navigationConfigurationItems);
                break;

            case ARTICLE:
                addArticleNavigation(navigationConfigurationItems);
                break;

            case CHANGE_PASSWORD:
                addChangePasswordNavigation(navigationConfigurationItems);
                break;

            case EVENT:
                addEventNavigation(navigationConfigurationItems);
                break;

            case FEEDS_SUBSCRIBED:
                addFeedsSubscribedNavigation(navigationConfigurationItems);
                break;

            case FUNCTION:
                addFunctionNavigation(navigationConfigurationItems);
                break;

            case FUNCTIONS:
                addFunctionsNavigation(navigationConfigurationItems);
                break;

            case LAST_MEDIA:
                addLastMediaNavigation(navigationConfigurationItems);
                break;

            // LAST_MEDIA and GALLERY end up with identical right buttons: a camera icon with the
            // ADD_PICTURE action.
            case GALLERY:
                addGalleryNavigation(navigationConfigurationItems);
                break;

            case GO_NEXT:
                addGoNextNavigation(navigationConfigurationItems);
                break;

            case GROUP:
                addGroupNavigation(navigationConfigurationItems);
                break;

            case INFORMATION:
                addInformationNavigation(navigationConfigurationItems);
                break;

            case LIST_CHILDREN:
                addListChildrenNavigation(navigationConfigurationItems);
                break;

            case MESSAGE:
                addMessageNavigation(navigationConfigurationItems);
                break;

            case MY_PROFILE:
                addMyProfileNavigation(navigationConfigurationItems);
                break;

            case PASS:
                addPassNavigation(navigationConfigurationItems);
                break;

            case PAGE_WEB:
                addPageWebNavigation(navigationConfigurationItems);
                break;

            case REQUEST_OWNER:
                addRequestOwnerNavigation(navigationConfigurationItems);
                break;

            // The three search kinds set the same three flags to different values: SEARCH sets
            // true/true/true, SEARCH_FROM_MENU sets true/false/true, and TALKBOOK_SUBSCRIBERS sets
            // true/true/false plus a click listener.
            case SEARCH:
                addSearchNavigation(navigationConfigurationItems);
                break;

            case SEARCH_BTN:
                addSearchButtonNavigation(navigationConfigurationItems);
                break;

            case SEARCH_FROM_MENU:
                addSearchMenuNavigation(navigationConfigurationItems);
                break;

            case SEND_POST:
                addSendPostNavigation(navigationConfigurationItems);
                break;

            case SUBSCRIPTION:
                addSubscriptionNavigation(navigationConfigurationItems);
                break;

            case TALKBOOK:
                addTalkBookNavigation(navigationConfigurationItems);
                break;

            case TALKBOOK_SUBSCRIBERS:
                addTalkBookSubscribersNavigation(navigationConfigurationItems);
                break;

            case UBER:
                addUberNavigation(navigationConfigurationItems);
                break;

            // Example: STANDARD reaches here and gets a double-bubble message icon with the
            // SHOW_TALKBOOK action and item type MESSAGE.
            default:
                addStandardNavigation(navigationConfigurationItems);
        }

        // Stored only after the helper returns, so if a helper throws, the map keeps whatever
        // entry that kind had before.
        navigationConfigurationItemsByType.put(typeNavigationConfiguration.toString(), navigationConfigurationItems);
    }

    /**
     * Image-only form: passes null text and TypeNavigationMiddleText.NONE, so the bar's middle
     * shows just the image.
     */
    public void addNavigationConfigurationItem(TypeNavigationConfiguration typeNavigationConfiguration,
                                               String middleImage) {
        addNavigationConfigurationItem(typeNavigationConfiguration, middleImage, null, TypeNavigationMiddleText.NONE);
    }

    /**
     * Text-only form: passes a null image, with the caller choosing how the text is treated
     * through typeText.
     */
    public void addNavigationConfigurationItem(TypeNavigationConfiguration typeNavigationConfiguration,
                                               String middleText, TypeNavigationMiddleText typeText) {
        addNavigationConfigurationItem(typeNavigationConfiguration, null, middleText, typeText);
    }

    private void addNoneTitleNavigation(NavigationConfigurationItems navigationConfigurationItems) {

    }

    /**
     * USE_RIGHT_ACTION, used by most helpers here, names no specific operation, unlike ADD_PICTURE
     * or MESSAGE_SETTINGS. The icon and label are what set these entries apart.
     */
    private void addArticleNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectShare = new IconObject(PictoCollection.SHARE);
        navigationConfigurationItems.addRightNavigationConfigutationItem(Resources.StringResources.SHARE,
                iconObjectShare, TypeNavigationItemAction.USE_RIGHT_ACTION,
                TypeNavigationItemType.NONE);
    }

    /**
     * Same icon, label and action as FUNCTION: a floppy icon labelled with the SAVE string
     * resource.
     */
    private void addChangePasswordNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectFloppy = new IconObject(PictoCollection.FLOPPY);
        navigationConfigurationItems.addRightNavigationConfigutationItem(Resources.StringResources.SAVE,
                iconObjectFloppy, TypeNavigationItemAction.USE_RIGHT_ACTION,
                TypeNavigationItemType.NONE);
    }

    /**
     * The only helper that adds two right buttons. The second uses USE_RIGHT_ACTION_TWO rather
     * than USE_RIGHT_ACTION, keeping the two entries' actions distinct; they are added share
     * first, then publish.
     */
    private void addEventNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectShare = new IconObject(PictoCollection.SHARE);
        IconObject iconObjectPublish = new IconObject(PictoCollection.PUBLISH);

        navigationConfigurationItems.addRightNavigationConfigutationItem("",
                iconObjectShare, TypeNavigationItemAction.USE_RIGHT_ACTION,
                TypeNavigationItemType.NONE);

        navigationConfigurationItems.addRightNavigationConfigutationItem("",
                iconObjectPublish, TypeNavigationItemAction.USE_RIGHT_ACTION_TWO,
                TypeNavigationItemType.NONE);
    }

    /**
     * The icon is PUBLISH, the same one MY_PROFILE and GROUP use, with USE_RIGHT_ACTION.
     */
    private void addFeedsSubscribedNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectDiscussion = new IconObject(PictoCollection.PUBLISH);
        navigationConfigurationItems.addRightNavigationConfigutationItem("",
                iconObjectDiscussion, TypeNavigationItemAction.USE_RIGHT_ACTION,
                TypeNavigationItemType.NONE);
    }

    /**
     * The singular FUNCTION kind gets a save button, while FUNCTIONS below gets an add button with
     * its own ADD_FUNCTION action.
     */
    private void addFunctionNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectFloppy = new IconObject(PictoCollection.FLOPPY);
        navigationConfigurationItems.addRightNavigationConfigutationItem(Resources.StringResources.SAVE,
                iconObjectFloppy, TypeNavigationItemAction.USE_RIGHT_ACTION,
                TypeNavigationItemType.NONE);
    }

    private void addFunctionsNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectAdd = new IconObject(PictoCollection.ADD);
        navigationConfigurationItems.addRightNavigationConfigutationItem("",
                iconObjectAdd, TypeNavigationItemAction.ADD_FUNCTION,
                TypeNavigationItemType.NONE);
    }

    /**
     * Reuses the floppy icon but labels it with the VALID resource instead of SAVE.
     */
    private void addInformationNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectFloppy = new IconObject(PictoCollection.FLOPPY);
        navigationConfigurationItems.addRightNavigationConfigutationItem(Resources.StringResources.VALID,
                iconObjectFloppy, TypeNavigationItemAction.USE_RIGHT_ACTION,
                TypeNavigationItemType.NONE);
    }

    /**
     * Besides LIST_CHILDREN, the only helper that sets item type MESSAGE; the button carries the
     * VALID resource label together with the SHOW_TALKBOOK action.
     */
    private void addStandardNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectMessage = new IconObject(PictoCollection.DOUBLE_BUBBLE_MESSAGE_LEFT);
        navigationConfigurationItems.addRightNavigationConfigutationItem(Resources.StringResources.VALID,
                iconObjectMessage, TypeNavigationItemAction.SHOW_TALKBOOK,
                TypeNavigationItemType.MESSAGE);
    }

    /**
     * Identical to the gallery helper below; changing one does not change the other.
     */
    private void addLastMediaNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectCamera = new IconObject(PictoCollection.CAMERA);
        navigationConfigurationItems.addRightNavigationConfigutationItem("",
                iconObjectCamera, TypeNavigationItemAction.ADD_PICTURE,
                TypeNavigationItemType.NONE);
    }

    private void addGalleryNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectCamera = new IconObject(PictoCollection.CAMERA);
        navigationConfigurationItems.addRightNavigationConfigutationItem("",
                iconObjectCamera, TypeNavigationItemAction.ADD_PICTURE,
                TypeNavigationItemType.NONE);
    }

    private void addGoNextNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectNext = new IconObject(PictoCollection.NEXT);
        navigationConfigurationItems.addRightNavigationConfigutationItem("",
                iconObjectNext, TypeNavigationItemAction.USE_RIGHT_ACTION,
                TypeNavigationItemType.NONE);
    }

    /**
     * Labelled with the SEND resource but uses the PUBLISH icon, whereas REQUEST_OWNER and
     * SEND_POST pair SEND with CHECK.
     */
    private void addGroupNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectDiscussion = new IconObject(PictoCollection.PUBLISH);
        navigationConfigurationItems.addRightNavigationConfigutationItem(Resources.StringResources.SEND,
                iconObjectDiscussion, TypeNavigationItemAction.USE_RIGHT_ACTION,
                TypeNavigationItemType.NONE);
    }

    /**
     * Same icon, action and item type as the standard helper, but passes an empty label instead of
     * the VALID resource.
     */
    private void addListChildrenNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectMessage = new IconObject(PictoCollection.DOUBLE_BUBBLE_MESSAGE_LEFT);
        navigationConfigurationItems.addRightNavigationConfigutationItem("",
                iconObjectMessage, TypeNavigationItemAction.SHOW_TALKBOOK,
                TypeNavigationItemType.MESSAGE);
    }

    private void addMyProfileNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectPublish = new IconObject(PictoCollection.PUBLISH);
        navigationConfigurationItems.addRightNavigationConfigutationItem("",
                iconObjectPublish, TypeNavigationItemAction.USE_RIGHT_ACTION,
                TypeNavigationItemType.NONE);
    }

    /**
     * The one place the SETTINGS icon is used, paired with the MESSAGE_SETTINGS action.
     */
    private void addMessageNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectSettings = new IconObject(PictoCollection.SETTINGS);
        navigationConfigurationItems.addRightNavigationConfigutationItem("",
                iconObjectSettings, TypeNavigationItemAction.MESSAGE_SETTINGS,
                TypeNavigationItemType.NONE);
    }

    private void addPageWebNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectOpenInBrowser = new IconObject(PictoCollection.OPEN_IN_BROWSER);
        navigationConfigurationItems.addRightNavigationConfigutationItem("",
                iconObjectOpenInBrowser, TypeNavigationItemAction.USE_RIGHT_ACTION,
                TypeNavigationItemType.NONE);
    }

    /**
     * PASS and TALKBOOK both pair the ADD icon with USE_RIGHT_ACTION, unlike FUNCTIONS, which
     * pairs ADD with ADD_FUNCTION.
     */
    private void addPassNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectPlus = new IconObject(PictoCollection.ADD);
        navigationConfigurationItems.addRightNavigationConfigutationItem("",
                iconObjectPlus, TypeNavigationItemAction.USE_RIGHT_ACTION,
                TypeNavigationItemType.NONE);
    }

    /**
     * Adds no right buttons; it only turns on all three search-view flags.
     */
    private void addSearchNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        navigationConfigurationItems.setDisplaySearchView(true);
        navigationConfigurationItems.setDisplayNavigationBarWithSearchView(true);
        navigationConfigurationItems.setCanUseSearchView(true);
    }

    private void addSearchButtonNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectSearch = new IconObject(PictoCollection.MAGNIFYING_GLASS_THIN);
        navigationConfigurationItems.addRightNavigationConfigutationItem("",
                iconObjectSearch, TypeNavigationItemAction.USE_RIGHT_ACTION,
                TypeNavigationItemType.NONE);
    }

    /**
     * Differs from SEARCH only in passing false to setDisplayNavigationBarWithSearchView.
     */
    private void addSearchMenuNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        navigationConfigurationItems.setDisplaySearchView(true);
        navigationConfigurationItems.setDisplayNavigationBarWithSearchView(false);
        navigationConfigurationItems.setCanUseSearchView(true);
    }

    /**
     * Identical to SEND_POST: a CHECK icon with the SEND resource label.
     */
    private void addRequestOwnerNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectSend = new IconObject(PictoCollection.CHECK);
        navigationConfigurationItems.addRightNavigationConfigutationItem(Resources.StringResources.SEND,
                iconObjectSend, TypeNavigationItemAction.USE_RIGHT_ACTION,
                TypeNavigationItemType.NONE);
    }

    private void addSendPostNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectSend = new IconObject(PictoCollection.CHECK);
        navigationConfigurationItems.addRightNavigationConfigutationItem(Resources.StringResources.SEND,
                iconObjectSend, TypeNavigationItemAction.USE_RIGHT_ACTION,
                TypeNavigationItemType.NONE);
    }

    private void addSubscriptionNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectFloppy = new IconObject(PictoCollection.FLOPPY);
        navigationConfigurationItems.addRightNavigationConfigutationItem("",
                iconObjectFloppy, TypeNavigationItemAction.USE_RIGHT_ACTION,
                TypeNavigationItemType.NONE);
    }

    private void addTalkBookNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectAdd = new IconObject(PictoCollection.ADD);
        navigationConfigurationItems.addRightNavigationConfigutationItem("",
                iconObjectAdd, TypeNavigationItemAction.USE_RIGHT_ACTION,
                TypeNavigationItemType.NONE);
    }

    /**
     * The search view is shown with the navigation bar but cannot be used; the listener set below
     * is what runs on a click while search is disabled.
     */
    private void addTalkBookSubscribersNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        navigationConfigurationItems.setDisplaySearchView(true);
        navigationConfigurationItems.setDisplayNavigationBarWithSearchView(true);
        navigationConfigurationItems.setCanUseSearchView(false);
        // The body runs at click time, so Util.getCurrentBaseActivity() returns whichever activity
        // is current when the user clicks, not the one current when this configuration was built.
        navigationConfigurationItems.setOnClickListenerWhenSearchDisabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a SearchProfilesFragment for GalrolixApp.PROFILE_TYPE_USER; the boolean
                // arguments are passed exactly as written, both here and to showFragment.
                Util.getCurrentBaseActivity().showFragment(SearchProfilesFragment.createFragment(
                        true, true, false, false, GalrolixApp.PROFILE_TYPE_USER),
                        false, true);
            }
        });
    }

    /**
     * A REFRESH icon with USE_RIGHT_ACTION; no other helper uses this icon.
     */
    private void addUberNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconObjectRefresh = new IconObject(PictoCollection.REFRESH);
        navigationConfigurationItems.addRightNavigationConfigutationItem("",
                iconObjectRefresh, TypeNavigationItemAction.USE_RIGHT_ACTION,
                TypeNavigationItemType.NONE);
    }

    /**
     * Constant names become map keys through toString(), so renaming a constant changes the key
     * under which its entry is stored and looked up.
     */
    public enum TypeNavigationConfiguration {
        NONE,
        NONE_TITLE,
        STANDARD,
        ADD_UPDATE_FUNCTIONS,
        ARTICLE,
        CHANGE_PASSWORD,
        EVENT,
        EVENTS,
        FEEDS_SUBSCRIBED,
        FUNCTION,
        FUNCTIONS,
        LAST_MEDIA,
        GALLERY,
        GO_NEXT,
        GROUP,
        GROUPS,
        INFORMATION,
        LIST_CHILDREN,
        MESSAGE,
        MY_PROFILE,
        PASS,
        PAGE_WEB,
        REQUEST_OWNER,
        SEARCH,
        SEARCH_BTN,
        SEARCH_FROM_MENU,
        SEND_POST,
        SUBSCRIPTION,
        TALKBOOK,
        TALKBOOK_SUBSCRIBERS,
        UBER
    }

    /**
     * Passed through unchanged to NavigationConfigurationItems; NONE is what the image-only
     * overload supplies.
     */
    public enum TypeNavigationMiddleText {
        NONE,
        ANY_TEXT,
        TITLE_FRAGMENT,
        ZONE
    }

    /**
     * Attached to each right button; ADD_FUNCTION, ADD_PICTURE, MESSAGE_SETTINGS, SHOW_TALKBOOK,
     * USE_RIGHT_ACTION and USE_RIGHT_ACTION_TWO are the ones this class assigns.
     */
    public enum TypeNavigationItemAction {
        NONE,
        ADD,
        ADD_FUNCTION,
        ADD_PICTURE,
        MESSAGE_SETTINGS,
        NOTIFICATION_CENTER,
        NEXT,
        SAVE,
        SHARE,
        SEARCH,
        SEND,
        SELECT_ZONE,
        SHOW_TALKBOOK,
        SHOW_TALKBOOK_SUBSCRIBERS,
        USE_RIGHT_ACTION,
        USE_RIGHT_ACTION_TWO,
        VALID
    }

    /**
     * Set per right button; in this class only the standard and LIST_CHILDREN helpers use MESSAGE,
     * and every other helper uses NONE.
     */
    public enum TypeNavigationItemType {
        NONE,
        MESSAGE,
        SHARE
    }

    /**
     * Returns the field itself rather than a copy, so a caller that changes the returned map
     * changes this configuration.
     */
    public HashMap<String, NavigationConfigurationItems> getHashMap_navigationConfigurationItems() {
        return navigationConfigurationItemsByType;
    }

    /**
     * Replaces the whole map, and later add calls write into the new one. Passing null would make
     * the next addNavigationConfigurationItem throw at put.
     */
    public void setHashMap_navigationConfigurationItems(HashMap<String, NavigationConfigurationItems> navigationConfigurationItemsByType) {
        this.navigationConfigurationItemsByType = navigationConfigurationItemsByType;
    }

    /**
     * A Class object, not an instance; it stays SettingsTask.class unless setSettingsTask is
     * called.
     */
    public Class<? extends SettingsTask> getSettingsTask() {
        return settingsTask;
    }

    /**
     * Accepts SettingsTask or any subclass of it, and replaces the default.
     */
    public void setSettingsTask(Class<? extends SettingsTask> settingsTask) {
        this.settingsTask = settingsTask;
    }

    /**
     * A Class object, not an instance; it stays NotificationCenterTask.class unless
     * setNotificationCenterTask is called.
     */
    public Class<? extends NotificationCenterTask> getNotificationCenterTask() {
        return notificationCenterTask;
    }

    /**
     * Accepts NotificationCenterTask or any subclass of it, and replaces the default.
     */
    public void setNotificationCenterTask(Class<? extends NotificationCenterTask> notificationCenterTask) {
        this.notificationCenterTask = notificationCenterTask;
    }
}
