package com.galrolix.framework.model;

/**
 * Singleton keeping the Google+ authorization token last obtained through GoogleAuthUtil, so that
 * it can be invalidated before a new one is requested.
 */
public class GooglePlusModel {

	private static GooglePlusModel _instance;

	private String authorizationToken;

	public static synchronized GooglePlusModel getInstance() {
		if (_instance == null) {
			_instance = new GooglePlusModel();
		}
		return _instance;
	}

	private GooglePlusModel() {
	}

	public String getAuthorizationToken() {
		return authorizationToken;
	}

	public void setAuthorizationToken(String authorizationToken) {
		this.authorizationToken = authorizationToken;
	}
}
