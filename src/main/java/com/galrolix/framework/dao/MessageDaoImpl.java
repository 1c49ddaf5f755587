/*
 * Reads and deletes the stored messages of each contact, always filtering on the profile_id column
 * and ordering by date with id as the tiebreaker. selectProfiles builds the conversation list in
 * two steps: one distinct query for the profile ids present, then selectLastMessageForProfileId
 * for each id, so a table with N contacts costs N+1 queries. The profile-based methods return an
 * empty list, null or 0, or do nothing, for a null profile instead of querying.
 */
package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.MessageEntity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO of the "message" table (daoClass of MessageEntity). Messages are tied to a profile through
 * the "profile_id" column. SQL failures are rethrown unchecked, like the models do.
 */
public class MessageDaoImpl extends BaseDaoImpl<MessageEntity, Integer> {

    /**
     * Column name that every query here filters on; it must match the message table's column for
     * the profile reference.
     */
    private static final String PROFILE_ID = "profile_id";

    public MessageDaoImpl(ConnectionSource connectionSource, Class<MessageEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public MessageEntity selectById(int id) {
        try {
            return queryForId(id);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * One message per contact: the latest message exchanged with each stored profile that has
     * messages.
     */
    public List<MessageEntity> selectProfiles() {
        try {
            List<MessageEntity> result = new ArrayList<MessageEntity>();
            // Distinct on that single column, so each contact appears once however many messages
            // it has; rows without a profile are dropped by the where clause below.
            QueryBuilder<MessageEntity, Integer> builder = queryBuilder().distinct().selectColumns(PROFILE_ID);
            builder.where().isNotNull(PROFILE_ID);
            // The statement binds no arguments, so its SQL string can run raw; each row is a
            // String array whose first cell is the profile id as text, parsed back to Long below.
            GenericRawResults<String[]> profileIds = queryRaw(builder.prepareStatementString());
            try {
                for (String[] row : profileIds) {
                    MessageEntity message = selectLastMessageForProfileId(Long.valueOf(row[0]));
                    if (message != null) {
                        result.add(message);
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even when a per-profile query
                // throws.
                profileIds.close();
            }
            // Order follows the rows of the distinct query; nothing here sorts the result by date.
            return result;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The messages exchanged with the profile, oldest first. Empty for a null profile.
     */
    public List<MessageEntity> selectMessageForProfile(ProfileEntity profile) {
        if (profile == null) {
            return new ArrayList<MessageEntity>();
        }
        try {
            // Ordering by id after date gives messages with the same date a stable order.
            return queryBuilder().orderBy("date", true).orderBy("id", true)
                    .where().eq(PROFILE_ID, new SelectArg(profile.getId())).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The latest message exchanged with the profile, or null.
     */
    public MessageEntity selectLastMessageForProfile(ProfileEntity profile) {
        if (profile == null) {
            return null;
        }
        try {
            return selectLastMessageForProfileId(profile.getId());
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private MessageEntity selectLastMessageForProfileId(Long profileId) throws SQLException {
        // Newest first with limit 1: of two messages with the same date, the one with the higher
        // id wins.
        return queryForFirst(queryBuilder().orderBy("date", false).orderBy("id", false).limit(1L)
                .where().eq(PROFILE_ID, new SelectArg(profileId)).prepare());
    }

    public long getUnreadMessagesCountForProfile(ProfileEntity profile) {
        if (profile == null) {
            return 0;
        }
        try {
            // Counted in SQL without loading rows; read is bound as false, so only unread messages
            // of this profile count.
            return queryBuilder().where().eq(PROFILE_ID, new SelectArg(profile.getId()))
                    .and().eq("read", new SelectArg(false)).countOf();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public long getUnreadMessagesCount() {
        try {
            // Same count across all rows, including messages that have no profile.
            return queryBuilder().where().eq("read", new SelectArg(false)).countOf();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes every message exchanged with the profile; does nothing for a null profile.
     */
    public void deleteMessageForProfile(ProfileEntity profile) {
        if (profile == null) {
            return;
        }
        try {
            // One DELETE statement with the profile id bound, so the rows are not loaded first.
            DeleteBuilder<MessageEntity, Integer> builder = deleteBuilder();
            builder.where().eq(PROFILE_ID, new SelectArg(profile.getId()));
            builder.delete();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
