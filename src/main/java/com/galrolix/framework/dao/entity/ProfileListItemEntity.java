package com.galrolix.framework.dao.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Maps to the "profile_list_item" table: one profile row of a stored list section.
 */
@DatabaseTable(tableName = "profile_list_item")
public class ProfileListItemEntity {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(canBeNull = false, foreign = true)
    private ProfileListSectionEntity section;

    /**
     * Loaded in full with the item, since lists are displayed from the profile's own columns.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ProfileEntity profile;

    @DatabaseField
    private Integer orderNum;

    public void setSection(ProfileListSectionEntity section) {
        this.section = section;
    }

    public ProfileEntity getProfile() {
        return profile;
    }

    public void setProfile(ProfileEntity profile) {
        this.profile = profile;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }
}
