package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;

import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * Slot writing an e-mail to the profile; shown only when the profile has an address. For the
 * editorial contact of an event, the mail subject names the profile it is about.
 */
public class QuickItemAccessMail extends QuickItemAccess {

    protected boolean editorialOfEvent;

    public QuickItemAccessMail(Context context) {
        this(context, false);
    }

    public QuickItemAccessMail(Context context, boolean editorialOfEvent) {
        this(context, null, editorialOfEvent);
    }

    public QuickItemAccessMail(Context context, AttributeSet attrs, boolean editorialOfEvent) {
        super(context, attrs, false);
        this.editorialOfEvent = editorialOfEvent;
        getIpv_icon().setChar(PictoCollection.ENVELOPE);
    }

    @Override
    protected String getTitle() {
        return Resources.StringResources.EMAIL;
    }

    @Override
    protected void onClickAction() {
        Util.sendEmail(profile.getEmail(), editorialOfEvent ? profile.getDisplayName() : "", "");
    }

    @Override
    protected boolean isVisible() {
        return profile.hasEmail();
    }

    @Override
    protected GoogleAnalyticsModel.Event getGAIEvent() {
        return GoogleAnalyticsModel.Event.ClickEmailWithProfileType;
    }
}
