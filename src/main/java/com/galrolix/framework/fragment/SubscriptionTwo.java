/*
 * Runs the second sign-up step on the profile layout. bind rebuilds a
 * SubscriptionInformationsContent from the configured "subscription" form and fills it with
 * SubscriptionModel's subscription, which already holds the e-mail from step one. The right
 * navigation button calls subscribe() only when the form is valid. subscribe copies the
 * subscription and device data, plus the password from the fragment parameter, into a
 * SubscriptionDataRO. A background task then either activates the held non-guest account and runs
 * CheckMyAccountTask, or creates the account and logs in with LoginTask. onActivityResult passes
 * picker results back to the form.
 */
package com.galrolix.framework.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.InformationsContent;
import com.galrolix.framework.component.SubscriptionInformationsContent;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.LoginTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.Subscription;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.service.ro.SubscriptionDataRO;
import com.galrolix.framework.utils.Resources;

/**
 * Sign-up step 2: the profile form ("subscription" form). A new e-mail account is then created and
 * logged in; a pending social account is activated. The account check that follows opens the next
 * screen (e-mail confirmation, or the menu once activated).
 */
public class SubscriptionTwo extends BaseFragment<Bundle> {

	/**
	 * Key under which the configuration holds the field set of this form.
	 */
	private static final String FORM_TYPE = "subscription";
	/**
	 * Bundle key written by createFragment and read back in subscribe.
	 */
	private static final String EXTRA_PASSWORD = "password";

	private LinearLayout llMain;
	private SubscriptionInformationsContent informationsContent;

	@Override
	protected int getLayoutId() {
		return R.layout.profile;
	}

	@Override
	public void init() {
		// llMain is the container that bind clears and refills.
		llMain = (LinearLayout) getView().findViewById(R.id.llMain);
		rightButtonAction = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before bind has built the form, or while the form is invalid, a tap does
				// nothing.
				if (informationsContent != null && informationsContent.doValid()) {
					subscribe();
				}
			}
		};
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.SUBSCRIPTION);
		setAnalyticsViewName("Subscription - Step 2");
	}

	@Override
	public void onResume() {
		super.onResume();
		GalrolixApp.getInstance().getConfiguration().setPendingFragment(this);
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
		// Clearing first keeps repeated binds from stacking several forms.
		llMain.removeAllViews();
		informationsContent = new SubscriptionInformationsContent(getActivity());
		informationsContent.bindConfiguration(GalrolixApp.getInstance().getConfiguration().getInformationsContentConfiguration(FORM_TYPE));
		informationsContent.bind(this, null, null);
		// subscribe later reads the first name, last name and nickname from this same Subscription
		// object.
		informationsContent.bindData(SubscriptionModel.getInstance().getSubscription());
		llMain.addView(informationsContent);
	}

	private void subscribe() {
		// A missing parameter or key gives a null password, which is the social-account case from
		// step one.
		final String password = getParameter() == null ? null : getParameter().getString(EXTRA_PASSWORD);
		Subscription subscription = SubscriptionModel.getInstance().getSubscription();
		final SubscriptionDataRO subscriptionDataRO = new SubscriptionDataRO();
		subscriptionDataRO.setEmail(subscription.getEmail());
		subscriptionDataRO.setPassword(password);
		subscriptionDataRO.setFirstname(subscription.getFirstname());
		subscriptionDataRO.setLastname(subscription.getLastname());
		subscriptionDataRO.setNickname(subscription.getNickname());
		subscriptionDataRO.setLocale(Resources.StringResources.LOCALE());
		subscriptionDataRO.setApplicationKey(GalrolixApp.getInstance().getApplicationKey());
		// Device data travels with the account data: the notification id, the ANDROID device type,
		// and the framework version as the device version.
		subscriptionDataRO.setNotificationId(LoginModel.getInstance().getNotificationId());
		subscriptionDataRO.setDeviceType(LoginDataRO.DeviceTypeRO.ANDROID);
		subscriptionDataRO.setDeviceVersion(GalrolixApp.getInstance().getFrameworkVersion());

		BaseTask<Void> task = new BaseTask<Void>(getBaseActivity()) {
			@Override
			public Void executeTask() throws Exception {
				// Uses the same test as isSocialAccount in step one, so the branch matches the
				// form the user filled.
				if (LoginModel.getInstance().getMyAccount() != null && !LoginModel.getInstance().isGuest()) {
					GalrolixService.subscriptionActivate(subscriptionDataRO, LoginModel.getInstance().getAccountId(),
							LoginModel.getInstance().getSessionId());
					// The check is called with execute() inside the background task, so it runs
					// only after the activation call has returned without an exception.
					new CheckMyAccountTask(getContext()).execute();
				} else {
					GalrolixService.subscription(subscriptionDataRO);
					// The login uses the e-mail and password just sent. It only runs when the
					// account creation returned without an exception.
					new LoginTask(getContext(), LoginModel.getInstance().login(subscriptionDataRO.getEmail(), password)).execute();
				}
				return null;
			}
		};
		task.setProgressVisible(true);
		// No listener is passed, so what follows is left to the task run inside executeTask.
		task.executeAsync(null);
	}

	/**
	 * Results of the picture, location and zone pickers opened by the form.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that arrive before bind has built the form are dropped.
		if (informationsContent == null) {
			return;
		}
		// The selected image is taken only when the activity holds one, and it is cleared
		// afterwards so it is not applied a second time.
		if (requestCode == BaseActivity.IMAGE_FROM_BASEACTIVITY && getBaseActivity().getSelectedImage() != null) {
			informationsContent.setNewPicture(getBaseActivity().getSelectedImage());
			getBaseActivity().setSelectImage(null);
		} else if (requestCode == InformationsContent.CALL_EXTRA_LOCATION) {
			informationsContent.locationResult(data);
		} else if (requestCode == InformationsContent.CALL_EXTRA_ZONEID) {
			informationsContent.zoneResult(data);
		}
	}

	@Override
	public String getTitle() {
		return Resources.StringResources.SUBSCRIPTION_TWO_TITLE;
	}

	/**
	 * password: the password of a new e-mail account, null for a social account.
	 */
	public static SubscriptionTwo createFragment(String password) {
		Bundle parameter = new Bundle();
		// A null password is stored as is for a social account.
		parameter.putString(EXTRA_PASSWORD, password);
		SubscriptionTwo fragment = new SubscriptionTwo();
		fragment.setParameter(parameter);
		return fragment;
	}
}
