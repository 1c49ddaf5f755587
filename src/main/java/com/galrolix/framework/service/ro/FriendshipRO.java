package com.galrolix.framework.service.ro;

/**
 * Holds one profile's subscription state along with a notification flag. setSubscriptionStatus
 * keeps the deprecated boolean subscribed field in step with the status. The reverse is not true:
 * setSubscribed leaves the status alone.
 */
public class FriendshipRO
{
    public enum SubscriptionStatusRO
    {
        UNDEFINED, YES, NO, MAYBE
    };
    
    @Deprecated
    private Boolean subscribed = false;
    
    private SubscriptionStatusRO subscriptionStatus = SubscriptionStatusRO.UNDEFINED;
    
    private Boolean notification = false;
    private Long profileId;
    
    /**
     * Reads null as false, so after a MAYBE or UNDEFINED status this returns false.
     */
    @Deprecated
    public Boolean getSubscribed()
    {
        return subscribed == null ? false : subscribed;
    }
    
    @Deprecated
    public void setSubscribed(Boolean subscribed)
    {
        this.subscribed = subscribed;
    }
    
    public SubscriptionStatusRO getSubscriptionStatus()
    {
        return subscriptionStatus;
    }
    
    /**
     * This maps the status onto the deprecated field: YES sets true, NO sets false, and UNDEFINED
     * or MAYBE sets null. A null argument is stored first, and then the switch throws
     * NullPointerException.
     */
    public void setSubscriptionStatus(SubscriptionStatusRO subscriptionStatus)
    {
        this.subscriptionStatus = subscriptionStatus;
        
        switch (subscriptionStatus)
        {
        case YES:
            subscribed = true;
            break;
        case NO:
            subscribed = false;
            break;
        default:
            subscribed =null;
            break;
        }
    }
    
    public Boolean getNotification()
    {
        return notification;
    }
    
    public void setNotification(Boolean notification)
    {
        this.notification = notification;
    }
    
    public Long getProfileId()
    {
        return profileId;
    }
    
    public void setProfileId(Long profileId)
    {
        this.profileId = profileId;
    }
}
