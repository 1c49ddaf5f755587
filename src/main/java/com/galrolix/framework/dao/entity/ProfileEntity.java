/*
 * Maps one row of the ORMLite table "profile", reached through ProfileDaoImpl, to an object
 * holding contact details, names, dates, counters and id lists kept as text. Name-style getters
 * pass stored text through Util.toUpperCaseFirstChar and turn null into an empty string, so views
 * can show them without a check. The location link is a foreign row that getLocation reloads on
 * demand through the shared DatabaseHelper. Functions, messages and medias are lazy foreign
 * collections that query their child tables when iterated. Several columns are public fields that
 * also have getters and setters, and both routes reach the same field.
 */
package com.galrolix.framework.dao.entity;

import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.ProfileDaoImpl;
import com.galrolix.framework.utils.Util;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;

/**
 * Because of daoClass, ORMLite's DaoManager builds a ProfileDaoImpl for this entity, so queries
 * specific to profiles go through that class.
 */
@DatabaseTable(daoClass = ProfileDaoImpl.class, tableName = "profile")
public class ProfileEntity {

    @DatabaseField
    public Integer mediasCount;

    /**
     * Kept as one text column rather than a join table, as are publicSubscribedIds and
     * publicFriendIds below; nothing here parses it, so its format is whatever the writer stores.
     */
    @DatabaseField
    public String childrenIds;

    @DatabaseField
    public String publicSubscribedIds;

    @DatabaseField
    public String publicFriendIds;

    /**
     * A String column, so callers get text back and must convert it themselves if they need a
     * number.
     */
    @DatabaseField
    private String subscribedTypesCount;

    @DatabaseField
    public Integer publicSubscribersCount;

    @DatabaseField
    public String name2;

    @DatabaseField
    public String name;

    @DatabaseField
    public String displayName;

    @DatabaseField
    private Date lastUpdated;

    @DatabaseField
    private String email;

    @DatabaseField
    private String pictureUrl;

    @DatabaseField
    private String thumbnailUrl;

    /**
     * Indexed so that lookups by this value do not scan the whole table.
     */
    @DatabaseField(index = true)
    private String talkId;


    /**
     * Primary key supplied by the caller and not generated by the database, so each profile needs
     * its id set before it is created, and creating a second profile with an id already present
     * fails instead of adding a row.
     */
    @DatabaseField(id = true, index = true, unique = true)
    private Long id;

    /**
     * The table is created with NOT NULL here, so a profile without a type cannot be stored.
     */
    @DatabaseField(canBeNull = false)
    private String type;

    @DatabaseField
    private String description;

    @DatabaseField
    private String description2;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String phone2;

    @DatabaseField
    private String fax;

    @DatabaseField
    private String website;

    @DatabaseField
    private String videoUrl;

    @DatabaseField
    private String blog;

    @DatabaseField
    private String lastPost;

    @DatabaseField
    private Long locationProfileId;

    @DatabaseField
    private String locationProfileName;

    @DatabaseField
    private Long parentId;

    @DatabaseField
    private String parentName;

    /**
     * Primitive boolean, so it starts as false in a new object and has no null state, unlike the
     * Boolean fullDay.
     */
    @DatabaseField
    private boolean notification;

    @DatabaseField
    private String analyticsName;

    @DatabaseField(canBeNull = true)
    private String key;

    /**
     * A foreign reference without automatic refresh: a profile read from the database gets a
     * LocationEntity with only its id set, which is why getLocation reloads it.
     */
    @DatabaseField(canBeNull = true, foreign = true)
    private LocationEntity location;

    /**
     * Loaded lazily: each iteration runs a query on the function table ordered by its orderNum
     * column, which must exist under that name in FunctionEntity.
     */
    @ForeignCollectionField(orderColumnName = "orderNum", eager = false)
    private ForeignCollection<FunctionEntity> functions;


    @DatabaseField
    private Date birthDate;

    @DatabaseField
    private Integer scoring;

    @DatabaseField
    private Date startDate;

    @DatabaseField
    private Date endDate;

    @DatabaseField
    private Long ownerId;

    @DatabaseField
    private Integer publicSubscribersMaybeCount;


    @DatabaseField
    private String coverUrl;


    @DatabaseField
    private Boolean fullDay;


    @DatabaseField
    private String gender;

    @DatabaseField
    private String originalUrl;

    @DatabaseField
    private Integer commonUserSubscriptionsCount;

    @DatabaseField
    private Integer subscribedUsersCount;

    /**
     * With ORMLite's default enum handling the constant's name is what gets stored, so renaming a
     * SubscriptionStatus constant affects how existing rows read back.
     */
    @DatabaseField
    public SubscriptionStatus subscriptionStatus;


    /**
     * Iterated oldest first, because the child rows are sorted ascending on their date column.
     */
    @ForeignCollectionField(orderColumnName = "date", eager = false)
    private ForeignCollection<MessageEntity> messages;


    /**
     * Sorted descending on the child's created column, so iteration yields the newest media first.
     */
    @ForeignCollectionField(eager = false, orderColumnName = "created", orderAscending = false)
    private ForeignCollection<MediaEntity> medias;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLocationProfileName() {
        return locationProfileName;
    }

    public void setLocationProfileName(String locationProfileName) {
        this.locationProfileName = locationProfileName;
    }

    public Long getLocationProfileId() {
        return locationProfileId;
    }

    public void setLocationProfileId(Long locationProfileId) {
        this.locationProfileId = locationProfileId;
    }

    public String getDisplayName() {
        // Null becomes an empty string; any other value goes through Util.toUpperCaseFirstChar on
        // every read, while the stored field keeps the text as it was set.
        return displayName == null ? "" : Util.toUpperCaseFirstChar(displayName);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getParentName() {
        // Same null-to-empty rule and conversion as getDisplayName.
        return parentName == null ? "" : Util.toUpperCaseFirstChar(parentName);
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getName() {
        // Same null-to-empty rule and conversion as getDisplayName.
        return name == null ? "" : Util.toUpperCaseFirstChar(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName2() {
        // Same null-to-empty rule and conversion as getDisplayName.
        return name2 == null ? "" : Util.toUpperCaseFirstChar(name2);
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getDescription() {
        // Unlike the name getters there is no null check here, so a null description is passed to
        // Util.toUpperCaseFirstChar as it is.
        return Util.toUpperCaseFirstChar(description);
    }

    public void setDescription(String description) {
        // The text is converted before it is stored, so the column holds the converted form and
        // getDescription applies the conversion again on read.
        this.description = Util.toUpperCaseFirstChar(description);
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getDescription2() {
        // Stored and returned as given, unlike description.
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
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

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Protected, so only this class, its subclasses and its package can read the picture URL,
     * although the setter is public.
     */
    protected String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public Integer getPublicSubscribersCount() {
        return publicSubscribersCount;
    }

    public void setPublicSubscribersCount(Integer publicSubscribersCount) {
        this.publicSubscribersCount = publicSubscribersCount;
    }

    public String getSubscribedTypesCount() {
        return subscribedTypesCount;
    }

    public void setSubscribedTypesCount(String subscribedTypesCount) {
        this.subscribedTypesCount = subscribedTypesCount;
    }

    public String getPublicFriendIds() {
        return publicFriendIds;
    }

    public void setPublicFriendIds(String publicFriendIds) {
        this.publicFriendIds = publicFriendIds;
    }

    public String getPublicSubscribedIds() {
        return publicSubscribedIds;
    }

    public void setPublicSubscribedIds(String publicSubscribedIds) {
        this.publicSubscribedIds = publicSubscribedIds;
    }

    public String getChildrenIds() {
        return childrenIds;
    }

    public void setChildrenIds(String childrenIds) {
        this.childrenIds = childrenIds;
    }

    public Integer getMediasCount() {
        return mediasCount;
    }

    public void setMediasCount(Integer mediasCount) {
        this.mediasCount = mediasCount;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public SubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(SubscriptionStatus subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns the location, reloading it from the database when only its id has been loaded.
     */
    public LocationEntity getLocation() {
        // A null city is taken to mean that only the id was loaded; a location whose city really
        // is null is refreshed again on every call.
        if (null != location && null == location.getCity()) {
            try {
                // refresh fills this same LocationEntity in place from its row, so the object the
                // profile already holds becomes complete.
                DatabaseHelper.getInstance().getLocationDao().refresh(location);
            } catch (SQLException e) {
                // SQLException is checked, so it is wrapped, and callers of this plain getter get
                // a RuntimeException with the database error as its cause.
                throw new RuntimeException(e);
            }
        }
        // Null when no location is linked, since the reload is skipped in that case.
        return location;
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }

    /**
     * Has no setter: the collection is filled in by ORMLite when the profile is read through a
     * DAO.
     */
    public ForeignCollection<FunctionEntity> getFunctions() {
        return functions;
    }


    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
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

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public Integer getPublicSubscribersMaybeCount() {
        return publicSubscribersMaybeCount;
    }

    public void setPublicSubscribersMaybeCount(Integer publicSubscribersMaybeCount) {
        this.publicSubscribersMaybeCount = publicSubscribersMaybeCount;
    }


    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }


    public Boolean getFullDay() {
        return fullDay;
    }

    public void setFullDay(Boolean fullDay) {
        this.fullDay = fullDay;
    }


    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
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

    public ForeignCollection<MediaEntity> getMedias() {
        return medias;
    }

    /**
     * Replaces the collection ORMLite assigned, so later iteration uses whatever collection is
     * passed here.
     */
    public void setMedias(ForeignCollection<MediaEntity> medias) {
        this.medias = medias;
    }

    public String getAnalyticsName() {
        return analyticsName;
    }

    public void setAnalyticsName(String analyticsName) {
        this.analyticsName = analyticsName;
    }

    /**
     * Declared after the accessors but still a mapped column; ORMLite picks up annotated fields
     * wherever they appear in the class.
     */
    @DatabaseField
    private Long zoneId;

    public Long getZoneId() {
        return zoneId;
    }

    public void setZoneId(Long zoneId) {
        this.zoneId = zoneId;
    }
}
