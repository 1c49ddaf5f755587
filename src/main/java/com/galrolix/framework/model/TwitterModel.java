package com.galrolix.framework.model;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.galrolix.framework.configuration.TwitterConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.service.ro.ServiceDataRO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Singleton signing the user in to Twitter with OAuth 1.0a, using the consumer key and secret of
 * the TwitterConfiguration: a request token is obtained, the user authorizes it in
 * SocialNetworkActivityDialog, which catches the callback URL and reads the verifier from it, and
 * the verifier is exchanged for the user's access token, packed for the Galrolix service by
 * getServiceDataRO. init() starts a new sign-in.
 */
public class TwitterModel {

	private static final String REQUEST_TOKEN_URL = "https://api.twitter.com/oauth/request_token";
	private static final String AUTHORIZE_URL = "https://api.twitter.com/oauth/authorize";
	private static final String ACCESS_TOKEN_URL = "https://api.twitter.com/oauth/access_token";
	/**
	 * SocialNetworkActivityDialog recognizes the end of the authorization by this address.
	 */
	private static final String CALLBACK_URL = "oauth://com.galrolix.chik.Twitter_oAuth";

	private static TwitterModel _instance;

	private final SecureRandom random = new SecureRandom();

	private String consumerKey;
	private String consumerSecret;

	private RequestToken requestToken;
	private boolean requestTokenAsked;

	private String accessToken;
	private String accessTokenSecret;
	private String userId;
	private String screenName;

	public static synchronized TwitterModel getInstance() {
		if (_instance == null) {
			_instance = new TwitterModel();
		}
		return _instance;
	}

	private TwitterModel() {
	}

	/**
	 * Starts a new sign-in: reads the consumer credentials and forgets the previous tokens.
	 */
	public synchronized void init() {
		TwitterConfiguration configuration = GalrolixApp.getInstance().getConfiguration().getTwitterConfiguration();
		consumerKey = configuration.getConsumerKey();
		consumerSecret = configuration.getConsumerSecret();
		requestToken = null;
		requestTokenAsked = false;
		accessToken = null;
		accessTokenSecret = null;
		userId = null;
		screenName = null;
	}

	/**
	 * The request token of this sign-in. Twitter is asked only on the first call after init(), which
	 * must run off the main thread; later calls return the same answer. Null when Twitter refused
	 * or could not be reached.
	 */
	public synchronized RequestToken getRequestToken() {
		if (!requestTokenAsked) {
			requestTokenAsked = true;
			try {
				Map<String, String> oauthParameters = new HashMap<String, String>();
				oauthParameters.put("oauth_callback", CALLBACK_URL);
				Map<String, String> response = post(REQUEST_TOKEN_URL, oauthParameters, null);
				requestToken = new RequestToken(response.get("oauth_token"), response.get("oauth_token_secret"));
			} catch (IOException e) {
				Log.e("Galrolix", "Twitter request token", e);
			} catch (GeneralSecurityException e) {
				Log.e("Galrolix", "Twitter request token", e);
			}
		}
		return requestToken;
	}

	/**
	 * The verifier Twitter put in the callback URL; null when the user denied the access.
	 */
	public String getVerifier(Uri uri) {
		return uri.getQueryParameter("oauth_verifier");
	}

	/**
	 * Exchanges the authorized request token for the user's access token. Network I/O: not on the
	 * main thread.
	 */
	public synchronized void getAccessToken(String verifier) throws IOException, GeneralSecurityException {
		if (requestToken == null || verifier == null) {
			throw new IOException("Twitter authorization was not granted");
		}
		Map<String, String> oauthParameters = new HashMap<String, String>();
		oauthParameters.put("oauth_token", requestToken.token);
		oauthParameters.put("oauth_verifier", verifier);
		Map<String, String> response = post(ACCESS_TOKEN_URL, oauthParameters, requestToken.tokenSecret);
		accessToken = response.get("oauth_token");
		accessTokenSecret = response.get("oauth_token_secret");
		userId = response.get("user_id");
		screenName = response.get("screen_name");
	}

	/**
	 * The Twitter account and its access token, as the Galrolix service takes them.
	 */
	public synchronized ServiceDataRO getServiceDataRO() {
		ServiceDataRO serviceDataRO = new ServiceDataRO();
		serviceDataRO.setType(ServiceDataRO.TokenTypeRO.TWITTER);
		serviceDataRO.setIdentifier(userId);
		serviceDataRO.setName(screenName);
		serviceDataRO.setToken(accessToken);
		serviceDataRO.setSecret(accessTokenSecret);
		return serviceDataRO;
	}

	/**
	 * Sends a signed POST without body and reads the form-encoded answer.
	 */
	private Map<String, String> post(String url, Map<String, String> extraOauthParameters, String tokenSecret)
			throws IOException, GeneralSecurityException {
		Map<String, String> oauthParameters = new TreeMap<String, String>(extraOauthParameters);
		oauthParameters.put("oauth_consumer_key", consumerKey);
		oauthParameters.put("oauth_nonce", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
		oauthParameters.put("oauth_signature_method", "HMAC-SHA1");
		oauthParameters.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		oauthParameters.put("oauth_version", "1.0");
		oauthParameters.put("oauth_signature", sign("POST", url, oauthParameters, tokenSecret));

		StringBuilder header = new StringBuilder("OAuth ");
		boolean first = true;
		for (Map.Entry<String, String> parameter : oauthParameters.entrySet()) {
			if (!first) {
				header.append(", ");
			}
			first = false;
			header.append(encode(parameter.getKey())).append("=\"").append(encode(parameter.getValue())).append('"');
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Authorization", header.toString());
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(0);
			connection.getOutputStream().close();
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("Twitter answered " + status + " to " + url);
			}
			return decodeForm(read(connection.getInputStream()));
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * HMAC-SHA1 signature of the request (RFC 5849 section 3.4), keyed with the consumer secret and
	 * the token secret.
	 */
	private String sign(String method, String url, Map<String, String> sortedParameters, String tokenSecret)
			throws GeneralSecurityException, UnsupportedEncodingException {
		StringBuilder parameters = new StringBuilder();
		for (Map.Entry<String, String> parameter : sortedParameters.entrySet()) {
			if (parameters.length() > 0) {
				parameters.append('&');
			}
			parameters.append(encode(parameter.getKey())).append('=').append(encode(parameter.getValue()));
		}
		String baseString = method + "&" + encode(url) + "&" + encode(parameters.toString());
		String key = encode(consumerSecret) + "&" + (tokenSecret != null ? encode(tokenSecret) : "");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		return Base64.encodeToString(mac.doFinal(baseString.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	/**
	 * Percent-encoding of RFC 3986, which OAuth requires (space as %20, '~' kept).
	 */
	private static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value != null ? value : "", "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static Map<String, String> decodeForm(String form) throws UnsupportedEncodingException {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int equal = pair.indexOf('=');
			if (equal > 0) {
				values.put(URLDecoder.decode(pair.substring(0, equal), "UTF-8"), URLDecoder.decode(pair.substring(equal + 1), "UTF-8"));
			}
		}
		return values;
	}

	/**
	 * A request token, to be authorized by the user at getAuthorizationURL().
	 */
	public static class RequestToken {

		private final String token;
		private final String tokenSecret;

		private RequestToken(String token, String tokenSecret) {
			this.token = token;
			this.tokenSecret = tokenSecret;
		}

		public String getAuthorizationURL() {
			return AUTHORIZE_URL + "?oauth_token=" + Uri.encode(token);
		}
	}
}
