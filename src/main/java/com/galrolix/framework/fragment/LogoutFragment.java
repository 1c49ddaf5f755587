/*
 * Log-out screen built in code: init puts one button into the content layout, and its click starts
 * a LogoutTask in SHOW_LOGIN mode; load and bind have nothing to do.
 */
package com.galrolix.framework.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galrolix.framework.controller.LogoutTask;
import com.galrolix.framework.utils.Resources;

/**
 * Log-out screen of the user menu entry: its button closes the session and opens the login screen.
 */
public class LogoutFragment extends BaseFragment<Object> {

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	public void init() {
		Button btLogout = new Button(getActivity());
		btLogout.setText(Resources.StringResources.LOGOUT);
		btLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No listener is given, so what follows the log-out is left to the task and its
				// mode.
				new LogoutTask(LogoutTask.LogoutTaskMode.SHOW_LOGIN).executeAsync(null);
			}
		});
		((LinearLayout) getContent()).addView(btLogout);
	}

	@Override
	public void load() throws Exception {
	}

	@Override
	public void bind() {
	}

	@Override
	public String getTitle() {
		return Resources.StringResources.LOGOUT;
	}
}
