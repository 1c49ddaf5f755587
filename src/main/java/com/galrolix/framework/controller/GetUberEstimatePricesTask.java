/*
 * Adds price estimates to a list of ride time estimates. It fetches prices for a start and end
 * point with the configured server token, and copies each price onto the time entries with the
 * same product id, changing the caller's list in place. It is flagged to work on guest and runs
 * without the error display.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.service.UberService;
import com.galrolix.framework.service.ro.uber.UberEstimatePricesResult;
import com.galrolix.framework.service.ro.uber.UberEstimatePricesResult.UberEstimatePriceRO;
import com.galrolix.framework.service.ro.uber.UberTimesResult.UberTimeRO;

import java.util.List;

public class GetUberEstimatePricesTask extends BaseTask<List<UberTimeRO>> {

	
	private List<UberTimeRO> uberTimeROs;
	private Double startLatitude;
	private Double startLongitude;
	private Double endLatitude;
	private Double endLongitude;


	public GetUberEstimatePricesTask(List<UberTimeRO> uberTimeROs, Double startLatitude, Double startLongitude, Double endLatitude, Double endLongitude, BaseActivity context) {
		super(context);
		this.setWorkOnGuest(true);
		this.setErrorVisible(false);
		
		this.uberTimeROs = uberTimeROs;
		this.startLatitude = startLatitude;
		this.startLongitude = startLongitude;
		this.endLatitude = endLatitude;
		this.endLongitude = endLongitude;
	}


	@Override
	public List<UberTimeRO> executeTask() throws Exception {
		List<UberTimeRO> result;

		// A null time list is returned as null and the price service is not called.
		if (this.uberTimeROs == null) {
			result = this.uberTimeROs;
		} else {
			UberEstimatePricesResult uberEstimatePricesResult = UberService.getUberEstimatePrices(this.startLatitude, this.startLongitude, this.endLatitude, this.endLongitude, GalrolixApp.getInstance().getConfiguration().getUberServerToken());
			if (uberEstimatePricesResult != null) {
				
				// Nested scan over prices and times: every time entry whose product id equals a
				// price's product id gets that price, and time entries with no matching price keep
				// their old estimatePrice.
				for (UberEstimatePriceRO uberEstimatePriceRO : uberEstimatePricesResult.uberEstimatePriceROs) {
					for (UberTimeRO uberTimeRO : this.uberTimeROs) {
						if (uberEstimatePriceRO.productId.equals(uberTimeRO.productId)) {
							uberTimeRO.estimatePrice = uberEstimatePriceRO.estimatePrice;
						}
					}
				}
				
				
				// The same list instance passed to the constructor is returned, now holding the
				// prices.
				result = this.uberTimeROs;
			} else {
				result = null;
			}
		}
		
		return result;
	}
	


}
