package com.galrolix.framework.configuration.navigation;

import android.view.View;

import java.util.ArrayList;

/**
 * Navigation bar setup of one screen type: middle image or text and how the text is chosen, the
 * right-hand buttons, and the search view switches.
 */
public class NavigationConfigurationItems {

    private String middleImage;
    private String middleText;
    private NavigationConfiguration.TypeNavigationMiddleText typeText;
    /**
     * Right-hand buttons in display order; the bar shows the first two.
     */
    private ArrayList<NavigationConfigurationItem> rightItems = new ArrayList<>();

    /**
     * By default the bar shows no search view and keeps its top row.
     */
    private boolean displaySearchView = false;
    private boolean displayNavigationBarWithSearchView = true;
    /**
     * False: the search view only works as a button (see onClickListenerWhenSearchDisabled).
     */
    private boolean canUseSearchView = false;
    /**
     * Null: a tap on the disabled search view opens the profile search for searchProfileType.
     */
    private View.OnClickListener onClickListenerWhenSearchDisabled;
    /**
     * Null: the search covers every profile type.
     */
    private String searchProfileType;

    public NavigationConfigurationItems(String middleText, NavigationConfiguration.TypeNavigationMiddleText typeText) {
        this(null, middleText, typeText);
    }

    public NavigationConfigurationItems(String middleImage, String middleText, NavigationConfiguration.TypeNavigationMiddleText typeText) {
        this.middleImage = middleImage;
        this.middleText = middleText;
        this.typeText = typeText;
    }

    /**
     * Appends a right-hand button.
     */
    public void addRightNavigationConfigutationItem(String text, IconObject iconObject,
                                                    NavigationConfiguration.TypeNavigationItemAction action,
                                                    NavigationConfiguration.TypeNavigationItemType type) {
        rightItems.add(new NavigationConfigurationItem(text, iconObject, action, type));
    }

    public ArrayList<NavigationConfigurationItem> getRightItems() {
        return rightItems;
    }

    public String getMiddleText() {
        return middleText;
    }

    public NavigationConfiguration.TypeNavigationMiddleText getTypeText() {
        return typeText;
    }

    public boolean displaySearchView() {
        return displaySearchView;
    }

    public void setDisplaySearchView(boolean displaySearchView) {
        this.displaySearchView = displaySearchView;
    }

    public boolean displayNavigationBarWithSearchView() {
        return displayNavigationBarWithSearchView;
    }

    public void setDisplayNavigationBarWithSearchView(boolean displayNavigationBarWithSearchView) {
        this.displayNavigationBarWithSearchView = displayNavigationBarWithSearchView;
    }

    public boolean canUseSearchView() {
        return canUseSearchView;
    }

    public void setCanUseSearchView(boolean canUseSearchView) {
        this.canUseSearchView = canUseSearchView;
    }

    public View.OnClickListener getOnClickListenerWhenSearchDisabled() {
        return onClickListenerWhenSearchDisabled;
    }

    public void setOnClickListenerWhenSearchDisabled(View.OnClickListener onClickListenerWhenSearchDisabled) {
        this.onClickListenerWhenSearchDisabled = onClickListenerWhenSearchDisabled;
    }

    public String getSearchProfileType() {
        return searchProfileType;
    }
}
