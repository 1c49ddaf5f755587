package com.galrolix.framework.service.ro;

import java.util.Date;

/**
 * Request body to update the user's profile or to create or modify an event. picture is a
 * base64 bitmap; deletePicture removes the current one.
 */
public class MyProfileDataRO {

	private String firstname;

	private String lastname;

	private String nickname;

	private String email;

	private String phone;

	private String phone2;

	private String name;

	private String name2;

	private String description;

	private Date birthDate;

	private ProfileInfoRO.GenderRO gender;

	private String picture;

	private boolean deletePicture;

	private boolean talkPublic;

	private LocationRO location;

	private Long zoneId;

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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public ProfileInfoRO.GenderRO getGender() {
		return gender;
	}

	public void setGender(ProfileInfoRO.GenderRO gender) {
		this.gender = gender;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public boolean isDeletePicture() {
		return deletePicture;
	}

	public void setDeletePicture(boolean deletePicture) {
		this.deletePicture = deletePicture;
	}

	public boolean isTalkPublic() {
		return talkPublic;
	}

	public void setTalkPublic(boolean talkPublic) {
		this.talkPublic = talkPublic;
	}

	public LocationRO getLocation() {
		return location;
	}

	public void setLocation(LocationRO location) {
		this.location = location;
	}

	public Long getZoneId() {
		return zoneId;
	}

	public void setZoneId(Long zoneId) {
		this.zoneId = zoneId;
	}

}
