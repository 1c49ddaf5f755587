/*
 * Waits for the user's account to be activated after subscribing. A shared Timer polls the account
 * every 15 seconds, and each successful poll shows the account email. When the status becomes
 * ACTIVATED, polling stops, the menu task starts and the screen closes. The user can also resend
 * the activation email or log out, which stops polling before the logout task runs.
 */
package com.galrolix.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.LogoutTask;
import com.galrolix.framework.controller.SendActivationEmailTask;
import com.galrolix.framework.controller.StartMenuTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

public class SubscriptionFourActivity extends BaseActivity {

	/**
	 * A java.util.Timer cannot be scheduled again once cancelled, so after logout, activation or
	 * destroy, polling resumes only in a new instance of the activity.
	 */
	private final Timer timer = new Timer();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscription4);
		
		Button btSendMail = (Button)findViewById(R.id.btSendMail);
		btSendMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendActivationEmail();
			}
		});
		
		Button btLogout = (Button)findViewById(R.id.btLogout);
		btLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Polling is stopped before logout so that no account check runs for the session
				// being closed.
				timer.cancel();
				try {
					new LogoutTask(LogoutTask.LogoutTaskMode.SHOW_SPLASH_SCREEN).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// Poll the account status every 15 seconds
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				checkAccountStatus();
			}
		}, 0, 15000L);
	}
	
	private void checkAccountStatus() {
		new CheckMyAccountTask(this).executeAsync(new Task.ITaskListener<Void>() {
			@Override
			public void onStart() {
			}
			
			@Override
			public void onCancel() {
			}

			@Override
			public void onSuccess(Void result) {	
				TextView tvEmail = (TextView)findViewById(R.id.tvEmail);
				tvEmail.setText(LoginModel.getInstance().getMyAccount().getEmail());
				
				AccountRO.AccountStatusRO status = LoginModel.getInstance().getStatus();
				// Only ACTIVATED ends the wait; a null or any other status leaves the timer
				// polling.
				if (status != null  && status == AccountRO.AccountStatusRO.ACTIVATED) {
					timer.cancel();
					new StartMenuTask(SubscriptionFourActivity.this, true).executeAsync(null);
					finish();
				}
			}

			@Override
			public void onError(Exception e) {
			}
		});
	}
	
	private void sendActivationEmail() {
		new SendActivationEmailTask(this).executeAsync(new Task.ITaskListener<Void>() {
			@Override
			public void onStart() {
			}
			
			@Override
			public void onCancel() {
			}

			@Override
			public void onSuccess(Void result) {
				Util.createAlertDialog(SubscriptionFourActivity.this, Resources.StringResources.SUBSCRIPTION_EMAIL_SENT).show();
			}

			@Override
			public void onError(Exception e) {
			}
		});
	}
	
	public static void showActivity(Activity activity) {
        if (activity != null) {
	        Intent intent = new Intent(activity, SubscriptionFourActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        activity.startActivity(intent);
	        activity.finish();
        }
    }
	
	@Override
	public void onBackPressed() {
		// Back closes the screen with RESULT_CANCELED for a caller that started it for a result.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled before super.onDestroy so that no poll is started after the
		// activity is gone.
		timer.cancel();
		super.onDestroy();
	}
}
