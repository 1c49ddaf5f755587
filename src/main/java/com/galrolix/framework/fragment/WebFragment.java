/*
 * Shows a web page in a WebView inside a fragment, configured by a Bundle built with the static
 * createParameter overloads and read back through getParameter. init wires the views and an
 * optional navigation title; bind then normalises the URL, shows or hides the address bar,
 * installs a WebViewClient and loads the page. Text typed into the address bar loads on Enter.
 * When the Bundle holds a request code other than -1, onCreateView turns the navigation bar's
 * right button into a call to valid, which hands the current URL and tag back to the activity;
 * that code also adds a utm_source query parameter to typed URLs.
 */
package com.galrolix.framework.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class WebFragment extends BaseFragment<Bundle> {

	private static final String EXTRA_REQUEST_CODE = "requestCode";
	
	private static final String EXTRA_WEBVIEW_URL = "url";

	private static final String EXTRA_WEBVIEW_TITLE = "title";

	private static final String EXTRA_TAG = "tag";

	private static final String EXTRA_ATTACHMENT_ADRESSBAR = "bar";

	private static final String EXTRA_WEBVIEW_OPEN_OUTSIDE = "openoutside";
	
	private static final String EXTRA_RESULT = "result";

	private static final String DEFAULT_URL = Resources.StringResources.WEB_URL_DEFAULT;

	private WebView webView;
	private LinearLayout llWebHeader;

	private TextView textBar;

	@Override
	protected int getLayoutId() {
		return R.layout.web;
	}

	@Override
	public void init() {
		webView = (WebView) getView().findViewById(R.id.webview);
		llWebHeader = (LinearLayout) getView().findViewById(R.id.llWebHeader);
		textBar = (TextView) getView().findViewById(R.id.tvWebHeader);
		textBar.setSelectAllOnFocus(true);
		// The title is absent when there is no Bundle or when createParameter received a null
		// title, and then the activity's navigation setup stays untouched.
		final String titleNavigation = getParameter() != null
				? getParameter().getString(EXTRA_WEBVIEW_TITLE) : null;
		if (titleNavigation != null) {

			((BaseActivity) getActivity()).setTypeNavigationConfiguration(
					NavigationConfiguration.TypeNavigationConfiguration.NONE_TITLE);
			getBaseActivity().setNavigationBarTitle(titleNavigation);
		}
	}

	@Override
	public void load() {
	}

	@Override
	public void bind() {
		// The default is used only when there is no Bundle; with a Bundle it is replaced by the
		// stored URL and then checked below.
		String url = DEFAULT_URL;

		if (getParameter() != null) {
			url = getParameter().getString(EXTRA_WEBVIEW_URL);
			if (url != null && !url.contains("://")) {
				url = "http://" + url;
			}
			final boolean displayAdressbar = getParameter().getBoolean(
					EXTRA_ATTACHMENT_ADRESSBAR);
			if (!displayAdressbar) {
				llWebHeader.setVisibility(View.GONE);
				textBar.setVisibility(View.GONE);
			}else{
				llWebHeader.setVisibility(View.VISIBLE);
				textBar.setVisibility(View.VISIBLE);
			}
			if (url == null || url.trim().equals("")
					|| ((url.trim().startsWith("http:") || url.trim()
							.startsWith("https:")) && url.trim().length() <= 7)) {
				url = DEFAULT_URL;
			}
			webView.getSettings().setJavaScriptEnabled(true);
			// Only this branch enables JavaScript and installs WTWebViewClient, whose callbacks
			// read getParameter() without a null check; here it is known to be non-null.
			webView.setWebViewClient(new WTWebViewClient(getBaseActivity()));
		}else{
			// Without a Bundle, the client only mirrors each started URL into the address bar,
			// with no progress bar and no link interception.
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					textBar.setText(url);
				}
			});
		}
		textBar.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean res;
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

					String url = textBar.getText().toString();
					if (url != null) {
						boolean isUtm = false;
						// No scheme is added when Util.isWebsite rejects the text.
						if (Util.isWebsite(url) && url.indexOf("://") < 0) {
							url = "http://" + url;
						}
						int requestCodeTest = getParameter() != null ? getParameter().getInt(
								EXTRA_REQUEST_CODE, -1) : -1;
						// Uses the same rule as onCreateView: any request code other than -1
						// counts as a result-returning screen.
						isUtm = requestCodeTest != -1;
						String final_url = url;
						if(isUtm){
							Uri.Builder builder = Uri.parse(url).buildUpon();
							builder.appendQueryParameter("utm_source", GalrolixApp.getInstance().getApplicationKey());
							 final_url = builder.toString();
							
						}
						webView.loadUrl(final_url);
					}
					// Consuming Enter keeps the key from reaching the text field as a normal key
					// press.
					res = true;
				} else {
					res = false;
				}

				return res;

			}
		});
		textBar.setText(url);
		webView.loadUrl(url);
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		final View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
		
		final int requestCode = getParameter() != null
				? getParameter().getInt(WebFragment.EXTRA_REQUEST_CODE, -1) : -1;
		final boolean isUtmEnable = requestCode != -1;
		
		// Both createParameter overloads that take no request code store -1, so this path is
		// reached only through getFragment or the full createParameter.
		if(isUtmEnable){
			rightButtonAction = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					valid();
				}
			};
			((BaseActivity) getActivity()).setShowBack(true);
			((BaseActivity) getActivity()).setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.FUNCTION);
		}
		return onCreateView;
	}
	
	/**
	 * Called only from the right button set up in onCreateView, which exists only when a Bundle is
	 * present, so getParameter() is non-null here; the request code is passed as both of the first
	 * two arguments to setFragmentResult.
	 */
	protected void valid() {
		Intent data = new Intent();
		data.putExtra(EXTRA_RESULT, webView.getUrl());
		data.putExtra(EXTRA_TAG, getParameter().getString(EXTRA_TAG));
		int requestCode = getParameter().getInt(EXTRA_REQUEST_CODE);
		getBaseActivity().setFragmentResult(requestCode, requestCode, data);
	}

	private class WTWebViewClient extends WebViewClient {

		private final BaseActivity baseActivity;

		public WTWebViewClient(BaseActivity activity) {
			this.baseActivity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Bundle.getBoolean yields false when the flag was never stored, so links stay inside
			// the WebView by default.
			final Boolean openOutside = getParameter().getBoolean(EXTRA_WEBVIEW_OPEN_OUTSIDE);
			if (url.startsWith("tel:")) {
				Util.makePhoneDial(url.replace("tel:", ""));
			} else {
				// about:blank is dropped silently; other URLs are loaded in this view or handed to
				// Util.openWebsite.
				if(!url.equalsIgnoreCase("about:blank"))
					if(!openOutside)
						view.loadUrl(url);
					else
						Util.openWebsite(url, false);
			}
			// Returning true for every URL means the WebView never navigates by itself; every load
			// goes through the branches above.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			baseActivity.displayProgressBar(true);
			textBar.setText(url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			baseActivity.displayProgressBar(false);
		}
	}

	public static WebFragment getFragment(int requestCode, String title,
			String url, String tag, boolean displayBar) {
		WebFragment fragment = new WebFragment();
		fragment.setParameter(createParameter(requestCode, title, url, tag, displayBar));
		return fragment;
		
	}
	
	public static Bundle createParameter(int requestCode, String title,
			String url, String tag, boolean displayBar){
		final Bundle parameters = new Bundle();
		parameters.putString(EXTRA_WEBVIEW_URL, url);
		if(title!=null)parameters.putString(EXTRA_WEBVIEW_TITLE, title);
		parameters.putBoolean(EXTRA_ATTACHMENT_ADRESSBAR, displayBar);
		parameters.putString(EXTRA_TAG, tag);
		parameters.putInt(EXTRA_REQUEST_CODE, requestCode);
		return parameters;
	}
	
	public static Bundle createParameter(String url, String title, boolean displayBar, boolean openOutside){
		// The -1 request code turns off both the UTM parameter and the result button for fragments
		// built this way.
		Bundle parameter = createParameter(-1, title, url, "", displayBar);
		parameter.putBoolean(EXTRA_WEBVIEW_OPEN_OUTSIDE, openOutside);
		return parameter;
	}
	
	public static Bundle createParameter(String url){
		// The title is "" rather than null, so init still switches to NONE_TITLE and sets an empty
		// navigation title.
		return createParameter(-1, "", url, "", true);
	}

	public static String getResultFromIntent(Intent data) {
		// Returns null when there is no intent or it carries no extras.
		if (data != null && data.getExtras() != null) {
			return data.getStringExtra(EXTRA_RESULT);
		}
		return null;
	}
	
	public static String getTagFromIntent(Intent data) {
		if (data != null && data.getExtras() != null) {
			return data.getStringExtra(EXTRA_TAG);
		}
		return null;
	}

}
