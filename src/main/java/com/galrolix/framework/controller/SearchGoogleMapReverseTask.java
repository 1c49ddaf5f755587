package com.galrolix.framework.controller;

import android.app.Activity;

import com.galrolix.framework.model.vo.GoogleMapsResult;
import com.galrolix.framework.service.MapService;
import com.google.gson.Gson;

/**
 * Finds the addresses at a position through the Google Maps geocoding service. The result is
 * null when the service gives no answer. It works in any activity (the subscription screens are
 * not BaseActivities).
 */
public class SearchGoogleMapReverseTask extends Task<GoogleMapsResult> {

	private final double latitude;
	private final double longitude;

	public SearchGoogleMapReverseTask(double latitude, double longitude, Activity context) {
		super(context);
		this.latitude = latitude;
		this.longitude = longitude;

		setProgressVisible(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	public GoogleMapsResult executeTask() throws Exception {
		return new Gson().fromJson(MapService.searchGoogleMapReverse(latitude, longitude), GoogleMapsResult.class);
	}
}
