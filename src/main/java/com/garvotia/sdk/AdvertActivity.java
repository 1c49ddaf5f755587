/*
 * Shows a full-screen web page whose address comes from the launching intent's "url" extra. A
 * WebView fills the screen, with an indeterminate spinner centred above it that is hidden once
 * loading reports 100%. Only http and https addresses are loaded; any other value leaves the page
 * empty.
 */
package com.garvotia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class AdvertActivity extends Activity {
    protected static final String TAG = AdvertActivity.class.getName();
    /**
     * contenu
     */
    private RelativeLayout mRelativeLayout;
    private ProgressBar mProgressBar;
    private WebSettings mContentSettings;
    private WebView mContentWebview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = this.getIntent().getExtras();

        // Window features must be requested before setContentView below, or Android throws, so
        // this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The same fill-parent parameters are reused for both the root layout and the WebView.
        RelativeLayout.LayoutParams paramsFill = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // layout principal
        mRelativeLayout = new RelativeLayout(this);
        mRelativeLayout.setLayoutParams(paramsFill);
        // Webview
        mContentWebview = new WebView(this);
        mContentWebview.setLayoutParams(paramsFill);
        if(null != mContentWebview)
        {
            // Get the web settings
            mContentSettings = mContentWebview.getSettings();
        }

        mProgressBar = new ProgressBar(this);
        mProgressBar.setIndeterminate(true);

        RelativeLayout.LayoutParams paramsCenter = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
        mProgressBar.setLayoutParams(paramsCenter);
        // assemblage vues
        mRelativeLayout.addView(mContentWebview);
        // The spinner is added after the WebView so it is drawn on top of it.
        mRelativeLayout.addView(mProgressBar);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(mRelativeLayout, params);

        Intent intent = getIntent();
        if ((null != intent) && (null != mContentWebview)) {
            // JavaScript is turned on before any page is loaded, so scripts run from the first
            // load.
            mContentSettings.setJavaScriptEnabled(true);
            mContentWebview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Progress runs from 0 to 100, and only the final value hides the spinner;
                    // GONE also frees its layout space.
                    if (newProgress >= 100) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
            //On recupere l'url cible
            String url = mBundle.getString("url");
            // A missing extra or a scheme other than http or https skips loading, leaving the
            // blank WebView under the spinner.
            if (url != null && isWebUrl(url)) {
                mContentWebview.loadUrl(url);
            }
        }
    }

    /**
     * A string without a scheme parses to a null scheme, and equalsIgnoreCase(null) is false, so
     * it is rejected; the comparison ignores case, so "HTTPS" passes.
     */
    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
