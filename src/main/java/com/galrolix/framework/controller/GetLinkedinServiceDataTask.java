package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.SocialNetworkActivityDialog;
import com.galrolix.framework.service.galrolix.GalrolixClientDefaultException;
import com.galrolix.framework.service.ro.ServiceDataRO;

/**
 * GetLinkedinServiceDataTask class, task making the authentification to LinkedIn.
 * The authorization page is shown in SocialNetworkActivityDialog; the authorization code it
 * returns is the token given to the Galrolix service, which exchanges it with LinkedIn.
 */
public class GetLinkedinServiceDataTask {

	// Context
	private BaseActivity activity;
	private boolean resultOnUiThread;
	private GetLinkedinServiceDataTaskListener listener;

	/**
	 * Constructor.
	 * @param activity Parent activity.
	 * @param resultOnUiThread true to have the listener called on the UI thread.
	 * @param listener Listener.
	 */
	public GetLinkedinServiceDataTask(BaseActivity activity, boolean resultOnUiThread, GetLinkedinServiceDataTaskListener listener) {
		this.activity = activity;
		this.resultOnUiThread = resultOnUiThread;
		this.listener = listener;
	}

	public void execute() {
		// The authorization dialog has to be created and shown on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SocialNetworkActivityDialog.OnResultListener linkedinActivityResult = new SocialNetworkActivityDialog.OnResultListener() {

					@Override
					public void onResult(String code) {
						// A null code means the user refused, or the answer did not match the
						// request.
						if (code == null) {
							deliverError(new GalrolixClientDefaultException());
						} else {
							ServiceDataRO serviceDataRO = new ServiceDataRO();
							serviceDataRO.setType(ServiceDataRO.TokenTypeRO.LINKEDIN);
							serviceDataRO.setToken(code);
							deliverOK(serviceDataRO);
						}
					}
				};

				SocialNetworkActivityDialog linkedinActivityDialog = new SocialNetworkActivityDialog(SocialNetworkActivityDialog.Type.LINKEDIN, linkedinActivityResult, activity);
				linkedinActivityDialog.show();
			}
		});
	}

	/**
	 * The dialog answers on the UI thread; without resultOnUiThread the listener is called from a
	 * background thread, like the other service data tasks do.
	 */
	private void deliver(Runnable runnable) {
		if (listener == null) {
			return;
		}
		if (resultOnUiThread) {
			activity.runOnUiThread(runnable);
		} else {
			new Thread(runnable).start();
		}
	}

	private void deliverOK(final ServiceDataRO serviceDataRO) {
		deliver(new Runnable() {
			@Override
			public void run() {
				listener.onOK(serviceDataRO);
			}
		});
	}

	private void deliverError(final Exception exc) {
		deliver(new Runnable() {
			@Override
			public void run() {
				listener.onError(exc);
			}
		});
	}

	public interface GetLinkedinServiceDataTaskListener {
		public void onOK(ServiceDataRO serviceDataRO);
		public void onError(Exception exc);
	}

}
