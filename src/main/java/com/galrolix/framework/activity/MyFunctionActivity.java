/*
 * Shows an editor for the parameters of one function. The function comes from the catalog by
 * function id, or from the signed-in profile by instance id, both read from the launch intent.
 * getMyFunction resolves it once and caches it, so building rows, handling edits and handling
 * picker results all work on the same object. fillMyParameters rebuilds one row per parameter,
 * choosing a builder by parameter type. Text rows write each change back into their parameter.
 * Location rows open a location picker, and its result is stored in the matching parameter before
 * the rows are rebuilt.
 */
package com.galrolix.framework.activity;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.configuration.InformationsContentConfiguration.LocationType;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MyFunctionModel;
import com.galrolix.framework.model.vo.GeoPoint;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.model.vo.MyParameter;
import com.galrolix.framework.model.vo.MyParameterType;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.utils.Resources.StringResources;

public class MyFunctionActivity extends BaseActivity{
	
	/**
	 * Extra keys for the launch intent; EXTRA_REQUEST_CODE holds the caller's request code so
	 * valid can send it back as the result code.
	 */
	private static final String EXTRA_REQUEST_CODE = "requestCode";
	private static final String EXTRA_FUNCTION_INSTANCE_ID = "functionInstanceId";
	private static final String EXTRA_FUNCTION_ID = "functionId";
	/**
	 * Request code given to the location picker.
	 */
	private static final int CALL_EXTRA_LOCATION = 10;
	private static final int CALL_EXTRA_URL = 11;
	
	/**
	 * Null until getMyFunction resolves it, and stays null when neither id extra is present or the
	 * lookup finds nothing.
	 */
	private MyFunction myFunction;
	private LayoutInflater layoutInflater;
	
	private enum DisplayMode {
		ADD,
		EDIT
	}
	
	/**
	 * ADD for a catalog function with no instance id yet, EDIT for a saved instance, null when no
	 * function resolved.
	 */
	protected DisplayMode getDisplayMode(){
		return getMyFunction() == null ? null : getMyFunction().getFunctionInstanceId() == null ? DisplayMode.ADD : DisplayMode.EDIT;
	}
	
	/**
	 * A function id takes precedence over an instance id, and -1 means the extra is absent. For
	 * example, extras {functionId=5} give a catalog lookup of 5, while {functionInstanceId=9}
	 * alone gives a profile lookup of 9. A null lookup result is not cached, so the next call
	 * looks it up again.
	 */
	protected MyFunction getMyFunction(){
		if(myFunction == null){
			long functionId = getIntent().getLongExtra(EXTRA_FUNCTION_ID, -1);
			if(functionId != -1){
				myFunction = MyFunctionModel.getInstance().getFunctionFromCatalog(functionId);
			}else{
				long myFunctionInstanceId = getIntent().getLongExtra(EXTRA_FUNCTION_INSTANCE_ID, -1);
				if(myFunctionInstanceId != -1){
					myFunction = MyFunctionModel.getInstance().getMyFunction(LoginModel.getInstance().getMyProfile(), myFunctionInstanceId);
				}
			} 
		}
		return myFunction;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.my_function);
		
		// Kept so that every row builder inflates with the same inflater.
		layoutInflater = LayoutInflater.from(this);
		
		displayMyFunction();
	}
	
	/**
	 * Runs on create and again after each location result; with no function there is nothing to
	 * edit, so the screen closes.
	 */
	protected void displayMyFunction(){
		if(getMyFunction() == null){
			finish();
		}else{
			fillMyParameters();
		}
	}
	
	
	private void fillMyParameters(){
		LinearLayout llMyParameters = (LinearLayout)findViewById(R.id.llMyParameters);
		// Needed because this runs again after each location pick; without it the rows would be
		// appended a second time.
		llMyParameters.removeAllViews();
		for(MyParameter myParameter : getMyFunction().getParameters()){
			View child = null;
			// Parameter types not listed here get no row, and their values are left as they are.
			switch (myParameter.getType()) {
			case IDENTIFIER:
			case NAME:
			case EMAIL:
				child = getMyParameterDefaultView(myParameter);
				break;
			case URL:
				child = getMyParameterUrlView(myParameter);
				break;
			case LOCATION:
				child = getMyParameterLocationView(myParameter);
				break;
			case FACEBOOK:
				child = getMyParameterServiceView(myParameter);
				break;
			case TEXTAREA:
				child = getMyParameterTextareaView(myParameter);
				break;
			default:
				break;
			}
			if(child != null){
				llMyParameters.addView(child);
			}
		}
	}
	
	private View getMyParameterDefaultView(final MyParameter myParameter){
		View view = layoutInflater.inflate(R.layout.my_parameter_default_item, null);
		TextView tvName = (TextView)view.findViewById(R.id.tvName);
		final EditText etValue = (EditText)view.findViewById(R.id.etValue);
		
		tvName.setText(myParameter.getLabel());
		// The initial text is set before the watcher is attached, so filling the field does not
		// write back into the parameter.
		etValue.setText(myParameter.getValue());
		etValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Copies the whole field text on each change, so the parameter always matches what
				// is on screen.
				myParameter.setValue(etValue.getText().toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		switch(myParameter.getType()){
		case EMAIL:
			etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			break;
		case URL:
			etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
			break;
		default:
			break;
		}
		
		return view;
	}
	
	private View getMyParameterUrlView(final MyParameter myParameter){
		View view = layoutInflater.inflate(R.layout.my_parameter_url_item, null);
		TextView tvName = (TextView)view.findViewById(R.id.tvName);
		final EditText etValue = (EditText)view.findViewById(R.id.etValue);
		
		tvName.setText(myParameter.getLabel());
		etValue.setText(myParameter.getValue());
		// A press opens the web screen instead of placing the cursor; returning true consumes
		// ACTION_DOWN so the field does not take it.
		etValue.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event != null && event.getAction() == MotionEvent.ACTION_DOWN){
					showWebActivity(myParameter);
					return true;
				}
				return false;
			}
		});
		// Accepts no characters, so the field cannot be edited from the keyboard
		etValue.setKeyListener(new NumberKeyListener() {
			
			@Override
			protected char[] getAcceptedChars() {
				return new char[]{};
			}
			
			public int getInputType() {
			    return InputType.TYPE_NULL;
			};
		});
		
		return view;
	}
	
	private View getMyParameterLocationView(final MyParameter myParameter){
		// The row shows only the point's name; the value itself changes only through the picker
		// result in onActivityResult.
		GeoPoint geoPoint = myParameter.getGeoPointValue();
		View view = layoutInflater.inflate(R.layout.my_parameter_location_item, null);
		TextView tvName = (TextView)view.findViewById(R.id.tvName);
		final EditText etValue = (EditText)view.findViewById(R.id.etValue);
		
		tvName.setText(myParameter.getLabel());
		etValue.setText(geoPoint.getName());
		// Opening the picker on ACTION_DOWN means a single tap is enough, and returning true keeps
		// the field from gaining focus.
		etValue.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event != null && event.getAction() == MotionEvent.ACTION_DOWN){
					showLocationActivity(myParameter);
					return true;
				}
				return false;
			}
		});
		// Accepts no characters, so the field cannot be edited from the keyboard
		etValue.setKeyListener(new NumberKeyListener() {
			
			@Override
			protected char[] getAcceptedChars() {
				return new char[]{};
			}
			
			public int getInputType() {
			    return InputType.TYPE_NULL;
			};
		});
		
		return view;
	}
	
	private View getMyParameterTextareaView(final MyParameter myParameter){
		View view = layoutInflater.inflate(R.layout.my_parameter_textarea_item, null);
		TextView tvName = (TextView)view.findViewById(R.id.tvName);
		final EditText etValue = (EditText)view.findViewById(R.id.etValue);
		
		tvName.setText(myParameter.getLabel());
		etValue.setText(myParameter.getValue());
		etValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				myParameter.setValue(etValue.getText().toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		return view;
	}
	
	private View getMyParameterServiceView(final MyParameter myParameter){
		View view = layoutInflater.inflate(R.layout.my_parameter_service_item, null);
		Button btnConfigure = (Button)view.findViewById(R.id.btnConfigure);
		ServiceDataRO serviceDataRO = null;
		// For FACEBOOK, a linked service's identifier is copied into the parameter as soon as the
		// row is built, and the button shows the service name; with no linked service, the button
		// offers to configure one.
		switch(myParameter.getType()){
		case FACEBOOK:
			serviceDataRO = LoginModel.getInstance().getMyService(ServiceDataRO.TokenTypeRO.FACEBOOK);
			if(serviceDataRO == null){
				btnConfigure.setText(StringResources.SOCIAL_CONFIGURE);
			}else{
				myParameter.setValue(serviceDataRO.getIdentifier());
				btnConfigure.setText(StringResources.SOCIAL_CHANGE(serviceDataRO.getName()));
			}
			btnConfigure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			break;
		default:
			break;
		}
		return view;
	}
	
	private void showLocationActivity(MyParameter myParameter){
		GeoPoint geoPoint = myParameter.getGeoPointValue();
		// The parameter name is passed as the tag so that onActivityResult can tell which
		// parameter the chosen location belongs to.
		SelectLocationActivity.showActivityForResult(this, CALL_EXTRA_LOCATION, StringResources.CONFIGURE_ADDRESS, geoPoint.getName(), LocationType.ADDRESS, myParameter.getName());
	}
	
	private void showWebActivity(MyParameter myParameter){
	}
	
	private void valid(){
		Intent intent = new Intent();
		// Returns an empty intent, with the caller's request code as the result code, defaulting
		// to 0 when the extra is missing.
		setResult(getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0), intent);
		finish();
	}
	
	public static void showActivityForResult(Activity activity, MyFunction myFunction, int requestCode){
		if(activity != null){
			Intent intent = new Intent(activity, MyFunctionActivity.class);
			Bundle bundle = new Bundle();
			// An instance id selects the EDIT extras; otherwise the function id is sent for ADD.
			// The request code also goes into the extras so it can be echoed back.
			if(myFunction == null || myFunction.getFunctionInstanceId() == null){
				bundle.putLong(EXTRA_FUNCTION_ID, myFunction.getFunctionId());
			}else{
				bundle.putLong(EXTRA_FUNCTION_INSTANCE_ID, myFunction.getFunctionInstanceId());
			}
			bundle.putInt(EXTRA_REQUEST_CODE, requestCode);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the location picker's return only when it carries data.
		if(data != null && resultCode == CALL_EXTRA_LOCATION){
			GeoPoint geoPoint = null;
			// If there is no result, geoPoint stays null and null is stored as the parameter's
			// value.
			if(SelectLocationActivity.getResultFromIntent(data) != null){
				geoPoint = SelectLocationActivity.getResultFromIntent(data).toGeoPoint();
			}
			String parameterName= SelectLocationActivity.getTagFromIntent(data);
			// Finds the target parameter by the name that showLocationActivity sent as the tag.
			getMyFunction().getMyParameter(parameterName).setValue(geoPoint);
			// Rebuilds all rows so the location row shows the new point's name.
			displayMyFunction();
		}
	}
}
