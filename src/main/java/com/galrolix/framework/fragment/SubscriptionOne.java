/*
 * Builds the first sign-up form in code and submits it. init adds views to the LinearLayout from
 * getContent(): an e-mail field prefilled from any held account, a password field only when
 * isSocialAccount() is false, and a terms checkbox with a link only when step one is configured.
 * The right navigation button runs next(). next() validates the fields and reports the first error
 * in a dialog. Otherwise a background task either checks the e-mail of the held account or sends a
 * first-step request. On success the e-mail goes into SubscriptionModel and SubscriptionTwo is
 * shown with the typed password.
 */
package com.galrolix.framework.fragment;

import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.SubscriptionFirstStepRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * Sign-up step 1: the e-mail address, a password for a new e-mail account, and the acceptance of
 * the terms of use when they are configured. A logged-in social account only confirms its e-mail.
 * The next step is SubscriptionTwo.
 */
public class SubscriptionOne extends BaseFragment<Void> {

	private EditText etEmail;
	private EditText etPassword;
	private CheckBox cbCGU;

	@Override
	protected int getLayoutId() {
		// No layout id is given because init builds every view in code inside getContent().
		return 0;
	}

	@Override
	public void init() {
		LinearLayout llMain = (LinearLayout) getContent();
		TextView tvSubtitle = new TextView(getActivity());
		tvSubtitle.setText(Resources.StringResources.SUBSCRIPTION_ONE_SUBTITLE);
		llMain.addView(tvSubtitle);

		etEmail = new EditText(getActivity());
		etEmail.setHint(Resources.StringResources.EMAIL);
		etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// Any held account, guest or not, supplies its e-mail so the user only has to confirm it;
		// with no account the field starts empty.
		if (LoginModel.getInstance().getMyAccount() != null) {
			etEmail.setText(LoginModel.getInstance().getMyAccount().getEmail());
		}
		llMain.addView(etEmail);

		// etPassword stays null for a social account, and next() then hands SubscriptionTwo a null
		// password.
		if (!isSocialAccount()) {
			etPassword = new EditText(getActivity());
			etPassword.setHint(Resources.StringResources.LOGIN_DIALOG_HINT_PASSWORD);
			etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			llMain.addView(etPassword);
		}

		// cbCGU stays null when step one is not available, so next() skips the acceptance check.
		if (LoginModel.getInstance().isSubscriptionStepOneAvailable()) {
			cbCGU = new CheckBox(getActivity());
			// The checkbox label embeds the terms title, while the separate coloured text below
			// opens the terms URL inside the application.
			cbCGU.setText(Resources.StringResources.SUBSCRIPTION_ONE_CHECKBOX_CGU(Resources.StringResources.SUBSCRIPTION_CGU_TITLE));
			llMain.addView(cbCGU);
			TextView tvCGU = new TextView(getActivity());
			tvCGU.setText(Resources.StringResources.SUBSCRIPTION_CGU_TITLE);
			tvCGU.setTextColor(Resources.ColorResources.SUBSCRIPTION_ONE_CHECKBOX_LINK_COLOR);
			tvCGU.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseActivity.openLinkInApplication(getBaseActivity(), GalrolixApp.getInstance().getConfiguration().getCGUUrl(), false);
				}
			});
			llMain.addView(tvCGU);
		}

		// Tapping the right navigation button validates and submits the form through next().
		rightButtonAction = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		};
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.GO_NEXT);
		setAnalyticsViewName("Subscription - Step 1");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume records this instance as the configuration's pending fragment.
		GalrolixApp.getInstance().getConfiguration().setPendingFragment(this);
	}

	/**
	 * A pending account signed in through a social network.
	 */
	private boolean isSocialAccount() {
		return LoginModel.getInstance().getMyAccount() != null && !LoginModel.getInstance().isGuest();
	}

	/**
	 * A form keeps what was typed when the screen comes back.
	 */
	@Override
	public boolean canBeReload() {
		return false;
	}

	@Override
	public void load() throws Exception {
	}

	@Override
	public void bind() {
	}

	private void next() {
		final String email = etEmail.getText().toString().trim();
		final String password = etPassword == null ? null : etPassword.getText().toString();
		// The checks run in a fixed order and only the first failure is shown: empty e-mail, bad
		// format, empty password (only when the field exists), unchecked terms (only when shown).
		// For example, an empty e-mail with the box unchecked reports only the empty e-mail.
		String error = null;
		if (email.length() == 0) {
			error = Resources.StringResources.SUBSCRIPTION_EMAIL_EMPTY;
		} else if (!Util.isEmailAddress(email)) {
			error = Resources.StringResources.SUBSCRIPTION_EMAIL_ERROR;
		} else if (password != null && password.length() == 0) {
			error = Resources.StringResources.SUBSCRIPTION_PASSWORD_EMPTY;
		} else if (cbCGU != null && !cbCGU.isChecked()) {
			error = Resources.StringResources.SUBSCRIPTION_CGU_MUST_ACCEPT;
		}
		if (error != null) {
			Util.createAlertDialog(getActivity(), error).show();
			return;
		}

		BaseTask<Void> task = new BaseTask<Void>(getBaseActivity()) {
			@Override
			public Void executeTask() throws Exception {
				// The account is tested again when the task runs. A held non-guest account only
				// has its e-mail checked against its account id. Any other case sends a first-step
				// request with the e-mail, application key and locale; the password is not sent
				// here.
				if (isSocialAccount()) {
					GalrolixService.subscriptionCheckMail(LoginModel.getInstance().getAccountId(), email, Resources.StringResources.LOCALE());
				} else {
					SubscriptionFirstStepRO firstStepRO = new SubscriptionFirstStepRO();
					firstStepRO.setEmail(email);
					firstStepRO.setApplicationKey(GalrolixApp.getInstance().getApplicationKey());
					firstStepRO.setLocale(Resources.StringResources.LOCALE());
					GalrolixService.subscriptionStepOne(firstStepRO);
				}
				return null;
			}
		};
		// A progress indicator is shown while the request runs.
		task.setProgressVisible(true);
		task.executeAsync(new Task.ITaskListener<Void>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Void result) {
				// The e-mail is stored only once the server call has returned, and SubscriptionTwo
				// reads it back from SubscriptionModel. The password travels as the next
				// fragment's parameter instead.
				SubscriptionModel.getInstance().getSubscription().setEmail(email);
				getBaseActivity().showFragment(SubscriptionTwo.createFragment(password), true, true);
			}

			@Override
			public void onError(Exception e) {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	@Override
	public String getTitle() {
		return Resources.StringResources.SUBSCRIPTION_ONE_TITLE;
	}
}
