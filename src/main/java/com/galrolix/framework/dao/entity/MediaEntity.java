/*
 * Caches one media of a profile: its local generated id, the server mediaId, names, urls, creation
 * date and whether the user owns it, plus its action rows. The actions are a lazy foreign
 * collection, so they are read only when iterated, and deleting a media through MediaDaoImpl
 * clears them first.
 */
package com.galrolix.framework.dao.entity;

import com.galrolix.framework.dao.MediaDaoImpl;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Maps to the "media" table and is served by MediaDaoImpl: a photo or video of a profile, read
 * back through ProfileEntity.medias (newest "created" first).
 */
@DatabaseTable(tableName = "media", daoClass = MediaDaoImpl.class)
public class MediaEntity {

    /**
     * Local key only; lookups from server data go through mediaId instead.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Only the id of the profile is loaded with the media.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private ProfileEntity profile;

    /**
     * The server id of the media, which MediaDaoImpl.selectByMediaId looks up.
     */
    @DatabaseField(index = true)
    private Long mediaId;

    @DatabaseField
    private String analyticsName;

    @DatabaseField
    private String displayName;

    @DatabaseField
    private String url;

    @DatabaseField
    private String thumbnailUrl;

    @DatabaseField
    private Date created;

    /**
     * Defaults to false for a media built with new.
     */
    @DatabaseField
    private boolean owner;

    /**
     * With eager false the collection queries media_action when it is iterated, not when the media
     * is loaded.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<MediaActionEntity> actions;

    public ProfileEntity getProfile() {
        return profile;
    }

    public void setProfile(ProfileEntity profile) {
        this.profile = profile;
    }

    public Long getMediaId() {
        return mediaId;
    }

    public void setMediaId(Long mediaId) {
        this.mediaId = mediaId;
    }

    public String getAnalyticsName() {
        return analyticsName;
    }

    public void setAnalyticsName(String analyticsName) {
        this.analyticsName = analyticsName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    /**
     * Null on an instance built with new until ORMLite injects the collection, which is why
     * MediaDaoImpl.delete checks it before calling clear.
     */
    public ForeignCollection<MediaActionEntity> getActions() {
        return actions;
    }
}
