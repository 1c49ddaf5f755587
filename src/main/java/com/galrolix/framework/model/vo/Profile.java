/*
 * Adds to the ProfileSummary fields the data of a profile's full page. Every member is a plain
 * field with accessors and no logic, so whoever builds the object must fill it. Nested profiles,
 * lists and locations are held by reference.
 */
package com.galrolix.framework.model.vo;

import java.util.List;

/**
 * Full profile built from a stored ProfileEntity: besides the summary, the contact details (the
 * summary only keeps whether they exist), the location, the functions, the medias and the related
 * profiles.
 */
public class Profile extends ProfileSummary {

	private String analyticsName;

	private String phone;

	private String phone2;

	private String fax;

	private String email;

	private String website;

	private String videoUrl;

	private String blog;

	private String lastPost;

	private String originalUrl;

	/**
	 * The boxed counts (mediasCount, publicSubscribersMaybeCount, subscribedUsersCount) are null
	 * when unknown, which differs from zero; unboxing a null one throws NullPointerException.
	 */
	private Integer mediasCount;

	private Integer publicSubscribersMaybeCount;

	private Integer subscribedUsersCount;

	/**
	 * A String, not a number like the other counts, so it is stored and passed on as text.
	 */
	private String subscribedTypesCount;

	/**
	 * Primitive long, so it reads 0 until setUnreadMessageCount is called, unlike the boxed
	 * counts.
	 */
	private long unreadMessageCount;

	private Location location;

	/**
	 * A full Profile of its own, held by reference, so location profiles can nest one inside
	 * another.
	 */
	private Profile locationProfile;

	private List<Media> medias;

	/**
	 * The related-profile lists hold ProfileSummary rather than Profile, so they carry only
	 * summary data.
	 */
	private List<ProfileSummary> publicFriends;

	private List<ProfileSummary> publicSubscribedProfiles;

	private List<ProfileSummary> childrenProfiles;

	private List<Function> profileFunctions;

	public String getAnalyticsName() {
		return analyticsName;
	}

	public void setAnalyticsName(String analyticsName) {
		this.analyticsName = analyticsName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * phone2 has a setter but no getter, like subscribedUsersCount, subscribedTypesCount,
	 * unreadMessageCount and childrenProfiles, so these are written but not read through this
	 * class.
	 */
	public void setPhone2(String phone2) {
		this.phone2 = phone2;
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

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getBlog() {
		return blog;
	}

	public void setBlog(String blog) {
		this.blog = blog;
	}

	public String getLastPost() {
		return lastPost;
	}

	public void setLastPost(String lastPost) {
		this.lastPost = lastPost;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public Integer getMediasCount() {
		return mediasCount;
	}

	public void setMediasCount(Integer mediasCount) {
		this.mediasCount = mediasCount;
	}

	public Integer getPublicSubscribersMaybeCount() {
		return publicSubscribersMaybeCount;
	}

	public void setPublicSubscribersMaybeCount(Integer publicSubscribersMaybeCount) {
		this.publicSubscribersMaybeCount = publicSubscribersMaybeCount;
	}

	public void setSubscribedUsersCount(Integer subscribedUsersCount) {
		this.subscribedUsersCount = subscribedUsersCount;
	}

	public void setSubscribedTypesCount(String subscribedTypesCount) {
		this.subscribedTypesCount = subscribedTypesCount;
	}

	public void setUnreadMessageCount(long unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Profile getLocationProfile() {
		return locationProfile;
	}

	public void setLocationProfile(Profile locationProfile) {
		this.locationProfile = locationProfile;
	}

	/**
	 * Lists are returned as stored, so changes made through a getter change this profile's own
	 * list.
	 */
	public List<Media> getMedias() {
		return medias;
	}

	public void setMedias(List<Media> medias) {
		this.medias = medias;
	}

	public List<ProfileSummary> getPublicFriends() {
		return publicFriends;
	}

	public void setPublicFriends(List<ProfileSummary> publicFriends) {
		this.publicFriends = publicFriends;
	}

	public List<ProfileSummary> getPublicSubscribedProfiles() {
		return publicSubscribedProfiles;
	}

	public void setPublicSubscribedProfiles(List<ProfileSummary> publicSubscribedProfiles) {
		this.publicSubscribedProfiles = publicSubscribedProfiles;
	}

	public void setChildrenProfiles(List<ProfileSummary> childrenProfiles) {
		this.childrenProfiles = childrenProfiles;
	}

	/**
	 * Functions stay in the order in which they were set; nothing here sorts them.
	 */
	public List<Function> getProfileFunctions() {
		return profileFunctions;
	}

	public void setProfileFunctions(List<Function> profileFunctions) {
		this.profileFunctions = profileFunctions;
	}
}
