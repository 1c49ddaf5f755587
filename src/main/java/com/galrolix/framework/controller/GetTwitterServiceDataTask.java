/*
 * Gets Twitter service data in three steps. The constructor initialises TwitterModel. execute
 * shows the Twitter dialog on the UI thread. When the dialog returns a verifier, a background
 * AsyncTask trades it for an access token and reads the service data, and the listener gets either
 * that data or the exception.
 */
package com.galrolix.framework.controller;

import android.os.AsyncTask;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.SocialNetworkActivityDialog;
import com.galrolix.framework.model.TwitterModel;
import com.galrolix.framework.service.ro.ServiceDataRO;

/**
 * GetTwitterServiceDataTask class, task making the authentification to Twitter.
 */
public class GetTwitterServiceDataTask {

	// Context
    private BaseActivity activity;
    private GetTwitterServiceDataTaskListener listener;

    
    /**
     * Constructor.
     * @param activity Parent activity.
     * @param listener Listener.
     */
    public GetTwitterServiceDataTask(BaseActivity activity, GetTwitterServiceDataTaskListener listener) {
    	this.activity = activity;
    	this.listener = listener;
    	// TwitterModel is initialised here, before execute can show the dialog that uses it.
    	TwitterModel.getInstance().init();
    }
    
    
    public void execute() {
    	// The dialog is created and shown from the UI thread, so execute may be called from any
    	// thread.
    	activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final SocialNetworkActivityDialog.OnResultListener TWITTER_ACTIVITY_RESULT = new SocialNetworkActivityDialog.OnResultListener() {

					@Override
					public void onResult(final String verifier) {
						// The verifier is exchanged for a token in doInBackground, so the network
						// work stays off the UI thread.
						AsyncTask<Void, Void, Void> getTokenTask = new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								try {
									TwitterModel.getInstance().getAccessToken(verifier);
			        				ServiceDataRO serviceDataRO = TwitterModel.getInstance().getServiceDataRO();
			        				if (listener != null) {
			        					// onOK and onError are called from the AsyncTask's
			        					// background thread, so a listener that touches views must
			        					// switch back to the UI thread itself; a null listener is
			        					// skipped.
			        					listener.onOK(serviceDataRO);
			        				}
								} catch (Exception exc) {
									exc.printStackTrace();
									if (listener != null) {
										listener.onError(exc);
									}
								}

							return null;
							}
						};

						// The single null argument is ignored; doInBackground does not read its
						// parameters.
						getTokenTask.execute(new Void[]{ null });
					}
				};
				
				SocialNetworkActivityDialog twitterActivityDialog = new SocialNetworkActivityDialog(SocialNetworkActivityDialog.Type.TWITTER, TWITTER_ACTIVITY_RESULT, activity);
				twitterActivityDialog.show();
			}
	    });
    }
    
    
    public interface GetTwitterServiceDataTaskListener {
    	public void onOK(ServiceDataRO serviceDataRO);
    	public void onError(Exception exc);
    }

}
