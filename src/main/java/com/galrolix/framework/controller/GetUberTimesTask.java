/*
 * Fetches ride time estimates for one position using the configured server token, and adds to each
 * entry a readable duration in whole minutes; it is flagged to work on guest and runs without the
 * error display.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.service.UberService;
import com.galrolix.framework.service.ro.uber.UberTimesResult;
import com.galrolix.framework.service.ro.uber.UberTimesResult.UberTimeRO;
import com.galrolix.framework.utils.Resources;

public class GetUberTimesTask extends BaseTask<UberTimesResult> {

	
	private Double latitude;
	private Double longitude;


	public GetUberTimesTask(final BaseActivity context, final Double latitude, final Double longitude) {
		super(context);
		this.setWorkOnGuest(true);
		this.setErrorVisible(false);
		
		this.latitude = latitude;
		this.longitude = longitude;
	}


	@Override
	public UberTimesResult executeTask() throws Exception {
		UberTimesResult uberTimesResult = UberService.getUberTimesFromLatitudeAndLongitude(this.latitude, this.longitude, GalrolixApp.getInstance().getConfiguration().getUberServerToken());
		
		for (UberTimeRO uberTimeRO : uberTimesResult.uberTimeROs) {
			// The estimate is in seconds and integer division drops the remainder: 150 seconds
			// gives 2, shown as "2" followed by a space and the MIN string resource.
			Integer estimateMinute = uberTimeRO.estimate.intValue() / 60;
			uberTimeRO.estimateTime = Integer.toString(estimateMinute) + " " + Resources.StringResources.MIN;
		}
		
		return uberTimesResult;
	}
}
