/*
 * Maps a row of table "profile_list", reached through ProfileListDaoImpl, that names a list by a
 * unique text key, records when it was last updated and whether fast scrolling is shown, and owns
 * ordered sections loaded lazily from their own table.
 */
package com.galrolix.framework.dao.entity;

import com.galrolix.framework.dao.ProfileListDaoImpl;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "profile_list", daoClass = ProfileListDaoImpl.class)
public class ProfileListEntity {

    /**
     * Generated by the database on insert and has no accessor, so code finds lists by key.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Unique, indexed and NOT NULL: each key maps to at most one list, and a second create with
     * the same key fails.
     */
    @DatabaseField(canBeNull = false, index = true, unique = true)
    private String key;

    @DatabaseField
    private Date lastUpdated;
    @DatabaseField
    private Boolean displayFastscroll;

    /**
     * Each iteration queries the section table, ordered by its orderNum column.
     */
    @ForeignCollectionField(eager = false, orderColumnName = "orderNum")
    private ForeignCollection<ProfileListSectionEntity> sections;


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public Boolean getDisplayFastscroll() {
        return displayFastscroll;
    }

    public void setDisplayFastscroll(Boolean displayFastscroll) {
        this.displayFastscroll = displayFastscroll;
    }

    public ForeignCollection<ProfileListSectionEntity> getSections() {
        return sections;
    }

    public void setSections(ForeignCollection<ProfileListSectionEntity> sections) {
        this.sections = sections;
    }
}
