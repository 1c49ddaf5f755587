/*
 * Builds the settings screen in code inside the llMain of the profile layout. bind clears it and
 * appends, in order: the authentication title, the account e-mail and an optional password button,
 * logout, an optional terms-of-use link, then the About title with an optional app icon and the
 * version. The password button opens a three-field dialog. changePassword checks those fields
 * locally before a BaseTask sends old and new passwords with the session id, and a toast confirms
 * success.
 */
package com.galrolix.framework.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.SettingsConfiguration;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.LogoutTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.framework.service.ro.ChangePasswordRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * Settings of the user: the account (e-mail, password change for e-mail accounts, log out), the
 * terms of use and the application version, with its logo when configured.
 */
public class SettingsFragment extends BaseFragment<Void> {

	private LinearLayout llMain;

	@Override
	protected int getLayoutId() {
		return R.layout.profile;
	}

	@Override
	public void init() {
		llMain = (LinearLayout) getView().findViewById(R.id.llMain);
		getBaseActivity().setShowBack(true);
		setAnalyticsViewName("Settings");
	}

	@Override
	public void load() throws Exception {
	}

	@Override
	public void bind() {
		// bind rebuilds every row, so clearing first avoids duplicates when it runs again.
		llMain.removeAllViews();
		SettingsConfiguration configuration = GalrolixApp.getInstance().getConfiguration().getSettingsConfiguration();

		addText(Resources.StringResources.SETTINGS_SECTION_AUTHENTIFICATION);
		AccountRO account = LoginModel.getInstance().getMyAccount();
		// With no account in LoginModel, this section holds only its title and the logout button.
		if (account != null) {
			addText(account.getEmail());
			// The password button is added for GALROLIX accounts only.
			if (account.getType() == AccountRO.AccountTypeRO.GALROLIX) {
				addButton(Resources.StringResources.CHANGE_PASSWORD, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showChangePasswordDialog();
					}
				});
			}
		}
		addButton(Resources.StringResources.LOGOUT, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new LogoutTask(LogoutTask.LogoutTaskMode.SHOW_SPLASH_SCREEN).executeAsync(null);
			}
		});

		final String cguUrl = GalrolixApp.getInstance().getConfiguration().getCGUUrl();
		// Both the configuration flag and a non-empty url are needed. cguUrl is final so that the
		// listener can capture it.
		if (configuration.isCGU() && !TextUtils.isEmpty(cguUrl)) {
			addButton(Resources.StringResources.SUBSCRIPTION_CGU_TITLE, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseActivity.openLinkInApplication(getBaseActivity(), cguUrl, false);
				}
			});
		}

		addText(Resources.StringResources.SETTINGS_SECTION_ABOUT);
		if (configuration.isAboutLogo()) {
			ImageView ivLogo = new ImageView(getActivity());
			// The logo is the application's own icon, read from its ApplicationInfo.
			ivLogo.setImageDrawable(getActivity().getApplicationInfo().loadIcon(getActivity().getPackageManager()));
			llMain.addView(ivLogo);
		}
		try {
			// If the package info cannot be read, the version line is left out and the rest of the
			// screen stays.
			addText(Resources.StringResources.VERSION_APP(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void addText(String text) {
		TextView textView = new TextView(getActivity());
		textView.setText(text);
		llMain.addView(textView);
	}

	private void addButton(String text, View.OnClickListener listener) {
		Button button = new Button(getActivity());
		button.setText(text);
		button.setOnClickListener(listener);
		llMain.addView(button);
	}

	private void showChangePasswordDialog() {
		LinearLayout llPasswords = new LinearLayout(getActivity());
		llPasswords.setOrientation(LinearLayout.VERTICAL);
		// The fields are created in the order old, new, confirm, and are passed to changePassword
		// in that same order.
		final EditText etOld = addPasswordField(llPasswords);
		final EditText etNew = addPasswordField(llPasswords);
		final EditText etConfirm = addPasswordField(llPasswords);
		new AlertDialog.Builder(getActivity())
				.setTitle(Resources.StringResources.CHANGE_PASSWORD)
				.setView(llPasswords)
				.setNegativeButton(Resources.StringResources.CANCEL, null)
				.setPositiveButton(Resources.StringResources.OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This dialog closes on OK before validation runs, so any error appears in
						// a separate alert.
						changePassword(etOld.getText().toString(), etNew.getText().toString(), etConfirm.getText().toString());
					}
				}).show();
	}

	private EditText addPasswordField(LinearLayout layout) {
		EditText editText = new EditText(getActivity());
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layout.addView(editText);
		return editText;
	}

	private void changePassword(final String oldPassword, final String newPassword, String confirmPassword) {
		String error = null;
		// The checks run in order and the first failure sets the message. For example, old "a",
		// new "b", confirm "" gives CONFIRM_EMPTY, and new "b" with confirm "c" gives
		// CONFIRM_ERROR. Values are not trimmed, so a single space counts as filled.
		if (oldPassword.length() == 0) {
			error = Resources.StringResources.CHANGE_PASSWORD_OLD_EMPTY;
		} else if (newPassword.length() == 0) {
			error = Resources.StringResources.CHANGE_PASSWORD_NEW_EMPTY;
		} else if (confirmPassword.length() == 0) {
			error = Resources.StringResources.CHANGE_PASSWORD_CONFIRM_EMPTY;
		} else if (!newPassword.equals(confirmPassword)) {
			error = Resources.StringResources.CHANGE_PASSWORD_CONFIRM_ERROR;
		}
		if (error != null) {
			Util.createAlertDialog(getActivity(), error).show();
			return;
		}
		// Only the old and new passwords reach the service; confirm is used just for the local
		// check. Both values are final so the anonymous task can capture them.
		BaseTask<Void> task = new BaseTask<Void>(getBaseActivity()) {
			@Override
			public Void executeTask() throws Exception {
				ChangePasswordRO changePasswordRO = new ChangePasswordRO();
				changePasswordRO.setOldPassword(oldPassword);
				changePasswordRO.setNewPassword(newPassword);
				GalrolixService.changePassword(changePasswordRO, LoginModel.getInstance().getSessionId());
				return null;
			}
		};
		task.setProgressVisible(true);
		task.setWorkOnGuest(false);
		task.executeAsync(new Task.ITaskListener<Void>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Void result) {
				// Success only shows a toast, because the dialog has already closed.
				Toast.makeText(getActivity(), Resources.StringResources.CHANGE_PASSWORD_SUCCESS, Toast.LENGTH_LONG).show();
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
		return Resources.StringResources.SETTINGS;
	}
}
