/*
 * Carries each sign-up field as a plain property with accessors and no checks. Every field stays
 * null (or false) until the step that asks for it sets it, and SubscriptionModel.init() drops them
 * all by replacing the whole object.
 */
package com.galrolix.framework.model.vo;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galrolix.framework.service.ro.ProfileInfoRO;

import java.util.Date;

/**
 * What the user typed during sign-up, kept by SubscriptionModel from one step to the next.
 */
public class Subscription {

	private String nickname;

	private String firstname;

	private String lastname;

	private String profileName;

	private String profileName2;

	private String phone;

	private String email;

	private String description;

	/**
	 * Date is mutable and held by reference, so changing the Date passed to setBirthday also
	 * changes the value kept here.
	 */
	private Date birthday;

	private Location location;

	/**
	 * Boxed, so null means no zone id has been set yet.
	 */
	private Long zoneId;

	/**
	 * Stored as a BitmapDrawable but returned by getPicture as the wider Drawable type, so callers
	 * that need the bitmap must cast.
	 */
	private BitmapDrawable picture;

	/**
	 * Setter only; false unless setDeletePicture(true) is called, and independent of whether a
	 * picture is set.
	 */
	private boolean deletePicture;

	/**
	 * Null until setGender is called.
	 */
	private ProfileInfoRO.GenderRO gender;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getProfileName2() {
		return profileName2;
	}

	public void setProfileName2(String profileName2) {
		this.profileName2 = profileName2;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Long getZoneId() {
		return zoneId;
	}

	public void setZoneId(Long zoneId) {
		this.zoneId = zoneId;
	}

	public Drawable getPicture() {
		return picture;
	}

	public void setPicture(BitmapDrawable picture) {
		this.picture = picture;
	}

	public void setDeletePicture(boolean deletePicture) {
		this.deletePicture = deletePicture;
	}

	public ProfileInfoRO.GenderRO getGender() {
		return gender;
	}

	public void setGender(ProfileInfoRO.GenderRO gender) {
		this.gender = gender;
	}
}
