/*
 * Read-only profile summary: no setter and no constructor fills its fields, so only reflection,
 * such as a JSON mapper, can set them, and the getters read them back. ProfileListItemRO extends
 * it with an order number.
 */
package com.galrolix.framework.service.ro;

import java.util.Date;

/**
 * Profile summary used in lists, search results, liker lists and conversations.
 */
public class ProfileInfoRO {

	public enum GenderRO {
		MALE, FEMALE
	}

	/**
	 * profileId, parentId and ownerId are boxed Long, so callers must check them for null before
	 * unboxing.
	 */
	private Long profileId;

	private Long parentId;

	private Long ownerId;

	private Date updated;

	private String displayName;

	private String name;

	private String name2;

	private String parentName;

	private String type;

	private String phone;

	private String thumbnailUrl;

	private String coverUrl;

	private String locationProfileName;

	private Integer scoring;

	private Date startDate;

	private Date endDate;

	private Boolean fullDay;

	/**
	 * Typed with the subscription status enum declared in FriendshipRO, so both classes share one
	 * set of values.
	 */
	private FriendshipRO.SubscriptionStatusRO subscriptionStatus;

	/**
	 * A primitive, so it reads false when never set, while every boxed field here stays null.
	 */
	private boolean notification;

	private Integer commonUserSubscriptionsCount;

	private Integer publicSubscribersCount;

	public Long getProfileId() {
		return profileId;
	}

	public Long getParentId() {
		return parentId;
	}

	public Long getOwnerId() {
		return ownerId;
	}

	public Date getUpdated() {
		return updated;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getName() {
		return name;
	}

	public String getName2() {
		return name2;
	}

	public String getParentName() {
		return parentName;
	}

	public String getType() {
		return type;
	}

	public String getPhone() {
		return phone;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getLocationProfileName() {
		return locationProfileName;
	}

	public Integer getScoring() {
		return scoring;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public Boolean getFullDay() {
		return fullDay;
	}

	public FriendshipRO.SubscriptionStatusRO getSubscriptionStatus() {
		return subscriptionStatus;
	}

	public boolean isNotification() {
		return notification;
	}

	public Integer getCommonUserSubscriptionsCount() {
		return commonUserSubscriptionsCount;
	}

	public Integer getPublicSubscribersCount() {
		return publicSubscribersCount;
	}

}
