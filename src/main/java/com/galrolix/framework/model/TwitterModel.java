package com.galrolix.framework.model;

import android.net.Uri;

import com.galrolix.framework.service.ro.ServiceDataRO;

import java.io.IOException;
import java.util.UUID;

/**
 * Singleton signing the user in to Twitter for the login screen: a request token, authorized by
 * the user in SocialNetworkActivityDialog, which catches the callback URL and reads the verifier
 * from it; the verifier is exchanged for the user's access token, packed for the Galrolix service
 * by getServiceDataRO. init() starts a new sign-in.
 * Stand-in for the Twitter sign-in (OAuth 1.0a): there is no Twitter here. The request token is
 * made locally and its authorization page is the callback itself, carrying the verifier; the
 * access token is a stand-in one ("tw-stub-token"), which the replacement server takes as the
 * user's key.
 */
public class TwitterModel {

	/**
	 * SocialNetworkActivityDialog recognizes the end of the authorization by this address.
	 */
	private static final String CALLBACK_URL = "oauth://com.galrolix.chik.Twitter_oAuth";

	private static final String STUB_ACCESS_TOKEN = "tw-stub-token";

	private static TwitterModel _instance;

	private RequestToken requestToken;
	private String accessToken;
	private String accessTokenSecret;

	public static synchronized TwitterModel getInstance() {
		if (_instance == null) {
			_instance = new TwitterModel();
		}
		return _instance;
	}

	private TwitterModel() {
	}

	/**
	 * Starts a new sign-in: forgets the previous tokens.
	 */
	public synchronized void init() {
		requestToken = null;
		accessToken = null;
		accessTokenSecret = null;
	}

	/**
	 * The request token of this sign-in; later calls return the same one until init().
	 */
	public synchronized RequestToken getRequestToken() {
		if (requestToken == null) {
			requestToken = new RequestToken(UUID.randomUUID().toString().replace("-", ""));
		}
		return requestToken;
	}

	/**
	 * The verifier in the callback URL; null when the user denied the access.
	 */
	public String getVerifier(Uri uri) {
		return uri.getQueryParameter("oauth_verifier");
	}

	/**
	 * Exchanges the authorized request token for the user's access token.
	 */
	public synchronized void getAccessToken(String verifier) throws IOException {
		if (requestToken == null || verifier == null || !verifier.equals(requestToken.token)) {
			throw new IOException("Twitter authorization was not granted");
		}
		accessToken = STUB_ACCESS_TOKEN;
		accessTokenSecret = requestToken.token;
	}

	/**
	 * The access token of the Twitter account, as the Galrolix service takes it.
	 */
	public synchronized ServiceDataRO getServiceDataRO() {
		ServiceDataRO serviceDataRO = new ServiceDataRO();
		serviceDataRO.setType(ServiceDataRO.TokenTypeRO.TWITTER);
		serviceDataRO.setToken(accessToken);
		serviceDataRO.setSecret(accessTokenSecret);
		return serviceDataRO;
	}

	/**
	 * A request token, to be authorized by the user at getAuthorizationURL().
	 */
	public static class RequestToken {

		private final String token;

		private RequestToken(String token) {
			this.token = token;
		}

		public String getAuthorizationURL() {
			return CALLBACK_URL + "?oauth_token=" + token + "&oauth_verifier=" + token;
		}
	}
}
