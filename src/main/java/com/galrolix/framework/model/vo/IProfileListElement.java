package com.galrolix.framework.model.vo;

/**
 * An element of a ProfileList: a section header (ProfileListSection) or a profile row
 * (ProfileListItem).
 */
public interface IProfileListElement {
}
