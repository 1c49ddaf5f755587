/*
 * Filled through setters only and read by serialization alone, since the class has no getters.
 * With a Gson that does not serialize nulls, unset object fields are omitted from the body.
 */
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

	/**
	 * Written in the date format of the Gson that serializes the body; GalrolixClient's uses
	 * DATE_FORMAT.
	 */
	private Date birthDate;

	private ProfileInfoRO.GenderRO gender;

	private String picture;

	/**
	 * deletePicture and talkPublic are primitives, so they are always written, with false
	 * included, even when no setter was called.
	 */
	private boolean deletePicture;

	private boolean talkPublic;

	/**
	 * Sent in the field shape of Location, which LocationRO inherits unchanged.
	 */
	private LocationRO location;

	/**
	 * A boxed Long, so leaving it null keeps it out of the body.
	 */
	private Long zoneId;

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public void setGender(ProfileInfoRO.GenderRO gender) {
		this.gender = gender;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setDeletePicture(boolean deletePicture) {
		this.deletePicture = deletePicture;
	}

	public void setTalkPublic(boolean talkPublic) {
		this.talkPublic = talkPublic;
	}

	public void setLocation(LocationRO location) {
		this.location = location;
	}

	public void setZoneId(Long zoneId) {
		this.zoneId = zoneId;
	}

}
