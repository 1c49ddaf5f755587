package com.galrolix.framework.dao.entity;

import com.galrolix.framework.dao.MessageDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Maps to the "message" table and is served by MessageDaoImpl: one chat message exchanged with a
 * profile, read back through ProfileEntity.messages (oldest date first).
 */
@DatabaseTable(tableName = "message", daoClass = MessageDaoImpl.class)
public class MessageEntity {

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Loaded in full with the message, since the talk screens read the contact's names from it.
     * Null when the message was saved for a profile that was not stored.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true, index = true)
    private ProfileEntity profile;

    @DatabaseField
    private String message;

    @DatabaseField
    private Date date;

    @DatabaseField
    private boolean sent;

    @DatabaseField
    private boolean read;

    @DatabaseField(canBeNull = true)
    private MessageType type;

    public int getId() {
        return id;
    }

    public ProfileEntity getProfile() {
        return profile;
    }

    public void setProfile(ProfileEntity profile) {
        this.profile = profile;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean getSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setType(MessageType type) {
        this.type = type;
    }
}
