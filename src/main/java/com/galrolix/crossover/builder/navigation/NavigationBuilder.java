/*
 * Builds the app's navigation bar setups and stores each one in the navigation configuration's map
 * of NavigationConfigurationItems, keyed by a string. bindCustomNavigation runs the five private
 * builders. Each builder creates an items object with a middle-text mode, may add one right-hand
 * icon item, and puts it into the map reached through GalrolixApp.getInstance(). Fragments later
 * pick a setup by the same key, as HomeFragmentCROSS does with CUSTOM_HOME, so these entries need
 * to be in place before such a fragment asks for them.
 */
package com.galrolix.crossover.builder.navigation;

import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.configuration.navigation.IconObject;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfigurationItems;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Resources;

public class NavigationBuilder
{

    /**
     * bind all custom navigation
     */
    public static void bindCustomNavigation()
    {
        // Each builder writes its own key, so call order has no effect on which entries end up
        // present.
        addStandardNavigation();
        addCustomHomeNavigation();
        addEventsNavigation();
        addMyProfileNavigation();
        addPlaceNavigation();
    }


    /**
     * add a standard navigation
     */
    private static void addStandardNavigation()
    {
        NavigationConfigurationItems ncis = new NavigationConfigurationItems(null, NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);
        // Stored under the enum constant's toString form, so code that selects this setup by
        // string must use that exact text.
        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString(), ncis);
    }


    /**
     * add a custom home navigation
     */
    private static void addCustomHomeNavigation()
    {
        IconObject iconObjectPublish = new IconObject(PictoCollection.PUBLISH);

        NavigationConfigurationItems ncis = new NavigationConfigurationItems("", NavigationConfiguration.TypeNavigationMiddleText.NONE);
        // Empty label and the publish icon on the right, with USE_RIGHT_ACTION; HomeFragmentCROSS,
        // which selects this setup, assigns rightButtonAction to start a PublishTaskCROSS.
        ncis.addRightNavigationConfigutationItem("", iconObjectPublish, NavigationConfiguration.TypeNavigationItemAction.USE_RIGHT_ACTION, NavigationConfiguration.TypeNavigationItemType.NONE);

        // This is a literal key rather than an enum constant, so it must stay identical to the
        // string HomeFragmentCROSS passes to setTypeNavigationConfiguration.
        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put("CUSTOM_HOME", ncis);
    }


    /**
     * add a custom event navigation
     */
    private static void addEventsNavigation()
    {
        NavigationConfigurationItems ncis = new NavigationConfigurationItems(Resources.StringResources.AGENDA, NavigationConfiguration.TypeNavigationMiddleText.ANY_TEXT);
        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(NavigationConfiguration.TypeNavigationConfiguration.EVENTS.toString(), ncis);
    }


    /**
     * add a custom my profile navigation
     */
    private static void addMyProfileNavigation()
    {
        IconObject iconObjectPublish = new IconObject(PictoCollection.PUBLISH);


        NavigationConfigurationItems ncis = new NavigationConfigurationItems("", NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);
        ncis.addRightNavigationConfigutationItem("", iconObjectPublish, NavigationConfiguration.TypeNavigationItemAction.USE_RIGHT_ACTION, NavigationConfiguration.TypeNavigationItemType.NONE);

        // FeedProfileFragmentCROSS selects MY_PROFILE only for the signed-in user's own profile,
        // and there it also sets rightButtonAction to a PublishTaskCROSS.
        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put(NavigationConfiguration.TypeNavigationConfiguration.MY_PROFILE.toString(), ncis);
    }


    private static void addPlaceNavigation()
    {
        IconObject iconObjectShare = new IconObject(PictoCollection.SHARE);

        NavigationConfigurationItems ncis = new NavigationConfigurationItems(null, NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);
        ncis.addRightNavigationConfigutationItem("", iconObjectShare, NavigationConfiguration.TypeNavigationItemAction.USE_RIGHT_ACTION, NavigationConfiguration.TypeNavigationItemType.NONE);

        // Stored under the literal key PRO_PAGES, with the share icon as its only right item.
        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().put("PRO_PAGES", ncis);
    }

}
