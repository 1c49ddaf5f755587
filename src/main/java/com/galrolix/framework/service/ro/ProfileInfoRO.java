package com.galrolix.framework.service.ro;

import java.util.Date;

/**
 * Profile summary used in lists, search results, liker lists and conversations.
 */
public class ProfileInfoRO {

	public enum GenderRO {
		MALE, FEMALE
	}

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

	private FriendshipRO.SubscriptionStatusRO subscriptionStatus;

	private boolean notification;

	private Integer commonUserSubscriptionsCount;

	private Integer publicSubscribersCount;

	public Long getProfileId() {
		return profileId;
	}

	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public Long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(Long ownerId) {
		this.ownerId = ownerId;
	}

	public Date getUpdated() {
		return updated;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getLocationProfileName() {
		return locationProfileName;
	}

	public void setLocationProfileName(String locationProfileName) {
		this.locationProfileName = locationProfileName;
	}

	public Integer getScoring() {
		return scoring;
	}

	public void setScoring(Integer scoring) {
		this.scoring = scoring;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Boolean getFullDay() {
		return fullDay;
	}

	public void setFullDay(Boolean fullDay) {
		this.fullDay = fullDay;
	}

	public FriendshipRO.SubscriptionStatusRO getSubscriptionStatus() {
		return subscriptionStatus;
	}

	public void setSubscriptionStatus(FriendshipRO.SubscriptionStatusRO subscriptionStatus) {
		this.subscriptionStatus = subscriptionStatus;
	}

	public boolean isNotification() {
		return notification;
	}

	public void setNotification(boolean notification) {
		this.notification = notification;
	}

	public Integer getCommonUserSubscriptionsCount() {
		return commonUserSubscriptionsCount;
	}

	public void setCommonUserSubscriptionsCount(Integer commonUserSubscriptionsCount) {
		this.commonUserSubscriptionsCount = commonUserSubscriptionsCount;
	}

	public Integer getPublicSubscribersCount() {
		return publicSubscribersCount;
	}

	public void setPublicSubscribersCount(Integer publicSubscribersCount) {
		this.publicSubscribersCount = publicSubscribersCount;
	}

}
