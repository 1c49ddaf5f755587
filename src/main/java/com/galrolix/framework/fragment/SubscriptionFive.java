package com.galrolix.framework.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.controller.StartMenuTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Resources;

/**
 * Sign-up step 5: the account waits for the approval of an administrator. Meanwhile the user can
 * use the application as a guest.
 */
public class SubscriptionFive extends BaseFragment<Void> {

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	public void init() {
		LinearLayout llMain = (LinearLayout) getContent();
		TextView tvSubtitle = new TextView(getActivity());
		tvSubtitle.setText(Resources.StringResources.SUBSCRIPTION_FIVE_SUBTITLE);
		llMain.addView(tvSubtitle);
		TextView tvFooter = new TextView(getActivity());
		tvFooter.setText(Resources.StringResources.SUBSCRIPTION_FIVE_FOOTER);
		llMain.addView(tvFooter);
		Button btGuest = new Button(getActivity());
		btGuest.setText(Resources.StringResources.SUBSCRIPTION_FIVE_BUTTON_GUEST);
		btGuest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu opens with the pending account used as a guest.
				new StartMenuTask(getBaseActivity(), true).executeAsync(null);
			}
		});
		llMain.addView(btGuest);
		setAnalyticsViewName("Subscription - Step 5");
	}

	@Override
	public void onResume() {
		super.onResume();
		GalrolixApp.getInstance().getConfiguration().setPendingFragment(this);
	}

	@Override
	public void load() throws Exception {
	}

	@Override
	public void bind() {
	}

	@Override
	public String getTitle() {
		return Resources.StringResources.SUBSCRIPTION_FIVE_TITLE;
	}
}
