package com.galrolix.framework.dao.entity;

/**
 * Kind of a stored chat message. Stored by name; the displayed kind is read from the tag at the
 * start of the message text.
 */
public enum MessageType {
    STRING
}
