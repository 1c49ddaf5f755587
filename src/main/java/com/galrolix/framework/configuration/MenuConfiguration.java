package com.galrolix.framework.configuration;

import android.view.View;

/**
 * Stores the configuration which determines how the menu section will be displayed
 */
public class MenuConfiguration {

    /** The maximum number of menu items to display by section */
    private Integer nbMaxItemsToShowInSection = null;
    /** The resource id of banner to place in the header */
    private Integer bannerHeaderMenuResource = null;
    /** The class of the header banner */
    private Class<?> bannerHeaderClass;
    /** The listener for clicks on the header banner */
    private View.OnClickListener bannerHeaderMenuOnClickListener = null;
    /** The resource id of banner to place in the footer */
    private Integer bannerFooterMenuResource = null;
    /** The listener for clicks on the footer banner */
    private View.OnClickListener bannerFooterMenuOnClickListener = null;


    /**
     * Null when no limit was set. Unboxing it to an int without a null check throws
     * NullPointerException.
     */
    public Integer getNbItemsToShowInSection() {
        return nbMaxItemsToShowInSection;
    }

    /**
     * Writes nbMaxItemsToShowInSection despite the shorter method name. Passing null clears the
     * limit.
     */
    public void setNbItemsToShowInSection(Integer nbItemsToShowInSection) {
        this.nbMaxItemsToShowInSection = nbItemsToShowInSection;
    }

    /**
     * Null means no header banner resource was set. The footer resource and both click listeners
     * likewise stay null until set.
     */
    public Integer getBannerHeaderMenuResource() {
        return bannerHeaderMenuResource;
    }

    public void setBannerHeaderMenuResource(Integer bannerHeaderMenuResource) {
        this.bannerHeaderMenuResource = bannerHeaderMenuResource;
    }

    public Class<?> getBannerHeaderClass() {
        return bannerHeaderClass;
    }

    public void setBannerHeaderClass(Class<?> bannerHeaderClass) {
        this.bannerHeaderClass = bannerHeaderClass;
    }

    public View.OnClickListener getBannerHeaderMenuOnClickListener() {
        return bannerHeaderMenuOnClickListener;
    }

    public void setBannerHeaderMenuOnClickListener(View.OnClickListener bannerHeaderMenuOnClickListener) {
        this.bannerHeaderMenuOnClickListener = bannerHeaderMenuOnClickListener;
    }

    public Integer getBannerFooterMenuResource() {
        return bannerFooterMenuResource;
    }

    public void setBannerFooterMenuResource(Integer bannerFooterMenuResource) {
        this.bannerFooterMenuResource = bannerFooterMenuResource;
    }

    public View.OnClickListener getBannerFooterMenuOnClickListener() {
        return bannerFooterMenuOnClickListener;
    }

    public void setBannerFooterMenuOnClickListener(View.OnClickListener bannerFooterMenuOnClickListener) {
        this.bannerFooterMenuOnClickListener = bannerFooterMenuOnClickListener;
    }
}
