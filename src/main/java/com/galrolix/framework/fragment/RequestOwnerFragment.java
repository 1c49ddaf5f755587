/*
 * Shows a form for asking ownership access to a profile. init finds the views, reads the profile
 * id and navigation title from the Bundle, and prefills the email from the logged account. The
 * navigation bar's right button calls send, which refuses an empty email and otherwise runs
 * RequestOwnerAccessTask asynchronously. On success it shows a toast, posts REQUEST_OWNER_CODE as
 * the fragment result and navigates back. load and bind do nothing, since init does all the setup.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.NotWorkOnGuestException;
import com.galrolix.framework.controller.RequestOwnerAccessTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class RequestOwnerFragment extends BaseFragment<Bundle>{
			
	private final static String		EXTRA_PROFILEID 		= "profileID";
	private final static String		EXTRA_TITLE_NAVIGATION	= "titleNavigation";
	/**
	 * Used as both the request code and the result code in setFragmentResult.
	 */
	public static final int 		REQUEST_OWNER_CODE 		= 99;
	
	
	private TextView 		txtTitle;
	private TextView 		txtSubtitle;
	private TextView 		txtEmail;
	private TextView 		txtMessage;
	
	private EditText 		etEmail;
	private EditText 		etMessage;
		
	/**
	 * Stays null when the Bundle has no id, and is passed to the task as is.
	 */
	private Long  			profileId;
	private String 			titleNavigation;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		// Wires the inherited right-button action to send.
		rightButtonAction = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		};
		
		((BaseActivity)getActivity()).setShowBack(true);
		((BaseActivity)getActivity()).setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.SEND_POST);
		
		return rootView;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.request_owner;
	}
	
	@Override
	public void init() {
		txtTitle 		= (TextView) 	getView().findViewById(R.id.request_owner_title);
		txtSubtitle 	= (TextView) 	getView().findViewById(R.id.request_owner_subtitle);
		txtEmail 		= (TextView) 	getView().findViewById(R.id.request_owner_email);
		txtMessage 		= (TextView) 	getView().findViewById(R.id.request_owner_message);
		
		etEmail 		= (EditText) 	getView().findViewById(R.id.email_address);
		etMessage 		= (EditText) 	getView().findViewById(R.id.message);
		

		// containsKey is checked first because getLong would return 0 for a missing key.
		if (getParameter().containsKey(EXTRA_PROFILEID)) {
			profileId = getParameter().getLong(EXTRA_PROFILEID);
		}
		if (getParameter().containsKey(EXTRA_TITLE_NAVIGATION)) {
			titleNavigation = getParameter().getString(EXTRA_TITLE_NAVIGATION);
		}
		// Prefills only when both the account and its email are known; the user can still edit the
		// field.
		if(LoginModel.getInstance().getMyAccount() != null
				&& LoginModel.getInstance().getMyAccount().getEmail() != null) {
			etEmail.setText(LoginModel.getInstance().getMyAccount().getEmail());
		}
		
		
		((BaseActivity)getActivity()).setShowBack(true);
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.SEND_POST);
		// The title is null when createFragment received none.
		getBaseActivity().setNavigationBarTitle(titleNavigation);
		
	}
	
	@Override
	public void load() throws Exception {
		
	}
	
	@Override
	public void bind() {
	}
	
	public static RequestOwnerFragment createFragment(Long profileId, String titleNavigation) {
		RequestOwnerFragment fragment = new RequestOwnerFragment();
		
		Bundle data = new Bundle();
		// Null arguments are left out of the Bundle, so init's containsKey checks fail and the
		// fields stay null.
		if (profileId != null) {
			data.putLong(EXTRA_PROFILEID, profileId);
		}
		if(titleNavigation != null) {
			data.putString(EXTRA_TITLE_NAVIGATION, titleNavigation);
		}
		
		fragment.setParameter(data);
		return fragment;
	}

	@Override
	public String getTitle() {
		return titleNavigation;
	}

	public void send() {
		
		String contactEmail = etEmail.getText().toString();
		
		// Only a zero-length email is refused; text made of spaces is sent as typed.
		if (contactEmail.isEmpty()) {
			Util.createAlertDialog(getActivity(), Resources.StringResources.SUBSCRIPTION_EMAIL_EMPTY).show();
		} else {
			String contactMessage = etMessage.getText().toString();
			
			RequestOwnerAccessTask sendTask = new RequestOwnerAccessTask(getBaseActivity(), profileId,	contactEmail, contactMessage);	
			sendTask.setLoadingVisible(true);
			// The task is marked as not working for guests; onError below shows no toast for
			// NotWorkOnGuestException.
			sendTask.setWorkOnGuest(false);
			// With the task's own error display off, the toast in onError is the only error
			// feedback.
			sendTask.setErrorVisible(false);
			sendTask.executeAsync(new Task.ITaskListener<Void>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onSuccess(Void result) {
					Toast.makeText(getActivity(), Resources.StringResources.REQUEST_OWNER_SEND_SUCCESS, Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
					// The result is set before backFragment, so it is already stored when the
					// previous fragment comes back.
					getBaseActivity().setFragmentResult(REQUEST_OWNER_CODE, REQUEST_OWNER_CODE, null);
					getBaseActivity().backFragment();					
				}

				@Override
				public void onError(Exception e) {
					if (!(e instanceof NotWorkOnGuestException)) {
						Toast.makeText(getActivity(), e.getMessage(), Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
					} 
				}
			});

			
		}
	}

}
