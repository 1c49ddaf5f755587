package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.ProfileEntity;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO of the "profile" table (daoClass of ProfileEntity). The select methods rethrow SQL failures
 * unchecked, like the models do.
 */
public class ProfileDaoImpl extends BaseDaoImpl<ProfileEntity, Long> {

    public ProfileDaoImpl(ConnectionSource connectionSource, Class<ProfileEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Null when the id is null or no profile is stored under it.
     */
    public ProfileEntity selectById(Long id) {
        if (id == null) {
            return null;
        }
        try {
            return queryForId(id);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The first profile stored with this key, or null.
     */
    public ProfileEntity selectByKey(String key) {
        if (key == null) {
            return null;
        }
        try {
            return queryForFirst(queryBuilder().where().eq("key", new SelectArg(key)).prepare());
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public List<ProfileEntity> selectAll() {
        try {
            return queryForAll();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Profiles whose parent is parentId, ordered by display name. A non-empty type keeps only the
     * profiles of that type (ProfileFragment passes the profile type of a CHILDREN section).
     */
    public List<ProfileEntity> selectAllChildren(Long parentId, String type) {
        try {
            QueryBuilder<ProfileEntity, Long> builder = queryBuilder();
            Where<ProfileEntity, Long> where = builder.where().eq("parentId", new SelectArg(parentId));
            if (type != null && type.length() > 0) {
                where.and().eq("type", new SelectArg(type));
            }
            builder.orderBy("displayName", true);
            return builder.query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Profiles whose lastUpdated was cleared, i.e. those to fetch again from the server.
     */
    public List<ProfileEntity> selectWithoutLastUpdated() {
        try {
            return queryBuilder().where().isNull("lastUpdated").query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
