/*
 * Signs in with Google+ through Play services and returns a ServiceDataRO holding the person id,
 * the account name and a server authorization token. execute shows a progress dialog, checks that
 * Play services are available, replaces any previous PlusClient and connects. Once connected,
 * getAuthorizationCode runs on an AsyncTask: it invalidates the token cached in GooglePlusModel,
 * fetches a new one for the configured client id, reports it and disconnects. When the user must
 * act, an activity is started with request code 9000 for a connection resolution or 9001 for auth
 * consent. onActivityResult then either resumes with execute or getAuthorizationCode, or reports
 * an error. Listener calls from getAuthorizationCode happen on the AsyncTask's background thread.
 */
package com.galrolix.framework.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GooglePlusModel;
import com.galrolix.framework.service.galrolix.GalrolixClientDefaultException;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.utils.Resources;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;

import java.io.IOException;

public class GetGoogleplusServiceDataTask implements BaseActivity.OnActivityResultListener {

	private BaseActivity activity;
	private GetGoogleplusServiceDataTaskListener listener;
	private ProgressDialog progressDialog;
	private PlusClient googlePlusClient;
	
	public GetGoogleplusServiceDataTask(BaseActivity activity, GetGoogleplusServiceDataTaskListener listener) {
		this.activity = activity;
		this.listener = listener;
		// Registration happens at construction rather than in execute, so results with codes 9000
		// and 9001 reach this object for its whole lifetime.
		this.activity.addOnActivityResultListener(this);
	}
	
	public void execute() {
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage(Resources.StringResources.LOGIN_PROGRESS);
				progressDialog.show();
				int isGooglePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
				if(isGooglePlayServicesAvailable == ConnectionResult.SUCCESS) {
					// Drops any client left by an earlier run, for example when execute runs again
					// after a resolution, before a new one is built.
					disconnectGooglePlusClient();
					googlePlusClient = new PlusClient.Builder(activity, new GooglePlayServicesClient.ConnectionCallbacks() {
						@Override
						public void onDisconnected() {
						}
						
						@Override
						public void onConnected(Bundle arg0) {
							// The dialog closes on connect; the token fetch that follows runs
							// without it unless an error path dismisses it again.
							progressDialog.dismiss();
							getAuthorizationCode();
						}
					},
					new GooglePlayServicesClient.OnConnectionFailedListener() {
						@Override
						public void onConnectionFailed(ConnectionResult connectionResult) {
							// A resolvable failure starts the resolution screen with code 9000 and
							// leaves the dialog showing; onActivityResult continues from there.
							if (connectionResult.hasResolution()) {
							    try {
							    	connectionResult.startResolutionForResult(activity, 9000);
							    } catch (IntentSender.SendIntentException e) {
							        // Try again
							    	googlePlusClient.connect();
							    }
							} else {
								progressDialog.dismiss();
								if(listener != null) {
									listener.onError(new GalrolixClientDefaultException());
								}
							}
						}
					})
					.setActions("http://schemas.google.com/AddActivity")
					.setScopes("https://www.googleapis.com/auth/plus.login", "https://www.googleapis.com/auth/plus.me")
					.build();
					googlePlusClient.connect();
				} else {
					// The Play services error dialog uses request code 0, which onActivityResult
					// ignores, and the listener is not told.
					GooglePlayServicesUtil.getErrorDialog(isGooglePlayServicesAvailable, activity, 0).show();
					progressDialog.dismiss();
				}
			}
		});
		
	}

	/* GOOGLE PLUS METHODS */
	
	private void getAuthorizationCode() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                	// This scope format asks GoogleAuthUtil for a one-time code meant for the
                	// server with the given client id, covering the listed Google+ scopes, instead
                	// of an access token for this app.
                	final String scopes = "oauth2:server:client_id:"+GalrolixApp.getInstance().getConfiguration().getGooglePlusConfiguration().getClientId()+":api_scope:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.me";
                	if(GooglePlusModel.getInstance().getAuthorizationToken() != null) {
                		// The old token is invalidated first so that getToken does not hand back
                		// the same cached value.
                		GoogleAuthUtil.invalidateToken(activity, GooglePlusModel.getInstance().getAuthorizationToken());
                		GooglePlusModel.getInstance().setAuthorizationToken(null);
                	}
                	// getToken blocks on the network, which is why this runs in doInBackground.
                	GooglePlusModel.getInstance().setAuthorizationToken(GoogleAuthUtil.getToken(activity, googlePlusClient.getAccountName(), scopes));
            		// If getToken returns null, nothing is reported and the client is still
            		// disconnected below.
            		if(GooglePlusModel.getInstance().getAuthorizationToken() != null) {
            			ServiceDataRO serviceData = new ServiceDataRO();
            			serviceData.setIdentifier(googlePlusClient.getCurrentPerson().getId());
	            		serviceData.setName(googlePlusClient.getAccountName());
						serviceData.setToken(GooglePlusModel.getInstance().getAuthorizationToken());
						serviceData.setType(ServiceDataRO.TokenTypeRO.GOOGLEPLUS);
						if(listener != null) {
							listener.onOK(serviceData);
						}
            		}
            		disconnectGooglePlusClient();
                } catch (UserRecoverableAuthException userAuthEx) {
                    progressDialog.dismiss();
                    // The client stays connected so that, when consent returns with code 9001,
                    // getAuthorizationCode can read the account name again.
                    activity.startActivityForResult(userAuthEx.getIntent(), 9001);
                } catch (IOException transientEx) {
                	transientEx.printStackTrace();
                	disconnectGooglePlusClient();
                    progressDialog.dismiss();
                    if(listener != null) {
						listener.onError(new GalrolixClientDefaultException());
					}
                } catch (GoogleAuthException authEx) {
                	authEx.printStackTrace();
                	disconnectGooglePlusClient();
                    progressDialog.dismiss();
                    if(listener != null) {
						listener.onError(authEx);
					}
                }
            	return null;
            }
        };
        task.execute((Void)null);
	}
	
	private void disconnectGooglePlusClient() {
		// The current client is captured before posting, so the runnable disconnects this one even
		// if execute assigns a new client before it runs.
		final PlusClient client = googlePlusClient;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(client != null) {
					client.disconnect();
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(final BaseActivity activity, final int requestCode, final int resultCode, final Intent data) {
		// Code 9000 is the connection resolution started in onConnectionFailed. On success the
		// whole flow restarts with a new client and a new dialog, so the old dialog is dismissed
		// first.
		if (requestCode == 9000) {
			progressDialog.dismiss();
			if(resultCode == Activity.RESULT_OK) {
				execute();
			} else {
				if(listener != null) {
					listener.onError(new GalrolixClientDefaultException());
				}
			}
        } else if (requestCode == 9001) {
        	// Code 9001 is the consent screen for a UserRecoverableAuthException. On success only
        	// the token fetch is retried, reusing the still-connected client.
        	if(resultCode == Activity.RESULT_OK) {
        		getAuthorizationCode();
			} else {
				progressDialog.dismiss();
				if(listener != null) {
					listener.onError(new GalrolixClientDefaultException());
				}
			}
        }
	}

	public interface GetGoogleplusServiceDataTaskListener {
		public void onError(final Exception exception);
		public void onOK(final ServiceDataRO serviceData);
	}
}
