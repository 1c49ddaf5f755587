/*
 * Shows one function of the logged-in profile and lets the user add it from the catalog or edit an
 * existing instance, with one editor row per parameter. The function is resolved from the Bundle
 * parameter on first use and cached in myFunction. Every row writes its edits straight into that
 * function's MyParameter objects, so the add or update task sends whatever is on screen. Service
 * rows read linked accounts from LoginModel and can chain tasks to link a new account. Location
 * and URL values come back through onActivityResult and are matched to their parameter by a name
 * tag.
 */
package com.galrolix.framework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.ActionHeader.ProfileHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.SelectLocationActivity;
import com.galrolix.framework.configuration.InformationsContentConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.AddMyFunctionTask;
import com.galrolix.framework.controller.AddServiceDataTask;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.GetFacebookServiceDataTask;
import com.galrolix.framework.controller.GetGoogleplusServiceDataTask;
import com.galrolix.framework.controller.GetLinkedinServiceDataTask;
import com.galrolix.framework.controller.GetTwitterServiceDataTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.controller.UpdateMyFunctionTask;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MyFunctionModel;
import com.galrolix.framework.model.vo.GeoPoint;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.model.vo.MyParameter;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.utils.Resources;

public class MyFunctionFragment extends BaseFragment<Bundle> {

	/**
	 * Bundle keys. setParameter writes one of the two id keys plus the request code, and
	 * getMyFunction reads the ids back, using -1 to mean the key is absent.
	 */
	private static final String EXTRA_FUNCTION_ID = "functionId";
	private static final String EXTRA_FUNCTION_INSTANCE_ID = "functionInstanceId";
	private static final String EXTRA_REQUEST_CODE = "requestCode";

	/**
	 * Codes handed to the location screen and the web fragment. onActivityResult compares the
	 * returned resultCode against these values to tell which editor answered.
	 */
	private static final int CALL_EXTRA_LOCATION = 10;
	private static final int CALL_EXTRA_URL = 11;

	private static final int LINK_DISPLAY_MAX_CHAR = 32;

	/**
	 * ADD is used when the function has no instance id, and EDIT when it has one; see
	 * getDisplayMode.
	 */
	private enum DisplayMode {
		ADD, EDIT
	}

	private ProfileHeader profileHeader;
	private LinearLayout llMyParameters;
	private TextView tvMessage;
	private LayoutInflater layoutInflater;

	/**
	 * Filled by getMyFunction. The editor rows change its parameters in place, and add and save
	 * pass this same object to their tasks.
	 */
	private MyFunction myFunction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		// Button actions
		rightButtonAction = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When getMyFunction is null, getDisplayMode returns null and neither branch
				// matches, so a click does nothing.
				if (getDisplayMode() == DisplayMode.ADD) {
					add();
				} else if (getDisplayMode() == DisplayMode.EDIT) {
					save();
				}
			}
		};

		// Update navigation
		((BaseActivity) getActivity()).setShowBack(true);
		((BaseActivity) getActivity()).setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.FUNCTION);

		return rootView;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_function;
	}

	@Override
	public void init() {
		// The parameter container and the message view cached here are the two views whose
		// visibility displayMyFunction switches.
		this.profileHeader = (ProfileHeader) this.getView().findViewById(R.id.profileHeader);

		this.llMyParameters = (LinearLayout) this.getView().findViewById(R.id.llMyParameters);
		this.tvMessage = (TextView) this.getView().findViewById(R.id.tvMessage);
	}

	@Override
	public void load() {
		// fillMyParameters and every row builder inflate with this field, so it must be set before
		// bind runs. The getMyFunction call resolves and caches the function early.
		this.layoutInflater = LayoutInflater.from(this.getBaseActivity());

		this.getMyFunction();
	}

	@Override
	public void bind() {
		// The header shows the function's picture URL as the thumbnail, its name as the display
		// name and its description as the profile name. When the function is null, nothing is
		// bound and no message is shown from here.
		ProfileSummary profile = new ProfileSummary();
		MyFunction function = this.getMyFunction();
		if (function != null) {
			profile.setThumbnailUrl(function.getPictureUrl());
			profile.setDisplayName(function.getName());
			profile.setProfileName(function.getDescription());

			this.profileHeader.bindProperties(profile, function.getPicture(), false, this.getImageModel());

			this.displayMyFunction();
		}
	}

	/**
	 * Define parameter for displaying a function
	 * 
	 * @param myFunction
	 */
	public void setParameter(MyFunction myFunction, int requestCode) {
		// The instance id takes precedence. For example, instance id 7 gives the Bundle
		// {functionInstanceId: 7, requestCode}. getMyFunction then finds no functionId (it reads
		// -1) and loads instance 7 from the profile, which yields EDIT mode. A catalog function
		// without an instance id stores its functionId instead, which yields ADD mode.
		Bundle parameter = new Bundle();
		if (myFunction != null && myFunction.getFunctionInstanceId() != null) {
			parameter.putLong(EXTRA_FUNCTION_INSTANCE_ID, myFunction.getFunctionInstanceId());
		} else {
			parameter.putLong(EXTRA_FUNCTION_ID, myFunction.getFunctionId());
		}
		parameter.putInt(EXTRA_REQUEST_CODE, requestCode);
		this.setParameterFromObject(parameter);
	}

	protected DisplayMode getDisplayMode() {
		// There are three outcomes: null when no function resolves, ADD when the instance id is
		// null, and EDIT otherwise.
		return this.getMyFunction() == null ? null : (this.getMyFunction().getFunctionInstanceId() == null ? DisplayMode.ADD : DisplayMode.EDIT);
	}

	protected MyFunction getMyFunction() {
		// A lookup runs only while the cache is null. A found function is kept for the fragment's
		// lifetime, and a failed lookup is tried again on the next call.
		if (this.myFunction == null) {
			// try to get functionId
			long functionId = this.getParameter().getLong(EXTRA_FUNCTION_ID, -1L);
			// functionId is checked before the instance id. An id equal to the -1 sentinel can
			// therefore never be looked up.
			if (functionId != -1) {
				this.myFunction = MyFunctionModel.getInstance().getFunctionFromCatalog(functionId);
			} else {
				// otherwise try to get function instance
				long functionInstanceId = this.getParameter().getLong(EXTRA_FUNCTION_INSTANCE_ID, -1L);
				if (functionInstanceId != -1L) {
					// Instances are searched within the currently logged-in profile returned by
					// LoginModel.
					this.myFunction = MyFunctionModel.getInstance().getMyFunction(LoginModel.getInstance().getMyProfile(), functionInstanceId);
				}
			}
		}
		return this.myFunction;
	}

	/**
	 * Display the function with his parameters
	 */
	protected void displayMyFunction() {
		// There are four cases: no function shows an error; a non-configurable function hides the
		// rows and shows tvMessage; an empty or null parameter list only hides the rows; any other
		// function rebuilds the rows.
		if (this.getMyFunction() == null) {
			this.showMessage(Resources.StringResources.SERVICE_ERROR);
		} else if (!this.getMyFunction().isConfigurable()) {
			// not configurable
			this.llMyParameters.setVisibility(View.GONE);
			// The other branches here never change tvMessage, so its visibility comes from the
			// layout unless this branch has run.
			this.tvMessage.setVisibility(View.VISIBLE);
		} else if (this.getMyFunction().getParameters() == null || this.getMyFunction().getParameters().isEmpty()) {
			// no parameters
			this.llMyParameters.setVisibility(View.GONE);
		} else {
			// display parameters
			this.llMyParameters.setVisibility(View.VISIBLE);
			// This method is also reached after a service link or a location or URL result, and
			// each time it rebuilds every row from the model values.
			this.fillMyParameters();
		}
	}

	/**
	 * Add function to myprofile if everyrhing is OK
	 */
	private void add() {
		// The profile is checked before the task starts. On success the host activity gets
		// RESULT_OK and finishes. On error a message appears only if the profile has disappeared
		// in the meantime. Cancel finishes the activity without a result.
		if (LoginModel.getInstance().getMyProfile() == null) {
			// if myprofile doesn't exist => error
			this.showMessage(Resources.StringResources.SERVICE_ERROR);
		} else {
			// add
			(new AddMyFunctionTask(this.getMyFunction(), this.getBaseActivity())).executeAsync(new Task.ITaskListener<Void>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(Void result) {
					// The toast uses the activity context before finish, so it stays visible after
					// the screen closes.
					Toast.makeText(getBaseActivity(), Resources.StringResources.FUNCTION_ADDED, Toast.LENGTH_LONG).show();
					getBaseActivity().setResult(Activity.RESULT_OK);
					getBaseActivity().finish();
				}

				@Override
				public void onError(Exception error) {
					// if myprofile doesn't exist => error
					if (LoginModel.getInstance().getMyProfile() == null) {
						showMessage(Resources.StringResources.SERVICE_ERROR);
					}
				}

				@Override
				public void onCancel() {
					getBaseActivity().finish();
				}

			});
		}
	}

	/**
	 * Save function to myprofile if everyrhing is OK
	 */
	private void save() {
		// The flow mirrors add, but through UpdateMyFunctionTask. On success the host finishes
		// without any result code being set, and cancel leaves the screen open.
		if (LoginModel.getInstance().getMyProfile() == null) {
			// if myprofile doesn't exist => error
			this.showMessage(Resources.StringResources.SERVICE_ERROR);
		} else {
			// update
			(new UpdateMyFunctionTask(this.getMyFunction(), this.getBaseActivity())).executeAsync(new Task.ITaskListener<Void>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(Void result) {
					getBaseActivity().finish();
					Toast.makeText(getBaseActivity(), Resources.StringResources.FUNCTION_SAVED, Toast.LENGTH_LONG).show();
				}

				@Override
				public void onError(Exception error) {
					LoginModel.getInstance().getMyProfile();
				}

				@Override
				public void onCancel() {
				}

			});
		}
	}

	/**
	 * Add / instanciate view for all parameters
	 */
	private void fillMyParameters() {
		// Clearing first stops repeated redisplays from stacking duplicate rows.
		this.llMyParameters.removeAllViews();

		View itemView = null;
		// Each parameter gets a builder chosen by its type. IDENTIFIER, NAME and EMAIL share the
		// plain text row, and the four social types share the service row.
		for (final MyParameter myParameter : this.getMyFunction().getParameters()) {

			switch (myParameter.getType()) {
			case IDENTIFIER:
			case NAME:
			case EMAIL:
				itemView = this.getMyParameterDefaultView(myParameter);
				break;
			case URL:
				itemView = this.getMyParameterUrlView(myParameter);
				break;
			case LOCATION:
				itemView = this.getMyParameterLocationView(myParameter);
				break;
			case FACEBOOK:
			case GOOGLEPLUS:
			case LINKEDIN:
			case TWITTER:
				itemView = this.getMyParameterServiceView(myParameter);
				break;
			case TEXTAREA:
				itemView = this.getMyParameterTextareaView(myParameter);
				break;
			default:
				// bad type
				break;
			}

			// add view in layout (if exists)
			if (itemView != null) {
				// Each row is appended in the parameter list's order.
				this.llMyParameters.addView(itemView);
			}

		}

	}

	/**
	 * Get default view (text or email)
	 */
	private View getMyParameterDefaultView(final MyParameter myParameter) {
		View itemView = this.layoutInflater.inflate(R.layout.my_parameter_default_item, null);

		TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
		final EditText etValue = (EditText) itemView.findViewById(R.id.etValue);
		tvName.setText(myParameter.getLabel());
		// setText runs before the watcher is attached, so filling the initial value does not write
		// back into the parameter.
		etValue.setText(myParameter.getValue());
		// On every change the whole current text is copied into the parameter. The model is
		// therefore always in step with the field, and nothing has to be collected before add or
		// save.
		etValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				myParameter.setValue(etValue.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Only EMAIL reaches a special case from fillMyParameters. It switches the field to an
		// email-address text input; the other types keep the layout's input type.
		switch (myParameter.getType()) {
		case EMAIL:
			etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			break;
		case URL:
			etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
			break;
		default:
			break;
		}

		return itemView;
	}

	/**
	 * Get url view
	 */
	private View getMyParameterUrlView(final MyParameter myParameter) {
		View itemView = this.layoutInflater.inflate(R.layout.my_parameter_url_item, null);

		TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
		final EditText etValue = (EditText) itemView.findViewById(R.id.etValue);
		ImageView ivLink = (ImageView) itemView.findViewById(R.id.ivLink);

		tvName.setText(myParameter.getLabel());

		// Here the watcher is attached before setText. Filling the field therefore passes through
		// onTextChanged and writes the same text back into the parameter.
		String value = myParameter.getValue();
		etValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				myParameter.setValue(etValue.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etValue.setText(value);

		// The touch listener consumes only ACTION_DOWN, opening the web fragment with the current
		// value; every other action returns false. The chosen URL returns through onActivityResult
		// under CALL_EXTRA_URL.
		ivLink.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean result = false;
				if (event != null) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						result = true;

						showWebActivity(myParameter);
					}
				}
				return result;
			}
		});

		return itemView;
	}

	/**
	 * Get location view
	 */
	private View getMyParameterLocationView(final MyParameter myParameter) {
		// The field shows the GeoPoint's name rather than raw coordinates. The value is replaced
		// only by the location screen's result.
		GeoPoint geoPoint = myParameter.getGeoPointValue();

		View itemView = this.layoutInflater.inflate(R.layout.my_parameter_location_item, null);

		TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
		final EditText etValue = (EditText) itemView.findViewById(R.id.etValue);
		tvName.setText(myParameter.getLabel());
		etValue.setText(geoPoint.getName());
		// Touching the field opens the location picker on ACTION_DOWN and returns true, so that
		// event is consumed instead of only moving the cursor.
		etValue.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean result = false;
				if (event != null) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						result = true;

						showLocationActivity(myParameter);
					}
				}
				return result;
			}
		});
		// block keyboard input, the value is chosen on the location screen
		etValue.setKeyListener(new NumberKeyListener() {

			@Override
			public int getInputType() {
				// TYPE_NULL reports the field as taking no typed input.
				return InputType.TYPE_NULL;
			}

			@Override
			protected char[] getAcceptedChars() {
				// With an empty accepted-character array, NumberKeyListener accepts no key, so
				// hardware keys cannot change the text either.
				return new char[] {};
			}
		});

		return itemView;
	}

	/**
	 * Get textarea view
	 */
	private View getMyParameterTextareaView(final MyParameter myParameter) {
		// This is the same row as the plain text row but with the textarea layout and no change of
		// input type. Edits are copied into the parameter in the same way.
		View itemView = this.layoutInflater.inflate(R.layout.my_parameter_textarea_item, null);

		TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
		final EditText etValue = (EditText) itemView.findViewById(R.id.etValue);
		tvName.setText(myParameter.getLabel());
		etValue.setText(myParameter.getValue());
		etValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				myParameter.setValue(etValue.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		return itemView;
	}

	/**
	 * Get service view
	 */
	private View getMyParameterServiceView(final MyParameter myParameter) {
		// Each social type looks up the linked service of matching token type. If one is linked,
		// its value is copied into the parameter, a connected label is shown and the configure
		// button is hidden. If not, the button is shown. The click listener is attached in both
		// cases.
		View itemView = this.layoutInflater.inflate(R.layout.my_parameter_service_item, null);

		Button btnConfigure = (Button) itemView.findViewById(R.id.btnConfigure);
		TextView tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);

		ServiceDataRO serviceData = null;
		switch (myParameter.getType()) {
		case FACEBOOK:
			serviceData = LoginModel.getInstance().getMyService(ServiceDataRO.TokenTypeRO.FACEBOOK);
			if (serviceData != null) {
				// For FACEBOOK, GOOGLEPLUS and LINKEDIN the parameter receives the service
				// identifier. TWITTER uses the service name instead.
				myParameter.setValue(serviceData.getIdentifier());

				tvInfo.setVisibility(View.VISIBLE);
				tvInfo.setText(Resources.StringResources.SOCIAL_CONNECTED(serviceData.getName()));

				btnConfigure.setVisibility(View.GONE);
			} else {
				tvInfo.setVisibility(View.GONE);

				btnConfigure.setVisibility(View.VISIBLE);
			}
			// The chain runs in this order: fetch the service data, then store it with
			// AddServiceDataTask, then refresh the account with CheckMyAccountTask, then call
			// displayMyFunction. The redisplay rebuilds this row, which reads LoginModel again to
			// pick up the newly linked service.
			btnConfigure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// get facebook data
					GetFacebookServiceDataTask task = new GetFacebookServiceDataTask(getBaseActivity(), new GetFacebookServiceDataTask.GetFacebookServiceDataTaskListener() {

						@Override
						public void onOK(ServiceDataRO serviceData) {
							// add service data
							AddServiceDataTask task = new AddServiceDataTask(getBaseActivity(), serviceData);
							task.executeAsync(new Task.ITaskListener<Void>() {

								@Override
								public void onStart() {
								}

								// Errors from storing the service data are dropped silently, so
								// the row stays unlinked and no message is shown.
								@Override
								public void onError(Exception error) {
								}

								@Override
								public void onCancel() {
								}

								@Override
								public void onSuccess(Void result) {
									// refresh account
									CheckMyAccountTask checkTask = new CheckMyAccountTask(getBaseActivity());
									// The account check shows progress and errors and can be
									// cancelled. Cancelling steps back one fragment, and an error
									// shows the service message.
									checkTask.setErrorVisible(true);
									checkTask.setProgressCancelable(true);
									checkTask.setProgressVisible(true);
									checkTask.executeAsync(new Task.ITaskListener<Void>() {

										@Override
										public void onStart() {
										}

										@Override
										public void onSuccess(Void result) {
											displayMyFunction();
										}

										@Override
										public void onError(Exception error) {
											showMessage(Resources.StringResources.SERVICE_ERROR);
										}

										@Override
										public void onCancel() {
											getBaseActivity().backFragment();
										}

									});
								}
							});
						}

						// A failed fetch leaves the row unchanged without any message.
						@Override
						public void onError(Exception error) {
						}
					});
					task.execute();
				}
			});
			break;
		case TWITTER:
			serviceData = LoginModel.getInstance().getMyService(ServiceDataRO.TokenTypeRO.TWITTER);
			if (serviceData != null) {
				// Twitter's parameter value is the service name, which differs from the identifier
				// used by the other three services.
				myParameter.setValue(serviceData.getName());

				tvInfo.setVisibility(View.VISIBLE);
				tvInfo.setText(Resources.StringResources.SOCIAL_CONNECTED(serviceData.getName()));

				btnConfigure.setVisibility(View.GONE);
			} else {
				tvInfo.setVisibility(View.GONE);

				btnConfigure.setVisibility(View.VISIBLE);
			}
			// The flow is the same as the Facebook chain, except that it uses the Twitter fetch
			// task.
			btnConfigure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// get twitter data
					GetTwitterServiceDataTask task = new GetTwitterServiceDataTask(getBaseActivity(), new GetTwitterServiceDataTask.GetTwitterServiceDataTaskListener() {

						@Override
						public void onOK(ServiceDataRO serviceData) {
							// add service data
							AddServiceDataTask task = new AddServiceDataTask(getBaseActivity(), serviceData);
							task.executeAsync(new Task.ITaskListener<Void>() {

								@Override
								public void onStart() {
								}

								@Override
								public void onError(Exception error) {
								}

								@Override
								public void onCancel() {
								}

								@Override
								public void onSuccess(Void result) {
									// refresh account
									CheckMyAccountTask checkTask = new CheckMyAccountTask(getBaseActivity());
									checkTask.setErrorVisible(true);
									checkTask.setProgressCancelable(true);
									checkTask.setProgressVisible(true);
									checkTask.executeAsync(new Task.ITaskListener<Void>() {

										@Override
										public void onStart() {
										}

										@Override
										public void onSuccess(Void result) {
											displayMyFunction();
										}

										@Override
										public void onError(Exception error) {
											showMessage(Resources.StringResources.SERVICE_ERROR);
										}

										@Override
										public void onCancel() {
											getBaseActivity().backFragment();
										}

									});
								}
							});
						}

						@Override
						public void onError(Exception error) {
						}
					});
					task.execute();
				}
			});
			break;
		case GOOGLEPLUS:
			serviceData = LoginModel.getInstance().getMyService(ServiceDataRO.TokenTypeRO.GOOGLEPLUS);
			if (serviceData != null) {
				myParameter.setValue(serviceData.getIdentifier());

				tvInfo.setVisibility(View.VISIBLE);
				tvInfo.setText(Resources.StringResources.SOCIAL_CONNECTED(serviceData.getName()));

				btnConfigure.setVisibility(View.GONE);
			} else {
				tvInfo.setVisibility(View.GONE);

				btnConfigure.setVisibility(View.VISIBLE);
			}
			// The flow is the same as the Facebook chain, except that it uses the Google+ fetch
			// task.
			btnConfigure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// get google+ data
					GetGoogleplusServiceDataTask task = new GetGoogleplusServiceDataTask(getBaseActivity(), new GetGoogleplusServiceDataTask.GetGoogleplusServiceDataTaskListener() {

						@Override
						public void onOK(ServiceDataRO serviceData) {
							// add service data
							AddServiceDataTask task = new AddServiceDataTask(getBaseActivity(), serviceData);
							task.executeAsync(new Task.ITaskListener<Void>() {

								@Override
								public void onStart() {
								}

								@Override
								public void onError(Exception error) {
								}

								@Override
								public void onCancel() {
								}

								@Override
								public void onSuccess(Void result) {
									// refresh account
									CheckMyAccountTask checkTask = new CheckMyAccountTask(getBaseActivity());
									checkTask.setErrorVisible(true);
									checkTask.setProgressCancelable(true);
									checkTask.setProgressVisible(true);
									checkTask.executeAsync(new Task.ITaskListener<Void>() {

										@Override
										public void onStart() {
										}

										@Override
										public void onSuccess(Void result) {
											displayMyFunction();
										}

										@Override
										public void onError(Exception error) {
											showMessage(Resources.StringResources.SERVICE_ERROR);
										}

										@Override
										public void onCancel() {
											getBaseActivity().backFragment();
										}

									});
								}
							});
						}

						@Override
						public void onError(Exception error) {
						}
					});
					task.execute();
				}
			});
			break;
		case LINKEDIN:
			serviceData = LoginModel.getInstance().getMyService(ServiceDataRO.TokenTypeRO.LINKEDIN);
			if (serviceData != null) {
				myParameter.setValue(serviceData.getIdentifier());

				tvInfo.setVisibility(View.VISIBLE);
				tvInfo.setText(Resources.StringResources.SOCIAL_CONNECTED(serviceData.getName()));

				btnConfigure.setVisibility(View.GONE);
			} else {
				tvInfo.setVisibility(View.GONE);

				btnConfigure.setVisibility(View.VISIBLE);
			}
			// The flow is the same as the Facebook chain, except that it uses the LinkedIn fetch
			// task.
			btnConfigure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// get linkedin data
					GetLinkedinServiceDataTask task = new GetLinkedinServiceDataTask(getBaseActivity(), true, new GetLinkedinServiceDataTask.GetLinkedinServiceDataTaskListener() {

						@Override
						public void onOK(ServiceDataRO serviceData) {
							// add service data
							AddServiceDataTask task = new AddServiceDataTask(getBaseActivity(), serviceData);
							task.executeAsync(new Task.ITaskListener<Void>() {

								@Override
								public void onStart() {
								}

								@Override
								public void onError(Exception error) {
								}

								@Override
								public void onCancel() {
								}

								@Override
								public void onSuccess(Void result) {
									// refresh account
									CheckMyAccountTask checkTask = new CheckMyAccountTask(getBaseActivity());
									checkTask.setErrorVisible(true);
									checkTask.setProgressCancelable(true);
									checkTask.setProgressVisible(true);
									checkTask.executeAsync(new Task.ITaskListener<Void>() {

										@Override
										public void onStart() {
										}

										@Override
										public void onSuccess(Void result) {
											displayMyFunction();
										}

										@Override
										public void onError(Exception error) {
											showMessage(Resources.StringResources.SERVICE_ERROR);
										}

										@Override
										public void onCancel() {
											getBaseActivity().backFragment();
										}

									});
								}
							});
						}

						@Override
						public void onError(Exception error) {
						}
					});
					task.execute();
				}
			});
			break;
		// fillMyParameters sends only the four social types here, so this branch is never taken
		// from there. It returns the row with the button and label in their layout state.
		default:
			// impossible
			break;
		}

		return itemView;
	}

	/**
	 * Display address screen to choose address
	 */
	private void showLocationActivity(MyParameter myParameter) {
		// The current place name is passed as the initial text, and the parameter name is passed
		// as the tag. The tag is returned with the result so onActivityResult can find which
		// parameter to update.
		GeoPoint geoPoint = myParameter.getGeoPointValue();
		SelectLocationActivity.showActivityForResult(this.getBaseActivity(), CALL_EXTRA_LOCATION, Resources.StringResources.CONFIGURE_ADDRESS, geoPoint.getName(), InformationsContentConfiguration.LocationType.ADDRESS, myParameter.getName());
	}

	/**
	 * Display web site
	 */
	private void showWebActivity(MyParameter myParameter) {
		// The fragment receives the current URL, the parameter name as its tag, and
		// CALL_EXTRA_URL, so the reply can be routed back to the matching parameter.
		WebFragment fragment = WebFragment.getFragment(CALL_EXTRA_URL, Resources.StringResources.CONFIGURE_ADDRESS, myParameter.getValue(), myParameter.getName(), true);
		this.getBaseActivity().showFragment(fragment, true, true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent is ignored. Otherwise the branch is chosen by comparing resultCode with
		// the two call codes.
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			if (resultCode == CALL_EXTRA_LOCATION) {
				GeoPoint geoPointValue = null;
				// If the picker returns no location, geoPointValue stays null and that null is
				// stored in the parameter.
				if (SelectLocationActivity.getResultFromIntent(data) != null) {
					geoPointValue = SelectLocationActivity.getResultFromIntent(data).toGeoPoint();
				}
				String parameterName = SelectLocationActivity.getTagFromIntent(data);
				// The parameter is found by the tag returned from the picker. The redisplay that
				// follows rebuilds the rows, so the location field shows the new place name.
				this.getMyFunction().getMyParameter(parameterName).setValue(geoPointValue);

				// update ui
				this.displayMyFunction();
			} else if (resultCode == CALL_EXTRA_URL) {
				String url = WebFragment.getResultFromIntent(data);
				String parameterName = WebFragment.getTagFromIntent(data);
				// The returned URL string replaces the parameter's value. The rebuilt URL row then
				// shows it, and its watcher writes the same text back.
				this.getMyFunction().getMyParameter(parameterName).setValue(url);

				// update ui
				this.displayMyFunction();
			}
		}
	}
}
