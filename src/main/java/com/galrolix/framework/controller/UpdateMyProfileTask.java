/*
 * Sends the user's edits of their own profile to the server. The constructor values are copied
 * into a MyProfileDataRO; the picture is encoded as base64 and the location converted to a
 * LocationRO. A zone id is added only when the configuration needs zones. After updateMyProfile,
 * whether it succeeded or threw, account data is refreshed through CheckMyAccountTask and the
 * profile's last-updated marker is reset in ProfileModel. Guests cannot run this task; loading and
 * errors are shown.
 */
package com.galrolix.framework.controller;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.LocationRO;
import com.galrolix.framework.service.ro.MyProfileDataRO;
import com.galrolix.framework.service.ro.ProfileInfoRO;
import com.galrolix.framework.utils.Util;

import java.util.Date;

public class UpdateMyProfileTask extends BaseTask<Void> {

	private final String profileName;
	private final String profileName2;
	private final String firstname;
	private final String lastname;
	private final String email;
	private final String phone;
	private final String phone2;
	/**
	 * Must be a BitmapDrawable when not null; the cast in executeTask throws for any other
	 * Drawable before the request is sent.
	 */
	private final Drawable picture;
	/**
	 * Sent as its own flag, whether or not a new picture is given.
	 */
	private final boolean deletePicture;
	private final boolean talkPublic;
	/**
	 * The id of the profile being updated; it is sent with the request and also used to reset that
	 * profile's last-updated marker.
	 */
	private final long myProfileId;
	private final Location location;

	public UpdateMyProfileTask(String firstname, String lastname,
			String profileName, String profileName2, String email,
			String phone, String phone2, Location location, Drawable picture,
			boolean deletePicture, long myProfileId, BaseActivity baseActivity,
			boolean talkPublic, String nickname, Date birthDate, ProfileInfoRO.GenderRO gender, String description, Long zoneId) {
		super(baseActivity);

		this.firstname = firstname;
		this.lastname = lastname;

		this.profileName = profileName;
		this.profileName2 = profileName2;

		this.email = email;
		this.phone = phone;
		this.phone2 = phone2;

		this.location = location;
		this.picture = picture;
		this.deletePicture = deletePicture;

		this.myProfileId = myProfileId;

		this.talkPublic = talkPublic;

		this.nickname = nickname;
		this.birthDate = birthDate;
		this.description = description;
		this.gender = gender;

		this.zoneId = zoneId;

		setLoadingVisible(true);
		setProgressVisible(false);
		setErrorVisible(true);

		setWorkOnGuest(false);
	}
	private String nickname;
	private Date birthDate;
	private String description;
	private ProfileInfoRO.GenderRO gender;
	private Long zoneId;

	@Override
	public Void executeTask() throws Exception {
		String sessionId = LoginModel.getInstance().getSessionId();

		MyProfileDataRO myProfileDataRO = new MyProfileDataRO();

		myProfileDataRO.setFirstname(firstname);
		myProfileDataRO.setLastname(lastname);
		myProfileDataRO.setEmail(email);

		myProfileDataRO.setPhone(phone);
		myProfileDataRO.setPhone2(phone2);

		myProfileDataRO.setName(profileName);
		myProfileDataRO.setName2(profileName2);

		// The text and flag fields are copied as given, nulls included.
		myProfileDataRO.setDeletePicture(deletePicture);

		myProfileDataRO.setTalkPublic(talkPublic);
		
		myProfileDataRO.setNickname(nickname);
		myProfileDataRO.setBirthDate(birthDate);
		myProfileDataRO.setGender(gender);
		myProfileDataRO.setDescription(description);

		// A null picture leaves the picture field unset in the request.
		if (picture != null) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) picture;
			Bitmap bitmap = bitmapDrawable.getBitmap();

			String base64String = Util.convertBitmapToBase64(bitmap);
			myProfileDataRO.setPicture(base64String);
		}

		// A null location leaves the location field unset.
		if (location != null) {
			LocationRO locationRO = new LocationRO();
			ProfileModel.getInstance().updateLocationROFromVO(locationRO,
					location);

			myProfileDataRO.setLocation(locationRO);
		}
		
		// Without zones configured, zoneId is ignored even when it is given.
		if (GalrolixApp.getInstance().getConfiguration().isNeedZone()) {
			myProfileDataRO.setZoneId(zoneId);
		}

		try {
			GalrolixService.updateMyProfile(myProfileDataRO, myProfileId,
					sessionId);
		} catch (Exception e) {
			throw e;
		} finally {
			// Runs synchronously after success and after failure; an exception thrown here
			// replaces the update's exception.
			new CheckMyAccountTask(getContext()).execute();
			// Runs after the account refresh, in both the success and the failure case.
			ProfileModel.getInstance().initProfileLastUpdated(myProfileId);
		}

		return null;
	}
}
