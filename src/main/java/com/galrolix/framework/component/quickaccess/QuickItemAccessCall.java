/*
 * Quick-access slot with a phone icon and the call title; a click dials the profile's phone
 * number.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;

import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * Slot calling the phone number of the profile; shown only when the profile has one.
 */
public class QuickItemAccessCall extends QuickItemAccess {

    public QuickItemAccessCall(Context context) {
        super(context);
        // Set after super(context), once the base class has built the icon view.
        getIpv_icon().setChar(PictoCollection.PHONE);
    }

    @Override
    protected String getTitle() {
        return Resources.StringResources.CALL;
    }

    @Override
    protected void onClickAction() {
        // The number goes to Util.makePhoneDial as the profile returns it.
        Util.makePhoneDial(profile.getPhone());
    }

    @Override
    protected boolean isVisible() {
        // Visibility follows hasPhone on the same profile the click takes its number from.
        return profile.hasPhone();
    }

    @Override
    protected GoogleAnalyticsModel.Event getGAIEvent() {
        return GoogleAnalyticsModel.Event.ClickCallWithProfileType;
    }
}
