/*
 * Turns an incoming view URI into a screen, then closes itself. The URI host picks a branch (feed,
 * profile, pass, the SCHEME_URL_HOST_UBER host, or anything else), and the path segments supply
 * the ids. The feed, pass-type and last two branches start their screen and finish at once. The
 * profile and shared-pass branches instead run an asynchronous task and finish from its listener.
 * The full URI text is passed on to the opened fragment or task, and parseId turns path segments
 * into numeric ids.
 */
package com.galrolix.framework.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.configuration.pass.ProviderConfiguration;
import com.galrolix.framework.controller.GetPassTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.fragment.TicketsFragment;
import com.galrolix.framework.fragment.UberFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.vo.GoogleAnalyticsCustomField;
import com.galrolix.framework.model.vo.PassManager;
import com.galrolix.framework.service.ro.PassRO;

import java.util.List;

public class DeepLinkingActivity extends BaseActivity {
    /**
     * Each host constant is compared with equals against the URI host; a null host matches none of
     * them and falls to the default branch.
     */
    private static final String SCHEME_URL_HOST_FEED = "feed";

    private static final String SCHEME_URL_HOST_PROFILE = "profile";

    private static final String SCHEME_URL_HOST_PASS = "pass";

    private static final String SCHEME_URL_HOST_UBER = "uber";

    private static final String TAG = DeepLinkingActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNavigationBarTitle("");

        Uri openUri = getIntent().getData();
        // Despite its name, scheme holds the whole URI text, or null; this is what the feed
        // fragment, the profile task and the analytics custom field receive.
        String scheme = openUri != null ? openUri.toString() : null;
        // Custom field slot 2 carries the URI text; it is built before the null check but only
        // sent with the SCHEME_URL_HOST_UBER analytics event.
        GoogleAnalyticsCustomField customField = new GoogleAnalyticsCustomField(2, scheme);

        // A missing or empty URI leaves nothing to route, so the activity closes without opening
        // anything.
        if (openUri == null || TextUtils.isEmpty(openUri.toString())) {
            finish();
            return;
        }
        Log.d(TAG, openUri.toString());

        String urlScheme = openUri.getScheme();
        Log.d(TAG, urlScheme);
        String host = openUri.getHost();
        Log.d(TAG, String.valueOf(host));
        // For a path "/42" the list is ["42"]; with no path it is empty, which each branch below
        // checks before indexing.
        List<String> params = openUri.getPathSegments();

        // The first path segment must be a numeric feed id. For example, a URI with host "feed"
        // and path "/42" opens feed 42. A missing or non-numeric segment just closes this activity.
        if ( SCHEME_URL_HOST_FEED.equals(host)) { // Feed
            String feedIdSub = params.isEmpty() ? "" : params.get(0);
            Log.d(TAG, feedIdSub);
            Long feedId = parseId(feedIdSub);
            if (feedId == null) {
                finish();
                return;
            }
            FeedFragment feedFragment = FeedFragment.createFragment(feedId, false, scheme);
            BaseActivity.showActivity(this, feedFragment);
            // The target is started first, and only then does this activity finish, so it does not
            // remain behind the opened screen.
            finish();


        }
        else if( SCHEME_URL_HOST_PROFILE.equals(host)){ // Profile
            String profileId = params.isEmpty() ? "" : params.get(0);
            Log.d(TAG, profileId);
            Long profileIdValue = parseId(profileId);
            if (profileIdValue == null) {
                finish();
                return;
            }

            // Only onSuccess finishes this activity; onStart, onError and onCancel leave it open.
            ShowProfileTask task = new ShowProfileTask(profileIdValue, null, this, ShowProfileTask.ShowMode.DEFAULT, true);

            task.setUrlScheme(scheme);
            task.executeAsync(new Task.ITaskListener<Void>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Void voidResult) {
                  finish();
                }

                @Override
                public void onError(Exception exception) {

                }

                @Override
                public void onCancel() {

                }
            });

        }
        // this is pass
        else if(SCHEME_URL_HOST_PASS.equals(host)){ // pass shared or pass type
            // Both a detail segment and an id are needed: "/type/7" has two segments, while "/7"
            // alone closes the activity.
            if (params.size() < 2) {
                finish();
                return;
            }
            String passDetails = params.get(0);
            String passId = params.get(1);
            // The literal "type" segment opens the tickets fragment straight from the id, e.g.
            // "/type/7" passes "7". Any other first segment goes to GetPassTask with the id, e.g.
            // "/abc/9" gives passId "9" and details "abc".
            if(passDetails.equals("type")){

                GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(this,
                        GoogleAnalyticsModel.Category.SpecialAction,
                        GoogleAnalyticsModel.Event.OpenSchemePassType, null, GoogleAnalyticsModel.SocialAction.None,
                        passId, 0L);
                BaseActivity.showActivity(this, TicketsFragment.createFragment(passId));
                finish();
            }
            else {
                Log.d(TAG, passDetails+ " "+ passId);
                GetPassTask task = new GetPassTask(passId,passDetails, this);
                task.executeAsync(new Task.ITaskListener<PassRO>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSuccess(PassRO result) {
                        // A fetched pass is added to PassManager before its provider configuration
                        // is looked up by provider key. That configuration's type both labels the
                        // analytics event as "provider (type)" and is passed to the tickets
                        // fragment.
                        if (result != null) {
                            PassManager.getInstance().addPass(result);

                            ProviderConfiguration passProviderConf = GalrolixApp.getInstance().getConfiguration().getPassConfiguration().getProviderConfigurations().get(result.getProvider());

                            GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(DeepLinkingActivity.this,
                                    GoogleAnalyticsModel.Category.SpecialAction,
                                    GoogleAnalyticsModel.Event.OpenSchemePass, null, GoogleAnalyticsModel.SocialAction.None,
                                    result.getProvider() + " ("+passProviderConf.getType()+")", 0L);

                            BaseActivity.showActivity(DeepLinkingActivity.this, TicketsFragment.createFragment(passProviderConf.getType(), result.getPassId(),
                                    result.getProvider(), NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString(), null));

                            Log.i(GetPassTask.class.getName(), result.toString());
                        } else {
                            Log.w(GetPassTask.class.getName(), "null");
                        }
                        // The activity finishes whether or not a pass came back, and onError
                        // finishes it too; only onCancel leaves it open.
                        finish();
                    }

                    @Override
                    public void onError(Exception e) {
                        finish();
                    }
                });
            }


        }
        else if(SCHEME_URL_HOST_UBER.equals(host)){


            GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(this,
                    GoogleAnalyticsModel.Category.SpecialAction,
                    GoogleAnalyticsModel.Event.OpenSchemeUber, null, GoogleAnalyticsModel.SocialAction.None,
                    "Uber", 0L, customField);
            BaseActivity.showActivity(this, UberFragment.createFragment());
            finish();


        }


        else { // open app
            // Unknown or missing hosts simply open the app through the splash screen.
            SplashScreenActivity.showActivity(this);
            finish();


        }
    }

    /**
     * The id a path segment holds, or null when it is empty or not a number.
     */
    private static Long parseId(String segment) {
        try {
            // Long.valueOf accepts a leading sign, so "-3" yields -3, while text beyond the long
            // range throws and comes back as null.
            return Long.valueOf(segment);
        } catch (NumberFormatException e) {
            return null;
        }
    }

}
