package com.galrolix.framework.dao.entity;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Maps to the "profile_list_section" table: a named section of a stored profile list, read back
 * through ProfileListEntity.sections in orderNum order.
 */
@DatabaseTable(tableName = "profile_list_section")
public class ProfileListSectionEntity {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(canBeNull = false, foreign = true)
    private ProfileListEntity list;

    @DatabaseField
    private String name;

    @DatabaseField
    private Integer orderNum;

    /**
     * Items are loaded lazily and read in their orderNum column order.
     */
    @ForeignCollectionField(eager = false, orderColumnName = "orderNum")
    private ForeignCollection<ProfileListItemEntity> items;

    public void setList(ProfileListEntity list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public ForeignCollection<ProfileListItemEntity> getItems() {
        return items;
    }
}
