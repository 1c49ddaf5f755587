package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.GoogleMapsResult;
import com.galrolix.framework.service.MapService;
import com.google.gson.Gson;

/**
 * Geocodes an address through the Google Maps geocoding service. The result is null when the
 * service gives no answer.
 */
public class SearchGoogleMapTask extends BaseTask<GoogleMapsResult> {

	private final String address;

	public SearchGoogleMapTask(BaseActivity context, String address) {
		super(context);
		this.address = address;

		setLoadingVisible(true);
		setProgressVisible(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	public GoogleMapsResult executeTask() throws Exception {
		return new Gson().fromJson(MapService.searchGoogleMap(address), GoogleMapsResult.class);
	}
}
