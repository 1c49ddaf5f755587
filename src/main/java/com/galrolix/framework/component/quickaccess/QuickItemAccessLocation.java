/*
 * Quick-access slot with a location icon; a click opens a map fragment. The place, name and
 * address come from the profile, or from its linked location profile when that one has a location.
 * When neither has a location, the click does nothing.
 */
package com.galrolix.framework.component.quickaccess;

import android.app.Activity;
import android.content.Context;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.fragment.GoogleMapFragment;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.utils.Resources;

/**
 * Slot opening the map at the place of the profile; shown only when the profile has an address.
 * The place of a linked location profile comes first, as in ProfileInfoView.
 */
public class QuickItemAccessLocation extends QuickItemAccess {

    public QuickItemAccessLocation(Context context) {
        super(context);
        getIpv_icon().setChar(PictoCollection.LOCATION);
    }

    @Override
    protected String getTitle() {
        return Resources.StringResources.LOCATION;
    }

    @Override
    protected void onClickAction() {
        Location location = profile.getLocation();
        String displayName = profile.getDisplayName();
        // Stays null when the profile has no location.
        String address = location != null ? location.getContent(true) : null;
        // The linked profile replaces all three values together, and only when it has a location.
        // So a profile without a location but with a located linked profile still opens the map,
        // at the linked place.
        if (profile.getLocationProfile() != null && profile.getLocationProfile().getLocation() != null) {
            location = profile.getLocationProfile().getLocation();
            displayName = profile.getLocationProfile().getDisplayName();
            address = location.getContent(true);
        }
        // getContext() is cast to Activity, so the slot must be built with an activity context.
        if (location != null) {
            BaseActivity.showActivity((Activity) getContext(),
                    GoogleMapFragment.createFragment(location.getLatitude(), location.getLongitude(), displayName, address));
        }
    }

    @Override
    protected boolean isVisible() {
        // Only the profile's own hasAddress is checked; the linked location profile is not
        // consulted here.
        return profile.hasAddress();
    }

    @Override
    protected GoogleAnalyticsModel.Event getGAIEvent() {
        return GoogleAnalyticsModel.Event.ClickMapWithProfileType;
    }
}
