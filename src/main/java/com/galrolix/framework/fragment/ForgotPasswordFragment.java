/*
 * Password recovery form built in code: init adds a header, an e-mail field and a send button to
 * the content layout. send() checks the address locally, then runs a task that sends it with the
 * locale to the service. On success a toast confirms and the screen closes. On error nothing is
 * done here, so the screen stays open with the typed address.
 */
package com.galrolix.framework.fragment;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ForgotPasswordRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * Asks the server to send a new password to the given e-mail address.
 */
public class ForgotPasswordFragment extends BaseFragment<Void> {

	private EditText etEmail;

	@Override
	protected int getLayoutId() {
		// No layout resource is used; init adds the form's views in code.
		return 0;
	}

	@Override
	public void init() {
		getBaseActivity().setShowBack(true);
		LinearLayout llMain = (LinearLayout) getContent();
		TextView tvHeader = new TextView(getActivity());
		tvHeader.setText(Resources.StringResources.FORGOT_PASSWORD_HEADER(false));
		llMain.addView(tvHeader);

		etEmail = new EditText(getActivity());
		etEmail.setHint(Resources.StringResources.EMAIL);
		// The e-mail variation asks for a keyboard suited to addresses.
		etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		llMain.addView(etEmail);

		Button btSend = new Button(getActivity());
		btSend.setText(Resources.StringResources.SEND);
		btSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		llMain.addView(btSend);
		setAnalyticsViewName("Forgot password");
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

	private void send() {
		// Spaces around the address are dropped before the checks, so a field holding only spaces
		// counts as empty.
		final String email = etEmail.getText().toString().trim();
		if (email.length() == 0) {
			Util.createAlertDialog(getActivity(), Resources.StringResources.SUBSCRIPTION_EMAIL_EMPTY).show();
		} else if (!Util.isEmailAddress(email)) {
			Util.createAlertDialog(getActivity(), Resources.StringResources.SUBSCRIPTION_EMAIL_ERROR).show();
		} else {
			Util.hideSoftKeyboard(getActivity(), etEmail);
			BaseTask<Void> task = new BaseTask<Void>(getBaseActivity()) {
				@Override
				public Void executeTask() throws Exception {
					ForgotPasswordRO forgotPasswordRO = new ForgotPasswordRO();
					forgotPasswordRO.setEmail(email);
					forgotPasswordRO.setLocale(Resources.StringResources.LOCALE());
					GalrolixService.forgotPassword(forgotPasswordRO);
					return null;
				}
			};
			task.setProgressVisible(true);
			task.executeAsync(new Task.ITaskListener<Void>() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(Void result) {
					// A toast stays shown after the screen closes.
					Toast.makeText(getActivity(), Resources.StringResources.FORGOT_PASSWORD_EMAIL_SENT, Toast.LENGTH_LONG).show();
					getBaseActivity().backFinish();
				}

				// No handling here: the form stays open with what was typed, ready for another
				// try.
				@Override
				public void onError(Exception e) {
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}

	public static ForgotPasswordFragment createFragment() {
		return new ForgotPasswordFragment();
	}
}
