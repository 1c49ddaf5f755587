package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.GoogleMapsResult;
import com.galrolix.framework.service.MapService;
import com.google.gson.Gson;

/**
 * Looks up the cities matching a name through the Google Maps geocoding service. The result is
 * null when the service gives no answer.
 */
public class SearchGoogleMapCitiesTask extends BaseTask<GoogleMapsResult> {

	private final String city;

	public SearchGoogleMapCitiesTask(BaseActivity context, String city) {
		super(context);
		this.city = city;

		setLoadingVisible(true);
		setProgressVisible(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	public GoogleMapsResult executeTask() throws Exception {
		return new Gson().fromJson(MapService.searchGoogleMapCity(city), GoogleMapsResult.class);
	}
}
