/*
 * Declares a fixed set of four media action constants: comment, like, dislike and share.
 */
package com.galrolix.framework.dao.entity;

public enum MediaActionType {
    COMMENT,
    LIKE,
    DISLIKE,
    SHARE
}
