/*
 * Filled through setters and serialized as the login request. Only username, zoneId, locale and
 * deviceVersion have getters, so callers can read those four back after setting them. The other
 * fields are write-only. Fields left null are omitted from the JSON by a Gson that does not
 * serialize nulls, such as GalrolixClient's.
 */
package com.galrolix.framework.service.ro;

/**
 * Request body of every login and of the session refresh.
 */
public class LoginDataRO {

	/**
	 * ANDROID is the only device type that can be sent.
	 */
	public enum DeviceTypeRO {
		ANDROID
	}

	private String applicationKey;

	private String username;

	private String password;

	/**
	 * A boxed Long, so it can be left out of the request by staying null.
	 */
	private Long zoneId;

	private String locale;

	private DeviceTypeRO deviceType;

	private String deviceVersion;

	private String notificationId;

	private String countryCode;

	/**
	 * Token and secret are set separately; a request can carry either, both or neither.
	 */
	private String serviceDataToken;

	private String serviceDataSecret;

	public void setApplicationKey(String applicationKey) {
		this.applicationKey = applicationKey;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Long getZoneId() {
		return zoneId;
	}

	public void setZoneId(Long zoneId) {
		this.zoneId = zoneId;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setDeviceType(DeviceTypeRO deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setServiceDataToken(String serviceDataToken) {
		this.serviceDataToken = serviceDataToken;
	}

	public void setServiceDataSecret(String serviceDataSecret) {
		this.serviceDataSecret = serviceDataSecret;
	}

}
