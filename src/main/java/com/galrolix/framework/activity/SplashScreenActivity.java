/*
 * Shows the launch screen, registers the device for push notifications, and then runs one of two
 * flows. If it was started with the activation extra, it checks the account and finishes on
 * success. Otherwise checkSession first refreshes the session when the stored language or
 * framework version differs from the current one, and then runs launchAuthentication. An error
 * from either step goes to manageError, whose retry dialog calls checkSession again. The progress
 * bar and the dialog are shared between these steps.
 */
package com.galrolix.framework.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.RefreshSessionTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.crashlytics.android.Crashlytics;
import com.google.android.gcm.GCMRegistrar;

public class SplashScreenActivity extends BaseActivity {
	
	public static final String EXTRA_NOTIFICATION_ACTIVATION = "notification_activation";
	/**
	 * Width-to-height threshold used by getSplashScreenImage; ratios above it select the wider
	 * splash image.
	 */
	private static final float AVERAGE_RATIO = 0.615F;
	
	private ImageView ivSplashscreen;
	private RelativeLayout mainLayout;
	private ProgressDialog dialog;
	private ProgressBar progressBar;
	private GalrolixTextView tvEnvironmentName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("TEST", "SplashScreenActivity.onCreate");
		super.onCreate(savedInstanceState);
		hideNavigationBar();
		
		setCheckLogged(false);
		setContentView(R.layout.splash_screen);
		ivSplashscreen = (ImageView)findViewById(R.id.ivSplashscreen);
		
		ivSplashscreen.setImageResource(getSplashScreenImage());
		mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		tvEnvironmentName = (GalrolixTextView)findViewById(R.id.tvEnvironmentName);
		tvEnvironmentName.setText(GalrolixApp.getInstance().getEnvironment().getName());
		
		// The dialog cannot be dismissed by back presses or outside touches; manageError hides it
		// before showing the retry alert.
		dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}
	
	// Picks the splash image matching the screen's aspect ratio
	private int getSplashScreenImage() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        float width = size.x;
        float height = size.y;
        
        // Example: 1080x1920 gives 0.5625, which is not above 0.615, so splash_5 is used; 800x1280
        // gives 0.625, so splash is used.
        float frameworkRatio = width / height;
        
        Log.d("SPLASHSCREEN", "width : " + width + " - height : " + height + " - ratio : " + frameworkRatio);
        
        return frameworkRatio > AVERAGE_RATIO ? R.drawable.splash : R.drawable.splash_5;
    }
	
	/**
	 * CLEAR_TOP removes activities above an existing splash instance in the task, and the calling
	 * activity is finished so it does not stay behind the splash.
	 */
	public static void showActivity(Activity activity) {
        Log.d("TEST", "SplashScreenActivity.showActivity");
        Intent intent = new Intent(activity, SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
	
	@Override
	public void onResume() {
		Log.d("TEST", "SplashScreenActivity.onResume");
		super.onResume();
		Util.setCurrentActivity(this);
		
		// An UnsupportedOperationException from these checks is reported to Crashlytics and
		// logged, so the splash flow continues instead of crashing.
		try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
		} catch (UnsupportedOperationException exc) {
			Crashlytics.logException(exc);
			exc.printStackTrace();
		}
		final String regId = GCMRegistrar.getRegistrationId(this);

		// A stored registration id is passed to LoginModel at once; otherwise registration is only
		// started with the configured sender id, and no id is stored here on that path.
		if(regId != null && !regId.equals("")) {			
			LoginModel.getInstance().setNotificationId(regId);
        } else {
			
			GCMRegistrar.register(this, GalrolixApp.getInstance().getConfiguration().getGcmId());
        }
		
		// With the extra set, only the account check runs and the activity finishes on success;
		// session refresh and authentication are skipped, and onError takes no action.
		final boolean comesFromNotificationActivation = getIntent().getBooleanExtra(EXTRA_NOTIFICATION_ACTIVATION, false);
		if (comesFromNotificationActivation) {
			new CheckMyAccountTask(this).executeAsync(new Task.ITaskListener<Void>() {

				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onCancel() {
					
				}

				@Override
				public void onSuccess(Void result) {
					finish();
				}

				@Override
				public void onError(Exception e) {
					
				}
			});
		} else {
			checkSession();
		}
	}
	
	private void checkSession() {
		progressBar.setVisibility(View.VISIBLE);
		
		Log.d("Galrolix", "Locale : " + Resources.StringResources.LOCALE() + " (session : "+LoginModel.getInstance().getCurrentLanguage()+")");
		Log.d("Galrolix", "Server framework : " + GalrolixApp.getInstance().getFrameworkVersion() + " (session : "+LoginModel.getInstance().getCurrentFramework()+")");
        // Example: a logged-in user whose session language is "fr" while the current locale is
        // "en" gets a session refresh before authentication. A user who is not logged in goes
        // straight to authentication.
        if (LoginModel.getInstance().isLogged() && (!Resources.StringResources.LOCALE().equals(LoginModel.getInstance().getCurrentLanguage()) || 
        			!GalrolixApp.getInstance().getFrameworkVersion().equals(LoginModel.getInstance().getCurrentFramework()))) {
			new RefreshSessionTask(this).executeAsync(new Task.ITaskListener<String>() {

				@Override
				public void onStart() {
				}
				
				@Override
				public void onCancel() {
				}

				@Override
				public void onSuccess(String result) {
					launchAuthentication();
				}

				@Override
				public void onError(Exception e) {
					manageError(e);
				}
			});
        } else {
        	launchAuthentication();
        }
	}
	
	private void launchAuthentication() {
		// Only the error callback acts here; errors are sent to manageError so the user can retry.
		new AuthenticateTask(false, false, false, this).execute(new AuthenticateTask.AuthenticateTaskListener() {
			
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onSuccess() {
			}
			
			@Override
			public void onProgress(String message) {
			}
			
			@Override
			public void onError(Exception e) {
				manageError(e);
			}
		});
	}
	
	private void manageError(Exception e) {
		// Both loading indicators are cleared first so the retry alert is not shown over a
		// spinner.
		progressBar.setVisibility(View.GONE);
		dialog.hide();
		Util.createAlertDialogRetry(this, e.getMessage(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Retry restarts from checkSession, so the refresh decision is evaluated again
				// rather than only repeating the step that failed.
				checkSession();
			}
			
		}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drawables of the layout are released when the activity is destroyed, and a garbage
		// collection is then requested.
		Util.unbindDrawables(mainLayout);
		System.gc();
	}
}
