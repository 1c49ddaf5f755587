/*
 * The screen has no data of its own to load. bind writes the account e-mail under the subtitle.
 * The two buttons resend the activation mail, with an alert on success, or log out to the splash
 * screen. A Timer created in onResume runs CheckMyAccountTask every CHECK_PERIOD, and onPause
 * cancels it, so checks only run while the screen is resumed.
 */
package com.galrolix.framework.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.LogoutTask;
import com.galrolix.framework.controller.SendActivationEmailTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sign-up step 4: waits for the e-mail address to be confirmed. The account is checked every 15
 * seconds while the screen is shown; once it is activated the account check opens the menu. The
 * activation e-mail can be sent again, and the user can log out.
 */
public class SubscriptionFour extends BaseFragment<Void> {

	/**
	 * In milliseconds: 15000 is 15 seconds, used both as the first delay and as the period.
	 */
	private static final long CHECK_PERIOD = 15000L;

	private TextView tvEmail;
	private Timer timer;

	@Override
	protected int getLayoutId() {
		return R.layout.subscription4;
	}

	@Override
	public void init() {
		tvEmail = (TextView) getView().findViewById(R.id.tvEmail);
		Button btSendMail = (Button) getView().findViewById(R.id.btSendMail);
		btSendMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SendActivationEmailTask(getBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(Void result) {
						Util.createAlertDialog(getActivity(), Resources.StringResources.SUBSCRIPTION_EMAIL_SENT).show();
					}

					@Override
					public void onError(Exception e) {
					}

					@Override
					public void onCancel() {
					}
				});
			}
		});
		Button btLogout = (Button) getView().findViewById(R.id.btLogout);
		btLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new LogoutTask(LogoutTask.LogoutTaskMode.SHOW_SPLASH_SCREEN).executeAsync(null);
			}
		});
		setAnalyticsViewName("Subscription - Step 4");
	}

	@Override
	public void load() throws Exception {
	}

	@Override
	public void bind() {
		// Without an account the e-mail is empty, so only the subtitle and a blank line show.
		String email = LoginModel.getInstance().getMyAccount() == null ? "" : LoginModel.getInstance().getMyAccount().getEmail();
		tvEmail.setText(Resources.StringResources.SUBSCRIPTION_FOUR_SUBTITLE + "\n" + email);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The screen registers itself as the configuration's pending fragment on every resume.
		GalrolixApp.getInstance().getConfiguration().setPendingFragment(this);
		// A cancelled java.util.Timer cannot schedule again, so each resume creates a new one. The
		// first check comes one full period after resuming.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// run executes on the Timer's own background thread, not on the UI thread.
				new CheckMyAccountTask(getBaseActivity()).executeAsync(null);
			}
		}, CHECK_PERIOD, CHECK_PERIOD);
	}

	@Override
	public void onPause() {
		// Stops further checks while the screen is hidden, before the base class pauses.
		timer.cancel();
		super.onPause();
	}

	@Override
	public String getTitle() {
		return Resources.StringResources.SUBSCRIPTION_FOUR_TITLE;
	}
}
