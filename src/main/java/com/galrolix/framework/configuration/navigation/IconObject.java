package com.galrolix.framework.configuration.navigation;

/**
 * Icon of a navigation bar button: a picto character (a PictoCollection constant).
 */
public class IconObject {

    private String iconKey;

    public IconObject(String iconKey) {
        this.iconKey = iconKey;
    }

    /**
     * The character drawn by the button's picto view.
     */
    public String getIconKey() {
        return iconKey;
    }
}
