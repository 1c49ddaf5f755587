package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.MediaEntity;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO of the "media" table (daoClass of MediaEntity).
 */
public class MediaDaoImpl extends BaseDaoImpl<MediaEntity, Integer> {

    public MediaDaoImpl(ConnectionSource connectionSource, Class<MediaEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * The first stored media with this server id, or null.
     */
    public MediaEntity selectByMediaId(Long mediaId) {
        if (mediaId == null) {
            return null;
        }
        try {
            return queryForFirst(queryBuilder().where().eq("mediaId", new SelectArg(mediaId)).prepare());
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes the medias together with their actions, which belong to them alone.
     */
    @Override
    public int delete(Collection<MediaEntity> medias) throws SQLException {
        if (medias != null) {
            for (MediaEntity media : medias) {
                if (media.getActions() != null) {
                    media.getActions().clear();
                }
            }
        }
        return super.delete(medias);
    }
}
