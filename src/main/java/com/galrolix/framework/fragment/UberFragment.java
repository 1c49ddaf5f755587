/*
 * Builds in code a promo text and a list of ride products. load reads the current location; with
 * one, it gets pickup times for that point, then price estimates from there to the configured
 * default place. It keeps the priced list, or the times alone when there are no prices. bind shows
 * a GPS error without a location, an empty message without rows, and one row per product
 * otherwise. Tapping a row opens a ride deep link for that product, and the right navigation
 * button reloads everything through refreshData.
 */
package com.galrolix.framework.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetUberEstimatePricesTask;
import com.galrolix.framework.controller.GetUberTimesTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.service.ro.uber.UberTimesResult.UberTimeRO;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Ride home with Uber: the Uber products near the user with their pickup time and their price to
 * the configured default place. A product opens the Uber application with the ride filled in; the
 * navigation bar button refreshes the estimates.
 */
public class UberFragment extends BaseFragment<Void> {

	/**
	 * Package whose store page is opened when no application handles the ride link.
	 */
	private static final String UBER_PACKAGE = "com.ubercab";

	private ListView lvProducts;
	private List<UberTimeRO> products;
	private boolean locationKnown;

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	public void init() {
		LinearLayout llMain = (LinearLayout) getContent();
		TextView tvPromo = new TextView(getActivity());
		tvPromo.setText(Resources.StringResources.UBER_FRAGMENT_MESSAGE_PROMO);
		llMain.addView(tvPromo);
		lvProducts = new ListView(getActivity());
		// The list takes the remaining space below the promo text.
		llMain.addView(lvProducts, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions match products because bind adds exactly one row per product, in list
				// order.
				requestRide(products.get(position));
			}
		});

		rightButtonAction = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshData();
			}
		};
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.UBER);
		setAnalyticsViewName("Uber");
	}

	@Override
	public void load() throws Exception {
		android.location.Location current = LocationService.getInstance().getCurrentLocation();
		// locationKnown lets bind tell a missing location apart from an empty result, since
		// products is null in both cases.
		locationKnown = current != null;
		// Reset on every load, so a refresh without a location does not keep the rows of an
		// earlier one.
		products = null;
		if (locationKnown) {
			// Both requests run one after the other inside load; the price request takes the times
			// list as its input.
			List<UberTimeRO> times = new GetUberTimesTask(getBaseActivity(), current.getLatitude(), current.getLongitude()).execute().uberTimeROs;
			Location destination = GalrolixApp.getInstance().getConfiguration().getUberDefaultLocation();
			List<UberTimeRO> priced = new GetUberEstimatePricesTask(times, current.getLatitude(), current.getLongitude(),
					destination.getLatitude(), destination.getLongitude(), getBaseActivity()).execute();
			// Without prices the pickup times are still shown.
			products = priced != null ? priced : times;
		}
	}

	@Override
	public void bind() {
		if (!locationKnown) {
			showMessage(Resources.StringResources.GPS_ERROR);
			return;
		}
		List<String> rows = new ArrayList<String>();
		if (products != null) {
			for (UberTimeRO product : products) {
				// Each row reads "name - time - price", and the price part is omitted when it is
				// null.
				rows.add(product.displayName + " - " + product.estimateTime + (product.estimatePrice != null ? " - " + product.estimatePrice : ""));
			}
		}
		// This covers both a null list and a list without products.
		if (rows.isEmpty()) {
			showMessage(Resources.StringResources.FEED_EMPTY);
			return;
		}
		lvProducts.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
	}

	/**
	 * Opens the Uber application on the ride from here to the default place, or its store page when
	 * it is not installed.
	 */
	private void requestRide(UberTimeRO product) {
		Location destination = GalrolixApp.getInstance().getConfiguration().getUberDefaultLocation();
		// The link asks for a pickup at the user's location, a drop-off at the default place's
		// coordinates labelled with its query, and the chosen product.
		Uri uri = new Uri.Builder().scheme("uber").authority("")
				.appendQueryParameter("client_id", GalrolixApp.getInstance().getConfiguration().getUberClientId())
				.appendQueryParameter("action", "setPickup")
				.appendQueryParameter("pickup", "my_location")
				.appendQueryParameter("dropoff[latitude]", String.valueOf(destination.getLatitude()))
				.appendQueryParameter("dropoff[longitude]", String.valueOf(destination.getLongitude()))
				.appendQueryParameter("dropoff[nickname]", destination.getQuery())
				.appendQueryParameter("product_id", product.productId)
				.build();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			Util.openAndroidMarket(UBER_PACKAGE);
		}
	}

	@Override
	public String getTitle() {
		return Resources.StringResources.GO_BACK_HOME;
	}

	public static UberFragment createFragment() {
		return new UberFragment();
	}
}
