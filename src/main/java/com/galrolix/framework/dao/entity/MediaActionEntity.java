package com.galrolix.framework.dao.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Maps to the "media_action" table: a counter of a stored media (comments, likes, dislikes,
 * shares) with the url of its request and whether the user already did it.
 */
@DatabaseTable(tableName = "media_action")
public class MediaActionEntity {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(canBeNull = false, foreign = true)
    private MediaEntity media;

    @DatabaseField
    private MediaActionType type;

    @DatabaseField
    private String url;

    @DatabaseField
    private Integer count;

    @DatabaseField
    private boolean executed;

    public void setMedia(MediaEntity media) {
        this.media = media;
    }

    public MediaActionType getType() {
        return type;
    }

    public void setType(MediaActionType type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public boolean isExecuted() {
        return executed;
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }
}
