/*
 * Fetches a page of events from GalrolixService as a ProfileList, filtered by date mode,
 * ownership, profile type and parent. executeTask fills an EventDataRO from the constructor values
 * and sends it with the current session id. For the first page it also stores the result in
 * ProfileListModel under the key from buildCacheKey. Later pages are only converted and returned,
 * not stored.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.EventDataRO;
import com.galrolix.framework.service.ro.ProfileListRO;

import java.util.Date;

public class GetEventListTask extends BaseTask<ProfileList> {

    /**
     * Picks which date field of the request is filled: CURRENT, BEFORE and AFTER use date, while
     * DAY uses dateDay instead.
     */
    public enum EventMode {EVENT_MODE_CURRENT, EVENT_MODE_BEFORE, EVENT_MODE_AFTER, EVENT_MODE_DAY}

    /**
     * The defaults of 0 and 20 are always overwritten by the only constructor, which takes both
     * values as arguments.
     */
    private Integer startIndex = 0;
    private Integer nbResult = 20;
    private Date date;
    private EventMode eventMode;
    private boolean myEvents;
    private boolean displaySections;
    private String profileTypeKey;
    private String parentProfileKey;
    private Long parentId;
    private boolean noParent;
    private Date dateDay;

    public GetEventListTask(BaseActivity context, Date date, EventMode eventMode, boolean myEvents, boolean displaySections, String profileTypeKey, String parentProfileKey, Integer startIndex, Integer nbResult, Long parentId, boolean noParent, Date dateDay) {

        super(context);

        this.startIndex = startIndex;
        this.nbResult = nbResult;
        this.date = date;
        this.eventMode = eventMode;
        this.myEvents = myEvents;
        this.displaySections = displaySections;
        this.profileTypeKey = profileTypeKey;
        this.parentProfileKey = parentProfileKey;
        this.parentId = parentId;
        this.noParent = noParent;
        this.dateDay = dateDay;

        this.setWorkOnGuest(true);
    }

    @Override
    public ProfileList executeTask() throws Exception {

        EventDataRO eventDataRO = new EventDataRO();

        // Exactly one date field is set per request; a null eventMode throws NullPointerException
        // from the switch.
        switch (eventMode) {
            case EVENT_MODE_CURRENT:
                eventDataRO.setCurrent(date);
                break;
            case EVENT_MODE_BEFORE:
                eventDataRO.setBefore(date);
                break;
            case EVENT_MODE_AFTER:
                eventDataRO.setAfter(date);
                break;
            case EVENT_MODE_DAY:
                eventDataRO.setDay(dateDay);
                break;
            default:
                eventDataRO.setCurrent(date);
                break;
        }
        eventDataRO.setDisplaySections(displaySections);
        eventDataRO.setMyEvents(myEvents);
        eventDataRO.setProfileTypeKey(profileTypeKey);
        eventDataRO.setParentProfileKey(parentProfileKey);
        eventDataRO.setStartIndex(startIndex);
        eventDataRO.setNbResult(nbResult);
        eventDataRO.setParentId(parentId);
        eventDataRO.setNoParent(noParent);

        String sessionId = LoginModel.getInstance().getSessionId();

        ProfileListRO profileListRO = GalrolixService.getEventList(eventDataRO, sessionId);

        // Only the first page, with startIndex 0, is cached. A null reply becomes an empty list so
        // an empty entity is still stored, the key is set, and the updated value is cleared before
        // the entity is created.
        if (startIndex == 0) {

            if (profileListRO == null) {

                profileListRO = new ProfileListRO();
            }

            profileListRO.setKey(buildCacheKey());
            profileListRO.setUpdated(null);
            ProfileListModel.getInstance().createListEntityFromRO(profileListRO);
        }

        return ProfileListModel.getInstance().getListFromRO(profileListRO);
    }

    @Override
    public String buildCacheKey() {

        String s1 = "-eventMode:" + eventMode.toString();
        String s2 = "-myEvents:" + myEvents;
        String s3 = "-displaySections:" + displaySections;
        String s4 = "-profileTypeKey:" + profileTypeKey;
        String s5 = "-parentProfileKey:" + parentProfileKey;
        String s6 = "-parentId:" + parentId;
        String s7 = "-noParent:" + noParent;

        return "list-event" + s1 + s2 + s3 + s4 + s5 + s6 + s7;
    }
}
