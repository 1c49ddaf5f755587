package com.galrolix.framework.dao.entity;

/**
 * Subscription (follow) state of the user towards a profile. The constants carry the same names
 * as FriendshipRO.SubscriptionStatusRO, since the models convert between the two by name, and
 * ORMLite stores them by name in the profile table.
 */
public enum SubscriptionStatus {
    UNDEFINED,
    YES,
    NO,
    MAYBE
}
