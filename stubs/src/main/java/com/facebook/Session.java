// Stand-in for the Facebook SDK 3.x (served only as an AAR): there is no Facebook sign-in. Opening a session
// grants the requested permissions at once with a stand-in access token ("fb-stub-token", or what a run sets
// through the stand-in-only static Session.setStubAccessToken(String)) and tells the callbacks. Asking for
// publish permissions grants them too. The token and permissions of the last opened session are cached in
// memory until closeAndClearTokenInformation(), so a later session loads them (CREATED_TOKEN_LOADED).
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static volatile String stubAccessToken = "fb-stub-token";
	private static Session activeSession;
	private static String cachedToken;
	private static List<String> cachedPermissions;

	private SessionState state;
	private String accessToken;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	private Session() {
		synchronized (Session.class) {
			if (cachedToken != null) {
				accessToken = cachedToken;
				permissions.addAll(cachedPermissions);
				state = SessionState.CREATED_TOKEN_LOADED;
			} else {
				state = SessionState.CREATED;
			}
		}
	}

	/** Not part of the real API: the access token that sessions opened from now on get. */
	public static void setStubAccessToken(String token) {
		stubAccessToken = token;
	}

	public static synchronized Session getActiveSession() {
		return activeSession;
	}

	public static synchronized void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Opens and activates a session from the cached token, or returns null when none is cached. */
	public static Session openActiveSessionFromCache(Context context) {
		Session session = new Session();
		if (session.state != SessionState.CREATED_TOKEN_LOADED) {
			return null;
		}
		setActiveSession(session);
		session.open(Collections.<String>emptyList());
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(new ArrayList<String>(permissions));
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public void openForRead(OpenRequest openRequest) {
		addCallback(openRequest.callback);
		open(openRequest.permissions);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		if (!isOpened()) {
			throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not currently open.");
		}
		grant(request.permissions);
		state = SessionState.OPENED_TOKEN_UPDATED;
		cache();
		notifyCallbacks();
	}

	/** No sign-in activity is ever started, so no result belongs to the session. */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void closeAndClearTokenInformation() {
		synchronized (Session.class) {
			cachedToken = null;
			cachedPermissions = null;
		}
		accessToken = null;
		permissions.clear();
		state = SessionState.CLOSED;
		notifyCallbacks();
	}

	private void open(List<String> requested) {
		if (accessToken == null) {
			accessToken = stubAccessToken;
		}
		grant(requested);
		state = SessionState.OPENED;
		cache();
		notifyCallbacks();
	}

	private void grant(List<String> requested) {
		if (requested != null) {
			for (String permission : requested) {
				if (!permissions.contains(permission)) {
					permissions.add(permission);
				}
			}
		}
	}

	private void cache() {
		synchronized (Session.class) {
			cachedToken = accessToken;
			cachedPermissions = new ArrayList<String>(permissions);
		}
	}

	private void notifyCallbacks() {
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, state, null);
		}
	}

	public static final class Builder {

		public Builder(Context context) {
		}

		public Session build() {
			return new Session();
		}
	}

	public static final class OpenRequest {

		private List<String> permissions;
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		/** There is no sign-in, so the behaviour changes nothing. */
		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			return this;
		}
	}

	public static final class NewPermissionsRequest {

		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}
}
