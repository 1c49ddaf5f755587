/*
 * Converts media actions between remote objects (ActionRO), stored entities (MediaActionEntity)
 * and view objects (Action), and writes them through the DatabaseHelper DAO. Each conversion maps
 * the type by name, so the string of each source type must match a constant of the target enum or
 * valueOf throws IllegalArgumentException. Saving replaces a media's stored actions: the old rows
 * are deleted, then one entity is created per RO. Updating instead copies each matching Action
 * onto an existing entity and writes it back. SQLExceptions are rethrown as unchecked
 * RuntimeExceptions.
 */
package com.galrolix.framework.model;

import android.text.TextUtils;
import android.util.Log;

import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.entity.MediaActionEntity;
import com.galrolix.framework.dao.entity.MediaActionType;
import com.galrolix.framework.dao.entity.MediaEntity;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.Action.ActionType;
import com.galrolix.framework.service.ro.ActionRO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MediaActionModel {
    /**
     * Lazily created single instance; getInstance is synchronized, so concurrent first calls still
     * build only one.
     */
    private static MediaActionModel _instance;
    
    private MediaActionModel() {}
    
    public static synchronized MediaActionModel getInstance() {
        if (_instance == null) {
            _instance = new MediaActionModel();
        }
        
        return _instance;
    }
    
    /**
     * Copies count, executed flag, url and type; a null RO or a null type throws
     * NullPointerException.
     */
    public Action getMediaActionFromRO(ActionRO mediaActionRO) {
        Action action = new Action();

        action.setCount(mediaActionRO.getCount());
        action.setExecuted(mediaActionRO.isExecuted());
        action.setType(ActionType.valueOf(mediaActionRO.getType().toString()));
        action.setUrl(mediaActionRO.getUrl());

        return action;
    }

    public Action getMediaActionFromEntity(MediaActionEntity mediaActionEntity) {
        Action action = new Action();

        action.setCount(mediaActionEntity.getCount());
        action.setExecuted(mediaActionEntity.isExecuted());
        action.setType(ActionType.valueOf(mediaActionEntity.getType().toString()));
        action.setUrl(mediaActionEntity.getUrl());

        return action;
    }

    /**
     * Returns null rather than an empty list for null or empty input, so callers must null-check;
     * otherwise the order of the input is kept.
     */
    public List<Action> getMediaActionsFromROs(List<ActionRO> mediaActionsRO) {
        List<Action> actions = null;

        if (mediaActionsRO != null && !mediaActionsRO.isEmpty()) {
            actions = new ArrayList<Action>();

            for (ActionRO mediaActionRO : mediaActionsRO) {
                Action action = getMediaActionFromRO(mediaActionRO);
                actions.add(action);
            }
        }

        return actions;
    }

    /**
     * Same null contract as getMediaActionsFromROs, reading the entity's own action collection; a
     * null media, null collection or empty collection all give null.
     */
    public List<Action> getMediaActionsFromEntity(MediaEntity mediaEntity) {
        List<Action> actions = null;

        if (mediaEntity != null && mediaEntity.getActions() != null && !mediaEntity.getActions().isEmpty()) {
            actions = new ArrayList<Action>();

            for (MediaActionEntity mediaActionEntity : mediaEntity.getActions()) {
                Action action = getMediaActionFromEntity(mediaActionEntity);
                actions.add(action);
            }
        }

        return actions;
    }

    /**
     * Linear search returning the first action whose type matches by enum identity, or null if
     * none matches or the list is null or empty.
     */
    public Action getMediaAction(List<Action> actions, ActionType type) {
        Action currentAction = null;

        if (actions != null && !actions.isEmpty()) {
            for (Action action : actions) {
                if (action.getType() == type) {
                    currentAction = action;
                    break;
                }
            }
        }

        return currentAction;
    }

    /**
     * Only COMMENT actions are examined; the first one whose url yields a non-empty id after the
     * feed prefix wins, and other COMMENT actions without the prefix are skipped.
     */
    public Long getFeedIdFromActions(List<Action> actions) {
        Long feedId = null;

        if (actions != null && !actions.isEmpty()) {
            String[] splits;
            for (Action action : actions) {
                switch (action.getType()) {
                case COMMENT:
                    splits = action.getUrl().split("http://feed/");

                    String idToParse = splits.length > 1 ? splits[1] : null;

                    if (!TextUtils.isEmpty(idToParse)) {
                        feedId = Long.valueOf(idToParse);
                    }
                    break;
                default:
                    break;
                }

                // Leaves the loop after the first id is parsed, so later COMMENT actions cannot
                // override it.
                if (feedId != null) {
                    break;
                }
            }
        }

        return feedId;
    }

    /**
     * Deletion runs before any insert and whatever the RO list holds, so a null or empty list
     * clears all stored actions of the media; a null media throws NullPointerException.
     */
    public void saveMediaActions(MediaEntity media, List<ActionRO> mediaActionROs, DatabaseHelper helper) {
        // Delete media actions
        try {
            helper.getMediaActionDao().delete(media.getActions());
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        // Create media actions
        if (mediaActionROs != null && !mediaActionROs.isEmpty()) {
            for (ActionRO mediaActionRO : mediaActionROs) {
                insertMediaActionEntity(mediaActionRO, media, helper);
            }
        }
    }

    /**
     * Silently does nothing if any argument is null, which is how null entries in the RO list are
     * skipped.
     */
    private void insertMediaActionEntity(ActionRO actionRO, MediaEntity media, DatabaseHelper helper) {
        if (actionRO != null && media != null && helper != null) {
            MediaActionEntity actionEntity = new MediaActionEntity();

            // Update entity
            updateEntityFromRO(actionEntity, actionRO);
            // Links the action to its media before create, so the stored row references that
            // media.
            actionEntity.setMedia(media);

            // Create entity
            try {
                helper.getMediaActionDao().create(actionEntity);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
            Log.i("Galrolix", "Create media action " + actionEntity.getUrl());
        }
    }

    /**
     * Type is mapped from the RO type's string to MediaActionType; a null RO type throws
     * NullPointerException.
     */
    private void updateEntityFromRO(MediaActionEntity entity, ActionRO ro) {
        if (entity != null && ro != null) {
            entity.setUrl(ro.getUrl());
            entity.setCount(ro.getCount());
            entity.setExecuted(ro.isExecuted());
            entity.setType(MediaActionType.valueOf(ro.getType().toString()));
        }
    }

    /**
     * For each stored action, looks up the Action of the same type; if none exists, the entity is
     * left unchanged but the update is still issued. A null actions collection on the entity
     * throws NullPointerException. Writes go through DatabaseHelper.getInstance(), not a helper
     * passed in by the caller.
     */
    public void updateMediaEntityFromActions(MediaEntity entity, List<Action> actions) {
        for (MediaActionEntity actionEntity : entity.getActions()) {
            Action action = getMediaAction(actions, ActionType.valueOf(actionEntity.getType().toString()));
            getInstance().updateMediaActionEntityFromAction(actionEntity, action);

            try {
                DatabaseHelper.getInstance().getMediaActionDao().update(actionEntity);
            } catch (SQLException e) {
                throw new RuntimeException();
            }
        }
    }

    /**
     * No-op when either argument is null, which covers a type with no matching Action.
     */
    public void updateMediaActionEntityFromAction(MediaActionEntity actionEntity, Action action) {
        if (actionEntity != null && action != null) {
            actionEntity.setUrl(action.getUrl());
            actionEntity.setCount(action.getCount());
            actionEntity.setExecuted(action.isExecuted());
            actionEntity.setType(MediaActionType.valueOf(action.getType().toString()));
        }
    }
}
