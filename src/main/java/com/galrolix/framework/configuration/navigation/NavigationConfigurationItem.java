/*
 * One right-hand navigation bar button, as appended by
 * NavigationConfigurationItems.addRightNavigationConfigutationItem: label, icon, click action and
 * type, all fixed at construction with no setters.
 */
package com.galrolix.framework.configuration.navigation;

/**
 * One right-hand button of the navigation bar: label, icon, the action run on click and its type.
 */
public class NavigationConfigurationItem {

    private String text;
    /**
     * Wraps the picto character drawn by the button's picto view.
     */
    private IconObject iconObject;
    private NavigationConfiguration.TypeNavigationItemAction action;
    private NavigationConfiguration.TypeNavigationItemType type;

    /**
     * No argument is checked; a null icon, action or type is stored as given.
     */
    public NavigationConfigurationItem(String text, IconObject iconObject,
                                       NavigationConfiguration.TypeNavigationItemAction action,
                                       NavigationConfiguration.TypeNavigationItemType type) {
        this.text = text;
        this.iconObject = iconObject;
        this.action = action;
        this.type = type;
    }

    public IconObject getIconObject() {
        return iconObject;
    }

    public NavigationConfiguration.TypeNavigationItemAction getAction() {
        return action;
    }

    public NavigationConfiguration.TypeNavigationItemType getType() {
        return type;
    }
}
