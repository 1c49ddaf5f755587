package com.galrolix.framework.model;

import android.net.Uri;

import com.galrolix.framework.main.GalrolixApp;

import java.security.SecureRandom;

/**
 * Singleton for the LinkedIn sign-in (OAuth 2.0 authorization code): the authorization page is
 * shown in SocialNetworkActivityDialog, which catches the redirection to http://localhost; the
 * code read from it is what the Galrolix service exchanges for the user's token.
 */
public class LinkedinModel {

	private static final String AUTHORIZATION_URL = "https://www.linkedin.com/oauth/v2/authorization";
	/**
	 * SocialNetworkActivityDialog recognizes the end of the authorization by this address.
	 */
	private static final String REDIRECT_URI = "http://localhost";
	private static final String SCOPE = "openid profile email";

	private static LinkedinModel _instance;

	private final SecureRandom random = new SecureRandom();

	/**
	 * Sent with the authorization request and checked on the redirection, so that only the
	 * answer to this request is accepted.
	 */
	private String state;

	public static synchronized LinkedinModel getInstance() {
		if (_instance == null) {
			_instance = new LinkedinModel();
		}
		return _instance;
	}

	private LinkedinModel() {
	}

	/**
	 * The page asking the user to authorize the application; each call starts a new request.
	 */
	public static String getAuthorizationUrl() {
		LinkedinModel model = getInstance();
		synchronized (model) {
			model.state = Long.toHexString(model.random.nextLong());
			return Uri.parse(AUTHORIZATION_URL).buildUpon()
					.appendQueryParameter("response_type", "code")
					.appendQueryParameter("client_id", GalrolixApp.getInstance().getLinkedinConsumerKey())
					.appendQueryParameter("redirect_uri", REDIRECT_URI)
					.appendQueryParameter("state", model.state)
					.appendQueryParameter("scope", SCOPE)
					.build().toString();
		}
	}

	/**
	 * The authorization code of the redirection; null when the user refused or the redirection
	 * does not answer the last request.
	 */
	public synchronized String getVerifier(Uri uri) {
		if (state == null || !state.equals(uri.getQueryParameter("state"))) {
			return null;
		}
		state = null;
		return uri.getQueryParameter("code");
	}
}
