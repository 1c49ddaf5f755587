package com.galrolix.framework.controller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.LoginActivity;
import com.galrolix.framework.configuration.LoginConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.utils.Resources;

/**
 * Opens the session of the application.
 * <ul>
 * <li>Start-up (showLogin false): a stored session (account or guest) is used as it is. Without
 * one, a guest session is opened when the login configuration logs guests in automatically, or
 * when the guest mode is allowed and the request comes from the login screen (its guest button);
 * otherwise the login screen is shown. The menu is then started (StartMenuTask).</li>
 * <li>Sign in (showLogin true): a guest asks to sign in with an account. The login screen is
 * opened over the current activity, and the listener hears onSuccess once the user is back with
 * an account session, onError when he comes back still a guest.</li>
 * <li>Social network (AuthenticateType): the login screen signs in through the network's
 * authorization (Get*ServiceDataTask), then LoginSocialNetworkTask.</li>
 * </ul>
 * Run it with execute((Void[]) null), or execute(listener) to follow it; every listener call
 * happens on the UI thread.
 */
public class AuthenticateTask extends AsyncTask<Void, String, Exception> implements BaseActivity.OnActivityResultListener {

	/**
	 * Social networks offered on the login screen.
	 */
	public enum AuthenticateType {
		FACEBOOK, TWITTER, LINKEDIN, GOOGLEPLUS
	}

	public interface AuthenticateTaskListener {
		public void onStart();

		public void onProgress(String message);

		public void onSuccess();

		public void onError(Exception e);
	}

	/**
	 * Request code of the login screen opened for a sign in.
	 */
	private static final int REQUEST_CODE_LOGIN = 127;

	private final boolean showLogin;
	private final boolean refreshFragment;
	private final boolean progressVisible;
	private final BaseActivity activity;
	private final AuthenticateType authenticateType;

	private AuthenticateTaskListener listener;
	private ProgressDialog progressDialog;
	/**
	 * Set in the background when no session could be opened without the login screen.
	 */
	private boolean loginScreenNeeded = false;

	/**
	 * @param showLogin       the user asks to sign in with an account: the login screen is opened
	 *                        and its outcome reported
	 * @param refreshFragment the current fragment of the activity is refreshed once signed in
	 * @param progressVisible a progress dialog shows the steps while the session is opened
	 * @param activity        the activity the task works in
	 */
	public AuthenticateTask(boolean showLogin, boolean refreshFragment, boolean progressVisible, BaseActivity activity) {
		this.showLogin = showLogin;
		this.refreshFragment = refreshFragment;
		this.progressVisible = progressVisible;
		this.activity = activity;
		this.authenticateType = null;
	}

	/**
	 * Sign in through a social network from the login screen.
	 */
	public AuthenticateTask(AuthenticateType authenticateType, LoginActivity activity) {
		this.showLogin = false;
		this.refreshFragment = false;
		this.progressVisible = false;
		this.activity = activity;
		this.authenticateType = authenticateType;
	}

	/**
	 * Runs the task and reports to the listener, which may be null.
	 */
	public void execute(AuthenticateTaskListener listener) {
		this.listener = listener;
		execute((Void[]) null);
	}

	@Override
	protected void onPreExecute() {
		// Only the start-up opens a session in the background; the other modes hand over to
		// other screens and tasks.
		if (progressVisible && !showLogin && authenticateType == null && activity != null && !activity.isFinishing()) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(Resources.StringResources.LOADING_PROGRESS);
			progressDialog.show();
		}
		if (listener != null) {
			listener.onStart();
		}
	}

	@Override
	protected Exception doInBackground(Void... params) {
		if (showLogin || authenticateType != null) {
			return null;
		}

		Log.d("TEST", "AuthenticateTask.doInBackground");
		try {
			if (!LoginModel.getInstance().isLogged()) {
				LoginConfiguration loginConfiguration = GalrolixApp.getInstance().getConfiguration().getLoginConfiguration();
				if (loginConfiguration.isAutoLoginGuest()
						|| (loginConfiguration.isAllowGuestMode() && activity instanceof LoginActivity)) {
					publishProgress(Resources.StringResources.LOGIN_PROGRESS);
					loginGuest();
				} else {
					loginScreenNeeded = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return e;
		}
		return null;
	}

	/**
	 * Opens a guest session on the server and stores it.
	 */
	private void loginGuest() throws Exception {
		LoginDataRO loginData = LoginModel.getInstance().login(null, null);
		if (GalrolixApp.getInstance().getConfiguration().isNeedZone()) {
			loginData.setZoneId(LoginModel.getInstance().getZoneId());
		}

		String sessionId = GalrolixService.loginGuest(loginData);
		if (sessionId == null || "".equals(sessionId)) {
			throw new Exception(Resources.StringResources.SERVICE_ERROR);
		}

		LoginModel.getInstance().setSessionId(sessionId);
		LoginModel.getInstance().setGuest(true);
		// The login sent the locale and the framework version, so no refresh is needed for them.
		LoginModel.getInstance().setCurrentLanguage(loginData.getLocale());
		LoginModel.getInstance().setCurrentFramework(loginData.getDeviceVersion());
	}

	@Override
	protected void onProgressUpdate(String... values) {
		String message = values[0];
		if (progressDialog != null) {
			progressDialog.setMessage(message);
		}
		if (listener != null) {
			listener.onProgress(message);
		}
	}

	@Override
	protected void onPostExecute(Exception error) {
		dismissProgress();

		if (error != null) {
			notifyError(error);
		} else if (authenticateType != null) {
			authenticateWithSocialNetwork();
		} else if (showLogin) {
			// The result of the login screen comes back to this activity.
			activity.addOnActivityResultListener(this);
			activity.startActivityForResult(BaseActivity.getIntent(activity, getLoginActivityClass(), null, false, false, false), REQUEST_CODE_LOGIN);
		} else if (loginScreenNeeded) {
			LoginActivity.showActivity(activity, true);
			notifySuccess();
		} else {
			startMenu();
		}
	}

	/**
	 * Starts the menu activity, which replaces the calling activity.
	 */
	private void startMenu() {
		onProgressUpdate(Resources.StringResources.LOADING_PROGRESS);
		new StartMenuTask(activity, true).executeAsync(new Task.ITaskListener<Void>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Void result) {
				notifySuccess();
			}

			@Override
			public void onError(Exception e) {
				notifyError(e);
			}

			@Override
			public void onCancel() {
			}
		});
	}

	@Override
	public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_LOGIN) {
			if (LoginModel.getInstance().isLogged() && !LoginModel.getInstance().isGuest()) {
				notifySuccess();
			} else {
				notifyError(new NotWorkOnGuestException(null));
			}
		}
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing() && !activity.isFinishing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	private void notifySuccess() {
		if (refreshFragment && activity.getCurrentFragment() != null) {
			activity.getCurrentFragment().refreshFragment();
		}
		if (listener != null) {
			listener.onSuccess();
		}
	}

	private void notifyError(Exception e) {
		if (listener != null) {
			listener.onError(e);
		}
	}

	/**
	 * A custom login activity of the configuration replaces LoginActivity.
	 */
	private static Class<? extends LoginActivity> getLoginActivityClass() {
		Class<? extends LoginActivity> customLoginActivity = GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().getCustomLoginActivityClass();
		return customLoginActivity != null ? customLoginActivity : LoginActivity.class;
	}

	// ===========================================================
	// Social networks
	// ===========================================================

	private void authenticateWithSocialNetwork() {
		switch (authenticateType) {
		case FACEBOOK:
			new GetFacebookServiceDataTask(activity, new GetFacebookServiceDataTask.GetFacebookServiceDataTaskListener() {
				@Override
				public void onOK(ServiceDataRO serviceData) {
					loginSocialNetwork(LoginSocialNetworkTask.Type.FACEBOOK, serviceData);
				}

				@Override
				public void onError(Exception exception) {
					socialNetworkError(exception);
				}
			}).execute();
			break;
		case TWITTER:
			new GetTwitterServiceDataTask(activity, new GetTwitterServiceDataTask.GetTwitterServiceDataTaskListener() {
				@Override
				public void onOK(ServiceDataRO serviceData) {
					loginSocialNetwork(LoginSocialNetworkTask.Type.TWITTER, serviceData);
				}

				@Override
				public void onError(Exception exception) {
					socialNetworkError(exception);
				}
			}).execute();
			break;
		case LINKEDIN:
			new GetLinkedinServiceDataTask(activity, true, new GetLinkedinServiceDataTask.GetLinkedinServiceDataTaskListener() {
				@Override
				public void onOK(ServiceDataRO serviceData) {
					loginSocialNetwork(LoginSocialNetworkTask.Type.LINKEDIN, serviceData);
				}

				@Override
				public void onError(Exception exception) {
					socialNetworkError(exception);
				}
			}).execute();
			break;
		case GOOGLEPLUS:
			new GetGoogleplusServiceDataTask(activity, new GetGoogleplusServiceDataTask.GetGoogleplusServiceDataTaskListener() {
				@Override
				public void onOK(ServiceDataRO serviceData) {
					loginSocialNetwork(LoginSocialNetworkTask.Type.GOOGLEPLUS, serviceData);
				}

				@Override
				public void onError(Exception exception) {
					socialNetworkError(exception);
				}
			}).execute();
			break;
		}
	}

	/**
	 * LoginSocialNetworkTask shows its progress and errors, and checks the account, which closes
	 * the login screen once the account is active.
	 */
	private void loginSocialNetwork(LoginSocialNetworkTask.Type type, ServiceDataRO serviceData) {
		new LoginSocialNetworkTask(activity, type, serviceData.getToken(), serviceData.getSecret())
				.executeAsync(new Task.ITaskListener<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String sessionId) {
						notifySuccess();
					}

					@Override
					public void onError(Exception e) {
						notifyError(e);
					}

					@Override
					public void onCancel() {
					}
				});
	}

	/**
	 * The authorization of the network failed or was refused; the user stays on the login
	 * screen. Some networks report from a background thread.
	 */
	private void socialNetworkError(final Exception exception) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String message = exception != null && exception.getMessage() != null ? exception.getMessage()
						: Resources.StringResources.SERVICE_ERROR;
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
				notifyError(exception);
			}
		});
	}
}
