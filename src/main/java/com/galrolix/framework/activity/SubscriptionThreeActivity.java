/*
 * Collects the subscriber's address for the subscription held in SubscriptionModel. The location
 * field cannot be typed into; touching it opens SelectLocationActivity, and onActivityResult
 * writes the chosen location to the model and the field. The geolocation button reverse-geocodes
 * the current device position and keeps the first address found. The model is the shared state, so
 * an address chosen earlier fills the field when the screen is created again.
 */
package com.galrolix.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galrolix.framework.R;
import com.galrolix.framework.configuration.InformationsContentConfiguration;
import com.galrolix.framework.controller.SearchGoogleMapReverseTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.GoogleMapsResult;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.List;

public class SubscriptionThreeActivity extends Activity {
	
	/**
	 * Request code passed to SelectLocationActivity and matched in onActivityResult.
	 */
	private static final int CALL_EXTRA_LOCATION = 10;
	
	private EditText etLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscription3);
		
		etLocation = (EditText)findViewById(R.id.etLocation);
		// Block keyboard input: the location is chosen through SelectLocationActivity
		etLocation.setKeyListener(new NumberKeyListener() {

			@Override
			public int getInputType() {
				return 0;
			}

			@Override
			protected char[] getAcceptedChars() {
				return new char[0];
			}
		});
		
		etLocation.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent me) {
				// Only ACTION_DOWN opens the picker and consumes the event, so the picker opens
				// once per touch. The current field text is passed as the starting query.
				if (me != null && me.getAction() == MotionEvent.ACTION_DOWN) {
					SelectLocationActivity.showActivityForResult(SubscriptionThreeActivity.this, CALL_EXTRA_LOCATION, 
							Resources.StringResources.CONFIGURE_ADDRESS, 
							etLocation.getText().toString(), InformationsContentConfiguration.LocationType.ADDRESS, null);
					return true;
				} else {
					return false;
				}
			}
		});
		
		// Pre-fills the field from the model so a returning user sees the address chosen before.
		Location location = SubscriptionModel.getInstance().getSubscription().getLocation();
		if (location != null) {
			etLocation.setText(location.getQuery());
		}
		
		Button btValid = (Button)findViewById(R.id.btValid);
		btValid.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				valid();
			}
		});	
		
		Button btGeoloc = (Button)findViewById(R.id.btGeoloc);
		btGeoloc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				android.location.Location currentLocation = LocationService.getInstance().getCurrentLocation();
				// getCurrentLocation gives null when no position is available; the GPS error alert
				// is shown and no geocoding request is sent.
				if(currentLocation == null){
		        	Util.createAlertDialog(SubscriptionThreeActivity.this, Resources.StringResources.GPS_ERROR).show();
		        } else {
					new SearchGoogleMapReverseTask(currentLocation.getLatitude(), currentLocation.getLongitude(), SubscriptionThreeActivity.this).executeAsync(new Task.ITaskListener<GoogleMapsResult>() {
						
						@Override
						public void onStart() {
						}
						
						@Override
						public void onSuccess(GoogleMapsResult result) {
							if (result != null) {
				        		List<Location> locations = result.toAddressLocationList();
				        		// Only the first address is used; a null result or an empty list
				        		// leaves both the model and the field unchanged, and onError takes
				        		// no action.
				        		if (locations != null && !locations.isEmpty()) {
				        			SubscriptionModel.getInstance().getSubscription().setLocation(locations.get(0));
				        			etLocation.setText(SubscriptionModel.getInstance().getSubscription().getLocation().getQuery());
				        		}
				        	}
						}
						
						@Override
						public void onError(Exception e) {
						}
						
						@Override
						public void onCancel() {
						}
					});
		        }
			}
		});		
	}
	
	private void valid() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Null data, as when the picker closes without setting a result, leaves the model
		// untouched. With data, a null location clears both the model's location and the field.
		if (data != null && requestCode == CALL_EXTRA_LOCATION) {
			Location location = SelectLocationActivity.getResultFromIntent(data);
			SubscriptionModel.getInstance().getSubscription().setLocation(location);
			if (location != null) {
				etLocation.setText(SubscriptionModel.getInstance().getSubscription().getLocation().getQuery());
			} else {
				etLocation.setText("");
			}
		}
	}
	
	public static void showActivity(Activity activity) {
        if (activity != null) {
	        Intent intent = new Intent(activity, SubscriptionThreeActivity.class);
	        // Starts the activity for a result with request code 1, which the caller's
	        // onActivityResult receives. Unlike the other screens' showActivity, it sets no flags
	        // and does not finish the caller.
	        activity.startActivityForResult(intent, 1);
        }
    }

}
