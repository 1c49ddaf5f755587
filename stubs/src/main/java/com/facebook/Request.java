// Stand-in for the Facebook SDK 3.x (served only as an AAR): no Graph API call is made. The /me request answers,
// on the main thread, with a user whose id, name and email a run sets through the stand-in-only static
// Request.setMe(id, name, email) (defaults: "100000000000001", "Stub User", "stub.user@example.com").
// Without an open session it answers with no user and no graph object, as a failed request would.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private static volatile String meId = "100000000000001";
	private static volatile String meName = "Stub User";
	private static volatile String meEmail = "stub.user@example.com";

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	/** Not part of the real API: the user that /me returns from now on. */
	public static void setMe(String id, String name, String email) {
		meId = id;
		meName = name;
		meEmail = email;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public void executeAsync() {
		final GraphUser user = session != null && session.isOpened() ? newMe() : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCompleted(user, new Response(user));
				}
			}
		});
	}

	private static GraphUser newMe() {
		final JSONObject json = new JSONObject();
		try {
			json.put("id", meId);
			json.put("name", meName);
			json.put("email", meEmail);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return new GraphUser() {
			@Override
			public JSONObject getInnerJSONObject() {
				return json;
			}
		};
	}
}
