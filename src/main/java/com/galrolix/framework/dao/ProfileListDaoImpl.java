package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.ProfileListEntity;
import com.galrolix.framework.dao.entity.ProfileListSectionEntity;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * DAO of the "profile_list" table (daoClass of ProfileListEntity).
 */
public class ProfileListDaoImpl extends BaseDaoImpl<ProfileListEntity, Integer> {

    public ProfileListDaoImpl(ConnectionSource connectionSource, Class<ProfileListEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * The list stored under this key (keys are unique), or null.
     */
    public ProfileListEntity selectByKey(String key) {
        if (key == null) {
            return null;
        }
        try {
            return queryForFirst(queryBuilder().where().eq("key", new SelectArg(key)).prepare());
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The list with the latest lastUpdated, or null when no list is stored.
     */
    public ProfileListEntity selectMostRecent() {
        try {
            return queryForFirst(queryBuilder().orderBy("lastUpdated", false).limit(1L).prepare());
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes the list together with its sections and their items, which belong to it alone.
     */
    @Override
    public int delete(ProfileListEntity list) throws SQLException {
        if (list != null && list.getSections() != null) {
            for (ProfileListSectionEntity section : list.getSections()) {
                if (section.getItems() != null) {
                    section.getItems().clear();
                }
            }
            list.getSections().clear();
        }
        return super.delete(list);
    }
}
