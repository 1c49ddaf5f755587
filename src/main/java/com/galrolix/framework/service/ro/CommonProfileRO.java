/*
 * Carries a profile as the JSON answer describes it. Nearly every field is read-only after
 * parsing. Only phone and birthDate have setters, so callers can correct those two values on a
 * parsed object. Boxed fields stay null when the answer omits them. The single primitive field,
 * notification, reads false in that case instead.
 */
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

	/**
	 * The ids are boxed Longs, so an absent id is null rather than 0; unboxing one without a check
	 * throws NullPointerException.
	 */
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

	/**
	 * These Dates are parsed by whichever Gson reads the answer; GalrolixClient's Gson expects its
	 * DATE_FORMAT.
	 */
	private Date updated;

	private Date birthDate;

	private Date startDate;

	private Date endDate;

	/**
	 * A Boolean, so three states are possible: true, false, or null when absent.
	 */
	private Boolean fullDay;

	/**
	 * Gson sets an enum field to null when the answer holds a name the enum does not declare.
	 */
	private ProfileInfoRO.GenderRO gender;

	private LocationRO location;

	/**
	 * The counters are boxed, so a missing count is null, not 0.
	 */
	private Integer scoring;

	private Integer publicSubscribersCount;

	private Integer publicSubscribersMaybeCount;

	private Integer commonUserSubscriptionsCount;

	private Integer subscribedUsersCount;

	private Integer mediasCount;

	/**
	 * Holds one Integer per String key as sent; the map is null when the answer omits it.
	 */
	private Map<String, Integer> subscribedTypeCount;

	private FriendshipRO.SubscriptionStatusRO subscriptionStatus;

	/**
	 * A primitive, so an absent value reads as false and cannot be told apart from an explicit
	 * false.
	 */
	private boolean notification;

	/**
	 * The list is null, not empty, when the answer carries no medias.
	 */
	private List<MediaRO> medias;

	public Long getProfileId() {
		return profileId;
	}

	public Long getParentId() {
		return parentId;
	}

	public Long getOwnerId() {
		return ownerId;
	}

	public Long getZoneId() {
		return zoneId;
	}

	public Long getLocationProfileId() {
		return locationProfileId;
	}

	public String getLocationProfileName() {
		return locationProfileName;
	}

	public String getKey() {
		return key;
	}

	public String getType() {
		return type;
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

	public String getFirstname() {
		return firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public String getNickname() {
		return nickname;
	}

	public String getDescription() {
		return description;
	}

	public String getDescription2() {
		return description2;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Replaces the parsed phone; formattedPhone and formattedPhone2 are left unchanged.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFormattedPhone() {
		return formattedPhone;
	}

	public String getFormattedPhone2() {
		return formattedPhone2;
	}

	public String getFax() {
		return fax;
	}

	public String getEmail() {
		return email;
	}

	public String getWebsite() {
		return website;
	}

	public String getBlog() {
		return blog;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public String getAnalyticsName() {
		return analyticsName;
	}

	public String getTalkId() {
		return talkId;
	}

	public String getLastPost() {
		return lastPost;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public Date getUpdated() {
		return updated;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	/**
	 * Replaces only birthDate; the other dates are unaffected.
	 */
	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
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

	public ProfileInfoRO.GenderRO getGender() {
		return gender;
	}

	public LocationRO getLocation() {
		return location;
	}

	public Integer getScoring() {
		return scoring;
	}

	public Integer getPublicSubscribersCount() {
		return publicSubscribersCount;
	}

	public Integer getPublicSubscribersMaybeCount() {
		return publicSubscribersMaybeCount;
	}

	public Integer getCommonUserSubscriptionsCount() {
		return commonUserSubscriptionsCount;
	}

	public Integer getSubscribedUsersCount() {
		return subscribedUsersCount;
	}

	public Integer getMediasCount() {
		return mediasCount;
	}

	public Map<String, Integer> getSubscribedTypeCount() {
		return subscribedTypeCount;
	}

	public FriendshipRO.SubscriptionStatusRO getSubscriptionStatus() {
		return subscriptionStatus;
	}

	public boolean isNotification() {
		return notification;
	}

	public List<MediaRO> getMedias() {
		return medias;
	}

}
