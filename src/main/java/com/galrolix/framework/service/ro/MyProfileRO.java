/*
 * Carries profile data as a plain bean on top of CommonProfileRO. It adds a profile type id, lists
 * of profile lists, sections and functions, creation and last-access dates, an account type,
 * account contact details, flags and status strings, four string-to-string name and description
 * maps, and a subscriber count. Every accessor reads or writes one field directly. Getters hand
 * back the stored list, map or date, and setters keep the reference they are given, so a caller
 * that changes a returned collection changes this object.
 */
package com.galrolix.framework.service.ro;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * MyProfile model
 * 
 */
public class MyProfileRO extends CommonProfileRO {

	/**
	 * Boxed, so it is null until set; unboxing it into an int without a check throws
	 * NullPointerException.
	 */
	private Integer profileTypeId;

	/**
	 * Unlike functionList this has no starting value, so the getter returns null until
	 * setProfileLists is called.
	 */
	private List<MyProfileListRO> profileLists;

	private List<MyProfileListSectionRO> profileSections;

	/**
	 * Starts as an empty ArrayList, so getFunctionList returns a non-null list on a fresh object;
	 * only setFunctionList(null) makes it null.
	 */
	private List<MyFunctionRO> functionList = new ArrayList<MyFunctionRO>();

	private Date created;

	private AccountRO.AccountTypeRO accountType;

	/* ACCOUNT: myAccount fields ************************************************/
	private String accountEmail;

	private String accountNickname;

	private String accountPhone;

	private Date accountLastAccessed;

	private String badgeAccess;

	/**
	 * A Boolean wrapper with three states: true, false, or null when never set.
	 */
	private Boolean talkPublic;

	private Boolean admin;

	private String activationCode;

	private String status;

	private Map<String, String> nameI18n;

	private Map<String, String> name2I18n;

	private Map<String, String> descriptionI18n;

	private Map<String, String> description2I18n;

	/**
	 * Boxed, so null means never set rather than zero.
	 */
	private Integer subscribedCount;

	public Integer getProfileTypeId() {
		return profileTypeId;
	}

	public void setProfileTypeId(Integer profileTypeId) {
		this.profileTypeId = profileTypeId;
	}

	public List<MyProfileListRO> getProfileLists() {
		return profileLists;
	}

	public void setProfileLists(List<MyProfileListRO> profileLists) {
		this.profileLists = profileLists;
	}

	public List<MyProfileListSectionRO> getProfileSections() {
		return profileSections;
	}

	public void setProfileSections(List<MyProfileListSectionRO> profileSections) {
		this.profileSections = profileSections;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public List<MyFunctionRO> getFunctionList() {
		return functionList;
	}

	public void setFunctionList(List<MyFunctionRO> functionList) {
		this.functionList = functionList;
	}

	public AccountRO.AccountTypeRO getAccountType() {
		return accountType;
	}

	public void setAccountType(AccountRO.AccountTypeRO accountType) {
		this.accountType = accountType;
	}

	public String getAccountEmail() {
		return accountEmail;
	}

	public void setAccountEmail(String accountEmail) {
		this.accountEmail = accountEmail;
	}

	public String getAccountNickname() {
		return accountNickname;
	}

	public void setAccountNickname(String accountNickname) {
		this.accountNickname = accountNickname;
	}

	public String getAccountPhone() {
		return accountPhone;
	}

	public void setAccountPhone(String accountPhone) {
		this.accountPhone = accountPhone;
	}

	public Date getAccountLastAccessed() {
		return accountLastAccessed;
	}

	public void setAccountLastAccessed(Date accountLastAccessed) {
		this.accountLastAccessed = accountLastAccessed;
	}

	public String getBadgeAccess() {
		return badgeAccess;
	}

	public void setBadgeAccess(String badgeAccess) {
		this.badgeAccess = badgeAccess;
	}

	/**
	 * Returns the boxed value as is, so it can be null even though the name reads like a yes/no
	 * check.
	 */
	public Boolean isTalkPublic() {
		return talkPublic;
	}

	public void setTalkPublic(Boolean talkPublic) {
		this.talkPublic = talkPublic;
	}

	public Boolean getAdmin() {
		return admin;
	}

	public void setAdmin(Boolean admin) {
		this.admin = admin;
	}

	public String getActivationCode() {
		return activationCode;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Map<String, String> getNameI18n() {
		return nameI18n;
	}

	public void setNameI18n(Map<String, String> nameI18n) {
		this.nameI18n = nameI18n;
	}

	public Map<String, String> getName2I18n() {
		return name2I18n;
	}

	/**
	 * The parameter's lowercase i differs from the field name, so the plain assignment writes the
	 * field without needing this.
	 */
	public void setName2I18n(Map<String, String> name2i18n) {
		name2I18n = name2i18n;
	}

	public Map<String, String> getDescriptionI18n() {
		return descriptionI18n;
	}

	public void setDescriptionI18n(Map<String, String> descriptionI18n) {
		this.descriptionI18n = descriptionI18n;
	}

	public Map<String, String> getDescription2I18n() {
		return description2I18n;
	}

	public void setDescription2I18n(Map<String, String> description2i18n) {
		description2I18n = description2i18n;
	}

	public Integer getSubscribedCount() {
		return subscribedCount;
	}

	public void setSubscribedCount(Integer subscribedCount) {
		this.subscribedCount = subscribedCount;
	}

}
