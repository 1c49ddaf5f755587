/*
 * Holds the summary of a profile as plain fields with getters and setters, plus a few derived
 * values. Setting the thumbnail URL also parses it into a Uri. The subscription status is copied
 * into the shared FriendshipModel singleton under the profile id, and when that model has an entry
 * for the id, the entry wins on reads. Because that copy is keyed by profileId, the id must be set
 * before the subscription status for the two to stay linked. Owner and parent are themselves
 * ProfileSummary instances, so summaries can form a chain.
 */
package com.galrolix.framework.model.vo;

import android.net.Uri;
import android.text.TextUtils;

import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.FriendshipModel;
import com.galrolix.framework.service.ro.ProfileInfoRO;

import java.util.Date;
import java.util.List;

public class ProfileSummary {

	private Long				profileId;

	private String				type;

	private String				displayName;

	private String				parentName;

	private String				profileName;

	private String				profileName2;

	private String				key;

	private String				description;

	private String				description2;

	private String				thumbnailUrl;

	/**
	 * Parsed form of thumbnailUrl, filled only by setThumbnailUrl; it has no setter of its own.
	 */
	private Uri					thumbnailUri;

	private String				coverUrl;

	private Date				updated;

	private String				talkId;

	private boolean				favorite;

	private boolean				notification;

	private String				locationProfileName;

	private boolean				subscribed;

	private Integer				publicSubscribersCount;

	private Integer				commonUserSubscriptionsCount;

	/**
	 * Owner is held as a full summary and is separate from ownerId; setting one does not update
	 * the other.
	 */
	private ProfileSummary		owner;

	private ProfileSummary		parent;

	/**
	 * These four flags only record whether the profile has an email, website, address or phone;
	 * the values themselves are not held here.
	 */
	private boolean				email;

	private boolean				website;

	private boolean				address;

	private boolean				phone;

	/**
	 * Fallback status, returned only when profileId is null or FriendshipModel has no entry for
	 * this profile's id.
	 */
	private SubscriptionStatus	subscriptionStatus;

	private Date				birthDate;

	private ProfileInfoRO.GenderRO	gender;

	private Long ownerId;

	private List<FunctionSummary> functions;

	/**
	 * Scoring, the full-day flag, the date range and the zone id are plain nullable holders with
	 * no checks between them; for example, startDate may lie after endDate.
	 */
	private Integer scoring;
	private Boolean fullDay;
	private Date startDate;
	private Date endDate;
	private Long zoneId;

	public String getLocationProfileName() {
		return locationProfileName;
	}

	public void setLocationProfileName(String locationProfileName) {
		this.locationProfileName = locationProfileName;
	}

	public ProfileSummary getOwner()
	{
		return owner;
	}

	public void setOwner(ProfileSummary owner)
	{
		this.owner = owner;
	}

    public Long getProfileId() {
        return profileId;
    }

	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

	public Date getUpdated() {
		return updated;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	public ProfileSummary getParent() {
		return parent;
	}

	public void setParent(ProfileSummary parent) {
		this.parent = parent;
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

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getProfileName2() {
		return profileName2;
	}

	public void setProfileName2(String profileName2) {
		this.profileName2 = profileName2;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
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

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;

		// A null URL leaves thumbnailUri at its previous value, so clearing the URL does not clear
		// the Uri.
		if (thumbnailUrl != null)
			this.thumbnailUri = Uri.parse(thumbnailUrl);
	}

	public Uri getThumbnailUri() {
		return thumbnailUri;
	}

	public String getCoverUrl()
	{
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public String getTalkId() {
		return talkId;
	}

	public void setTalkId(String talkId) {
		this.talkId = talkId;
	}

	public List<FunctionSummary> getFunctions()
	{
		return functions;
	}

    public void setFunctions(List<FunctionSummary> functions) {
        this.functions = functions;
    }

	public boolean hasEmail()
	{
		return email;
	}

	public void setEmail(boolean email)
	{
		this.email = email;
	}

	public boolean hasAddress()
	{
		return address;
	}

	public void setAddress(boolean adress)
	{
		this.address = adress;
	}

	public boolean hasWebsite()
	{
		return website;
	}

	public void setWebsite(boolean website)
	{
		this.website = website;
	}

	public boolean hasPhone()
	{
		return phone;
	}

	public void setPhone(boolean phone)
	{
		this.phone = phone;
	}

	public Integer getPublicSubscribersCount() {
		return publicSubscribersCount;
	}

	public void setPublicSubscribersCount(Integer publicSubscribersCount) {
		this.publicSubscribersCount = publicSubscribersCount;
	}

	/**
	 * Le statut d'une amitié connue par {@link FriendshipModel} prime sur celui stocké dans le profil.
	 */
	public SubscriptionStatus getSubscriptionStatus()
	{
        // Without an id there is no key for the shared model, so the stored field is returned
        // directly.
        if (profileId != null) {
            // A known friendship overrides the field: after setSubscriptionStatus on another
            // summary with the same profileId, this one returns that newer status.
            Friendship friendship = FriendshipModel.getInstance().getFriendship(profileId.toString());
            if (friendship != null) {
                return FriendshipModel.getInstance().getFriendship(profileId.toString()).getStatus();
            }
        }
        return subscriptionStatus;
	}

	public void setSubscriptionStatus(SubscriptionStatus subscriptionStatus)
	{
        // The status is written to the shared model under the id string so every summary with this
        // profileId reads it back; if profileId is still null here, only the local field is set.
        if (profileId != null) {
            Friendship friendship = new Friendship();
            friendship.setStatus(subscriptionStatus);
            FriendshipModel.getInstance().setFriendship(friendship, profileId.toString());
        }

		// The field is kept as well, so the status is still available when there is no id.
		this.subscriptionStatus = subscriptionStatus;
	}

	public boolean isNotification() {
		return notification;
	}

	public void setNotification(boolean notification) {
		this.notification = notification;
	}

	public Date getBirthDate()
	{
		return birthDate;
	}

	public void setBirthDate(Date birthDate)
	{
		this.birthDate = birthDate;
	}

	public Integer getScoring()
	{
		return scoring;
	}

	public void setScoring(Integer scoring)
	{
		this.scoring = scoring;
	}

	public Long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(Long ownerId) {
		this.ownerId = ownerId;
	}

	public Boolean getFullDay() {
		return fullDay;
	}

	public void setFullDay(Boolean fullDay) {
		this.fullDay = fullDay;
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

	/**
	 * Obtient la valeur de la propriété <code>gender</code>.
	 *
	 * @return Valeur.
	 */
	public ProfileInfoRO.GenderRO getGender()
	{
		return this.gender;
	}

	/**
	 * Définit la valeur de la propriété <code>gender</code>.
	 *
	 * @param gender Valeur
	 */
	public void setGender(ProfileInfoRO.GenderRO gender)
	{
		this.gender = gender;
	}

	/**
	 * Obtient la valeur de la propriété <code>commonUserSubscriptionsCount</code>.
	 *
	 * @return Valeur.
	 */
	public Integer getCommonUserSubscriptionsCount()
	{
		return this.commonUserSubscriptionsCount;
	}

	/**
	 * Définit la valeur de la propriété <code>commonUserSubscriptionsCount</code>.
	 *
	 * @param commonUserSubscriptionsCount Valeur
	 */
	public void setCommonUserSubscriptionsCount(Integer commonUserSubscriptionsCount)
	{
		this.commonUserSubscriptionsCount = commonUserSubscriptionsCount;
	}

	public Long getZoneId() {
		return zoneId;
	}

	public void setZoneId(Long zoneId) {
		this.zoneId = zoneId;
	}

	/**
	 * Nom du parent et nom du profil, séparés par " - " lorsque les deux sont présents.
	 */
	public String getProfileNameWithParentName()
	{
		// Builds the label step by step: parentName "Club" and profileName "Team" give "Club -
		// Team", only "Team" gives "Team", and when both are null or empty the result is an empty
		// string.
		String profileName = "";
		// Records whether the parent part was written, so the separator appears only between two
		// non-empty parts.
		boolean first = false;
		if (!TextUtils.isEmpty(this.parentName))
		{
			profileName += this.parentName;
			first = true;
		}

		if (!TextUtils.isEmpty(this.profileName))
		{
			if (first)
				profileName += " - ";
			profileName += this.profileName;
		}

		return profileName;
	}
}
