package com.galrolix.framework.service.ro;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Fields shared by ProfileRO and MyProfileRO: the profile itself as the service describes it.
 * Fields that only one of the two subclasses carries are declared there, not here (Gson refuses a
 * field name declared twice in a hierarchy).
 */
public class CommonProfileRO {

	private Long profileId;

	private Long parentId;

	private Long ownerId;

	private Long zoneId;

	private Long locationProfileId;

	private String locationProfileName;

	private String key;

	private String type;

	private String displayName;

	private String name;

	private String name2;

	private String parentName;

	private String firstname;

	private String lastname;

	private String nickname;

	private String description;

	private String description2;

	private String phone;

	private String formattedPhone;

	private String formattedPhone2;

	private String fax;

	private String email;

	private String website;

	private String blog;

	private String videoUrl;

	private String originalUrl;

	private String analyticsName;

	private String talkId;

	private String lastPost;

	private String thumbnailUrl;

	private String pictureUrl;

	private String coverUrl;

	private Date updated;

	private Date birthDate;

	private Date startDate;

	private Date endDate;

	private Boolean fullDay;

	private ProfileInfoRO.GenderRO gender;

	private LocationRO location;

	private Integer scoring;

	private Integer publicSubscribersCount;

	private Integer publicSubscribersMaybeCount;

	private Integer commonUserSubscriptionsCount;

	private Integer subscribedUsersCount;

	private Integer mediasCount;

	private Map<String, Integer> subscribedTypeCount;

	private FriendshipRO.SubscriptionStatusRO subscriptionStatus;

	private boolean notification;

	private List<MediaRO> medias;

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

	public Long getZoneId() {
		return zoneId;
	}

	public void setZoneId(Long zoneId) {
		this.zoneId = zoneId;
	}

	public Long getLocationProfileId() {
		return locationProfileId;
	}

	public void setLocationProfileId(Long locationProfileId) {
		this.locationProfileId = locationProfileId;
	}

	public String getLocationProfileName() {
		return locationProfileName;
	}

	public void setLocationProfileName(String locationProfileName) {
		this.locationProfileName = locationProfileName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription2() {
		return description2;
	}

	public void setDescription2(String description2) {
		this.description2 = description2;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFormattedPhone() {
		return formattedPhone;
	}

	public void setFormattedPhone(String formattedPhone) {
		this.formattedPhone = formattedPhone;
	}

	public String getFormattedPhone2() {
		return formattedPhone2;
	}

	public void setFormattedPhone2(String formattedPhone2) {
		this.formattedPhone2 = formattedPhone2;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getBlog() {
		return blog;
	}

	public void setBlog(String blog) {
		this.blog = blog;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public String getAnalyticsName() {
		return analyticsName;
	}

	public void setAnalyticsName(String analyticsName) {
		this.analyticsName = analyticsName;
	}

	public String getTalkId() {
		return talkId;
	}

	public void setTalkId(String talkId) {
		this.talkId = talkId;
	}

	public String getLastPost() {
		return lastPost;
	}

	public void setLastPost(String lastPost) {
		this.lastPost = lastPost;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public Date getUpdated() {
		return updated;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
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

	public ProfileInfoRO.GenderRO getGender() {
		return gender;
	}

	public void setGender(ProfileInfoRO.GenderRO gender) {
		this.gender = gender;
	}

	public LocationRO getLocation() {
		return location;
	}

	public void setLocation(LocationRO location) {
		this.location = location;
	}

	public Integer getScoring() {
		return scoring;
	}

	public void setScoring(Integer scoring) {
		this.scoring = scoring;
	}

	public Integer getPublicSubscribersCount() {
		return publicSubscribersCount;
	}

	public void setPublicSubscribersCount(Integer publicSubscribersCount) {
		this.publicSubscribersCount = publicSubscribersCount;
	}

	public Integer getPublicSubscribersMaybeCount() {
		return publicSubscribersMaybeCount;
	}

	public void setPublicSubscribersMaybeCount(Integer publicSubscribersMaybeCount) {
		this.publicSubscribersMaybeCount = publicSubscribersMaybeCount;
	}

	public Integer getCommonUserSubscriptionsCount() {
		return commonUserSubscriptionsCount;
	}

	public void setCommonUserSubscriptionsCount(Integer commonUserSubscriptionsCount) {
		this.commonUserSubscriptionsCount = commonUserSubscriptionsCount;
	}

	public Integer getSubscribedUsersCount() {
		return subscribedUsersCount;
	}

	public void setSubscribedUsersCount(Integer subscribedUsersCount) {
		this.subscribedUsersCount = subscribedUsersCount;
	}

	public Integer getMediasCount() {
		return mediasCount;
	}

	public void setMediasCount(Integer mediasCount) {
		this.mediasCount = mediasCount;
	}

	public Map<String, Integer> getSubscribedTypeCount() {
		return subscribedTypeCount;
	}

	public void setSubscribedTypeCount(Map<String, Integer> subscribedTypeCount) {
		this.subscribedTypeCount = subscribedTypeCount;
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

	public List<MediaRO> getMedias() {
		return medias;
	}

	public void setMedias(List<MediaRO> medias) {
		this.medias = medias;
	}

}
