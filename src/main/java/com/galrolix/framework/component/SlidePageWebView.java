package com.galrolix.framework.component;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * A pager page that shows a web page in a WebView, given either a URL directly or a profile key
 * whose profile website is used. load resolves the key synchronously into a Profile, and bind then
 * picks the address, showing the fragment's page message instead when there is none. Link clicks
 * stay in the same WebView, except tel: links, which go to the dialer. Geolocation requests are
 * granted only to the host of the configured address.
 */
public class SlidePageWebView extends SlidePageView {

	public enum ParameterStringType{
		URL, PROFILEKEY
	}

	private WebView webView;
	private TextView textBar;
	private String url;
	private String profileKey;
	private Profile profile;
	private String noContent;

	public SlidePageWebView(String url, SlidePagerFragment fragment) {
		this(url, ParameterStringType.URL, fragment);
	}

	public SlidePageWebView(String url, ParameterStringType paramStringType,  SlidePagerFragment fragment){
		this(url, paramStringType, null,fragment);
	}

	public SlidePageWebView(String url, ParameterStringType paramStringType, String noContent, SlidePagerFragment fragment){
		super(fragment);
		// The single string is stored as either the URL or the profile key, so exactly one of the
		// two is set and the other stays null.
		switch (paramStringType) {
		case URL:
			this.url = url;
			break;
		case PROFILEKEY:
			this.profileKey = url;
			break;
		}
		// Marks the page to be reloaded whenever it is selected again.
		this.reloadOnSelection = true;
		this.noContent = noContent;
	}

	@Override
	public int getLayoutId(){
		return R.layout.web;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void init(){
		this.webView = (WebView)getView().findViewById(R.id.webview);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setGeolocationEnabled(true);
		this.webView.setWebViewClient(new MyWebViewClient());
		this.webView.setWebChromeClient(new MyWebChromeClient());

		textBar = (TextView)getView().findViewById(R.id.tvWebHeader);
		textBar.setVisibility(View.GONE);
	}

	@Override
	public void load() throws Exception{
		if(profileKey != null){
			// Runs the task on the calling thread; exceptions propagate to the caller of load.
			profile = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromKeyTask(profileKey, getActivity()).execute(), false, true);
		}

	}

	@Override
	public void bind(){
		if(profile != null){
			// A loaded profile's website replaces the constructor URL, even when that website is
			// null.
			this.url = profile.getWebsite();
		}
		// A null, empty or whitespace-only address shows noContent if one was given, otherwise the
		// generic empty-feed message.
		if(url == null || TextUtils.isEmpty(this.url.trim())){
			if(noContent != null){
				fragment.displayPageMessage(this, noContent);
			} else {
				fragment.displayPageMessage(this, Resources.StringResources.FEED_EMPTY);
			}
		} else {
			webView.loadUrl(this.url);
			fragment.hidePageMessage(this);
		}

	}

	@Override
	public void refreshData(){
	}

	@Override
	public void refreshItem(Long id){
	}

	@Override
	public void saveState(){
	}

	@Override
	public void restoreState(){
	}

	/**
	 * WebViewClient.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links are dialed with the prefix stripped, about:blank is ignored, and
			// everything else loads in this WebView. Returning true keeps the WebView from also
			// handling the URL itself.
			if(url.startsWith("tel:")){
				Util.makePhoneDial(url.replace("tel:", ""));
			} else if(!url.equalsIgnoreCase("about:blank")){
				view.loadUrl(url);
			}
			return true;
		}


		public MyWebViewClient() {
			super();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The progress bar shows from page start until page finish, but only while the
			// fragment has an activity.
			if (fragment.getBaseActivity() != null) {
				(fragment.getBaseActivity()).displayProgressBar(true);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (fragment.getBaseActivity() != null) {
				(fragment.getBaseActivity()).displayProgressBar(false);
			}

		}

	}

	/**
	 * WebChromeClient
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// Permission is granted only for the page's own host, and with retain set to false it
			// is not remembered between requests.
			callback.invoke(origin, isPageOrigin(origin), false);
		}
	}

	private boolean isPageOrigin(String origin) {
		if (origin == null || url == null) {
			return false;
		}
		String originHost = Uri.parse(origin).getHost();
		String pageHost = Uri.parse(url.trim()).getHost();
		return originHost != null && originHost.equalsIgnoreCase(pageHost);
	}

}
