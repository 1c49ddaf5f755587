/*
 * A dialog hosting a WebView that runs the Twitter or LinkedIn sign-in page and reports the
 * verifier it extracts to an OnResultListener. The constructor shows a progress dialog at once.
 * onCreate sets up the WebView and calls bind, which requests a Twitter token off the UI thread
 * and then loads the provider's authorization URL. The web client shows and hides the progress
 * dialog as pages load and intercepts each navigation. When a URL matches the provider's callback
 * prefix, it reads the verifier, cancels this dialog and calls the listener.
 */
package com.galrolix.framework.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrolix.framework.R;
import com.galrolix.framework.model.LinkedinModel;
import com.galrolix.framework.model.TwitterModel;
import com.galrolix.framework.utils.Resources;

public class SocialNetworkActivityDialog extends Dialog 
{

	private WebView webview;
	public interface OnResultListener {
		void onResult(String userId);
	}
	
	public enum Type {
		TWITTER,
		LINKEDIN,
	}
	
	private Type type;
	private OnResultListener listener;

	/**
	 * Shared by the constructor, onStop, bind's error path and the web client, which show and
	 * dismiss it as loading proceeds.
	 */
	private ProgressDialog progressDialog = null;

	public SocialNetworkActivityDialog(Type type, OnResultListener listener, Context context) 
	{
		super(context);
		this.type = type;
		this.listener = listener;
		progressDialog = new ProgressDialog( context);
		progressDialog.setMessage(Resources.StringResources.LOADING_PROGRESS);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		// Window features must be requested before content is added, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.social_network_dialog);

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);

		webview.setWebViewClient(new SocialNetworkWebViewClient());

		bind();
		
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Dismissed here so the progress dialog does not stay on screen after this dialog stops.
		progressDialog.dismiss();
	}

	private void bind()
	{
		
		AsyncTask<Void, Void, Void> task = 
			new AsyncTask<Void, Void, Void>()
			{
				@Override
				protected Void doInBackground(Void... params) 
				{
					switch (type) {
					case TWITTER:
						// The Twitter token request runs on a background thread; LinkedIn has no
						// background step here.
						TwitterModel.getInstance().getRequestToken();
						break;
					default:
						break;
					}
					return null;
				}
				
				@Override
				protected void onPostExecute(Void result) 
				{
					// Any failure while building or loading the URL dismisses both dialogs without
					// calling the listener.
					try
					{
						switch (type) {
						case TWITTER:
							if (TwitterModel.getInstance().getRequestToken() != null)
								webview.loadUrl(TwitterModel.getInstance().getRequestToken().getAuthorizationURL());
							break;
						case LINKEDIN:
							webview.loadUrl(LinkedinModel.getAuthorizationUrl());
							break;
						default:
							break;
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						progressDialog.dismiss();
						dismiss();
					}
				}
				
			};
		task.execute((Void)null);
	}

	private class SocialNetworkWebViewClient extends WebViewClient 
	{
		/**
		 * Flags used to decide whether a finished page ends loading or belongs to a redirect.
		 */
		boolean loadingFinished = true;
		boolean redirect = false;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) 
		{
			loadingFinished = false;
			progressDialog.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) 
		{
			// The progress dialog is dismissed only when a page finishes with no redirect pending;
			// otherwise the redirect flag is cleared.
			if (!redirect)
				loadingFinished = true;
			if (loadingFinished && !redirect)
				progressDialog.dismiss();
			else
				redirect = false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			String userId = null;
			Uri uri;
			
			// The method always returns true, so the WebView never navigates by itself: callback
			// URLs are consumed here and every other URL is reloaded explicitly with loadUrl.
			switch (type) {
			case TWITTER:
				if (url != null && url.contains("oauth://com.galrolix.chik.Twitter_oAuth")) 
			    {
			        uri = Uri.parse(url);
			        userId = TwitterModel.getInstance().getVerifier(uri);
			        // The dialog is cancelled before the listener runs, so the listener sees the
			        // sign-in page already closing.
			        cancel();
			        
			        if (listener != null)
						listener.onResult(userId);
			    }
				else
					view.loadUrl(url);
				break;
			case LINKEDIN:
				if (url != null && url.contains("http://localhost")) 
			    {
			        uri = Uri.parse(url);
			        userId = LinkedinModel.getInstance().getVerifier(uri);
			        cancel();
			        
			        if (listener != null)
						listener.onResult(userId);
			    }
				else
					view.loadUrl(url);
				break;
			default:
				break;
			}
			return true;
		}
	}
}
