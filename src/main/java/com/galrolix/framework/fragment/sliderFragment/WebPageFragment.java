/*
 * Extends WebFragment to show a web page with a right navigation button that opens the same URL in
 * the browser. onCreateView sets that button, shows the back button and selects PAGE_WEB
 * navigation. createFragment can tag the URL with utm_source before passing it to WebFragment and
 * storing it for the button.
 */
package com.galrolix.framework.fragment.sliderFragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.fragment.WebFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Util;

/**
 * A web page shown in the application, with a button opening it in the browser.
 */
public class WebPageFragment extends WebFragment {

	private static final String EXTRA_PAGE_URL = "pageUrl";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		rightButtonAction = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the stored URL, including any utm_source added by createFragment.
				Util.openWebsite(getParameter().getString(EXTRA_PAGE_URL), false);
			}
		};
		getBaseActivity().setShowBack(true);
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.PAGE_WEB);
		return rootView;
	}

	/**
	 * With withUTM, utm_source is set to the application key.
	 */
	public static WebPageFragment createFragment(String url, boolean withUTM) {
		if (withUTM) {
			// The parameter is appended: a URL whose query is "b=1" ends with "?b=1&utm_source="
			// followed by the application key.
			url = Uri.parse(url).buildUpon().appendQueryParameter("utm_source", GalrolixApp.getInstance().getApplicationKey()).build().toString();
		}
		Bundle parameter = WebFragment.createParameter(url, null, false, false);
		// The same URL is stored under its own key, so the browser button opens the page that is
		// shown.
		parameter.putString(EXTRA_PAGE_URL, url);
		WebPageFragment fragment = new WebPageFragment();
		fragment.setParameter(parameter);
		return fragment;
	}
}
