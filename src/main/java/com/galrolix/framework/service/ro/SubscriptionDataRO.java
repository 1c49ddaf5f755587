/*
 * Sign-up request filled through setters: account fields, locale, application key and the device's
 * notification id, type and version. Only email can be read back.
 */
package com.galrolix.framework.service.ro;

/**
 * Request body of the sign-up.
 */
public class SubscriptionDataRO {

	private String email;

	private String password;

	private String firstname;

	private String lastname;

	private String nickname;

	private String locale;

	private String applicationKey;

	private String notificationId;

	/**
	 * Uses the device type enum declared in LoginDataRO, so sign-up and login share one set of
	 * values.
	 */
	private LoginDataRO.DeviceTypeRO deviceType;

	private String deviceVersion;

	/**
	 * The only getter, so callers can read back the email after filling the request; the other
	 * fields are write-only here.
	 */
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setApplicationKey(String applicationKey) {
		this.applicationKey = applicationKey;
	}

	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}

	public void setDeviceType(LoginDataRO.DeviceTypeRO deviceType) {
		this.deviceType = deviceType;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

}
