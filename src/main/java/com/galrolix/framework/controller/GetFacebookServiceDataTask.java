/*
 * Logs the user in to Facebook with read permissions and turns the session into a ServiceDataRO
 * holding the user id, name and access token. execute shows a progress dialog that cannot be
 * cancelled, registers this object for activity results and opens a new active session. The
 * session's status callback then sends the /me Graph request once the session is open with a
 * token. Activity results are passed to the active session so the login screen can complete it. On
 * an error or after the /me response, the listener is told, the dialog is dismissed, the result
 * listener is removed and the status callback is detached from the session.
 */
package com.galrolix.framework.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.utils.Resources;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class GetFacebookServiceDataTask implements BaseActivity.OnActivityResultListener {

	private BaseActivity activity;
	private GetFacebookServiceDataTaskListener listener;
	private ProgressDialog progressDialog;
	private Session.StatusCallback statusCallback;
	
	private boolean reauthorizePublish = false;
	/**
	 * Read permissions asked for at login: the public profile and the email address.
	 */
	private static final List<String> facebookPermissionsRead = Arrays.asList("public_profile", "email");
	
	public GetFacebookServiceDataTask(BaseActivity activity, GetFacebookServiceDataTaskListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	public void execute() {
		this.activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage(Resources.StringResources.LOGIN_PROGRESS);
				// Registered before the session opens, so the result of the login activity reaches
				// onActivityResult, which the session needs to finish opening.
				activity.addOnActivityResultListener(GetFacebookServiceDataTask.this);
				progressDialog.show();
				openActiveSession(activity, true, getStatusCallback());
			}
		});
	}
	
	/* FACEBOOK METHODS */
	
	private Session.StatusCallback getStatusCallback() {
		// Created once and cached, so the same instance given to the open request is the one later
		// passed to removeCallback; a new instance would not match and would stay attached.
		if(statusCallback == null) {
			statusCallback = new Session.StatusCallback() {
				@Override
				public void call(final Session session, SessionState state, Exception exception) {
					// A login failure or cancellation arrives here as an exception; it is reported
					// and every piece of setup from execute is undone.
					if(exception != null) {
						if(listener != null) {
							listener.onError(exception);
						}
						activity.removeOnActivityResultListener(GetFacebookServiceDataTask.this);
						progressDialog.dismiss();
						if(session != null) {
							if(statusCallback != null) {
								session.removeCallback(statusCallback);
							}
						}
					} else {
						// The callback also fires for other state changes; only an opened session
						// goes on to the Graph request.
						if(session.isOpened()) {
							final String accessToken = session.getAccessToken();
							// With a missing or empty token no request is sent and nothing else
							// happens in this call.
							if(accessToken != null && accessToken.length() > 0) {
								// make request to the /me API
								Request meReq = Request.newMeRequest(session, new Request.GraphUserCallback() {
									// callback after Graph API response with user object
									@Override
									public void onCompleted(GraphUser user, Response response) {
										ServiceDataRO serviceData = new ServiceDataRO();
										try {
											// Any failure while reading the response lands in the
											// catch below and goes to onError instead of onOK.
											// This includes a missing graph object or a missing
											// "id" or "name" key, since getString throws
											// JSONException.
											GraphObject go = response.getGraphObject();								
											JSONObject jsonObject = go.getInnerJSONObject();
											
											// FACEBOOK
											serviceData.setIdentifier(jsonObject.getString("id"));
											serviceData.setName(jsonObject.getString("name"));
											serviceData.setType(ServiceDataRO.TokenTypeRO.FACEBOOK);
											// The token is the one captured from the session when
											// it opened, not one read from the Graph response.
											serviceData.setToken(accessToken);
											if(listener != null) {
												listener.onOK(serviceData);
											}
											
										} catch (Exception e) {
											e.printStackTrace();
											if(listener != null) {
												listener.onError(e);
											}
										}
										// Cleanup runs after both the success and the error path
										// of the /me response.
										progressDialog.dismiss();
										activity.removeOnActivityResultListener(GetFacebookServiceDataTask.this);
										
										if(session != null) {
											if(statusCallback != null) {
												session.removeCallback(statusCallback);
											}
										}
									}
								});
								meReq.executeAsync();
							}
						}
					}
				}
			};
		}
		return statusCallback;
	}

	/**
	 * Builds a new session that uses single sign-on and falls back to a web dialog. The session is
	 * made active and opened only when it loaded a cached token or login UI is allowed; execute
	 * always allows it. Exceptions from openForRead are only logged, and the session is still
	 * returned.
	 */
	private static Session openActiveSession(Activity activity, boolean allowLoginUI, Session.StatusCallback callback) {
	    Session.OpenRequest openRequest = new Session.OpenRequest(activity);	    
	    openRequest.setPermissions(facebookPermissionsRead);
	    openRequest.setCallback(callback);
	    openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
	    Session s = new Session.Builder(activity).build();
	    if (SessionState.CREATED_TOKEN_LOADED.equals(s.getState()) || allowLoginUI) {
	        Session.setActiveSession(s);
	        try{
	            s.openForRead(openRequest);
	        }catch (Exception e){
	            e.printStackTrace();
	            Log.e("ERROR", "LOGIN FACEBOOK");
	        }
	        return s;
	    }
	    return null;
	}
	
	@Override
	public void onActivityResult(final BaseActivity activity, final int requestCode, final int resultCode, final Intent data) {
		// Relies on the active session set in openActiveSession; without one this call would throw
		// NullPointerException.
		Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
	}
	
	public interface GetFacebookServiceDataTaskListener {
		public void onError(final Exception exception);
		public void onOK(final ServiceDataRO serviceData);
	}

}
