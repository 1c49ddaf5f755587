/*
 * Builds a sign-in screen from the app configuration: onCreate sets the layout from
 * getActivityLayoutId, then init fills it. init adds the environment name, the title, an optional
 * guest/cancel control and the enabled social buttons in configured order. For the DEFAULT
 * subscription type it also adds an e-mail sign-up button and a footer that opens a credentials
 * dialog. Social buttons and the guest path start an AuthenticateTask, while the dialog runs a
 * LoginTask and closes on success. The static showActivity methods open whichever class the login
 * configuration names, or this one.
 */
package com.galrolix.framework.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.FacebookConfiguration;
import com.galrolix.framework.configuration.GooglePlusConfiguration;
import com.galrolix.framework.configuration.LinkedinConfiguration;
import com.galrolix.framework.configuration.LoginConfiguration;
import com.galrolix.framework.configuration.SocialNetworkConfiguration;
import com.galrolix.framework.configuration.TwitterConfiguration;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.controller.AuthenticateTask.AuthenticateType;
import com.galrolix.framework.controller.LoginTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.ForgotPasswordFragment;
import com.galrolix.framework.fragment.SubscriptionOne;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.SynchronizationModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.Locale;

public class LoginActivity extends BaseActivity {


    /**
     * These views are protected and bound by id in init, so a subclass layout must provide every
     * id looked up there.
     */
    protected PictoView pvGuestCancel;

    protected TextView tvEnvironmentName;

    protected TextView tvTitle;

    protected TextView tvSubtitle;

    protected ImageView ivLogo;

    protected LinearLayout llSocialNetworks;

    protected TextView tvFooter;

    protected ImageView ivBackground;

    /**
     * Tints a pressed PictoView gray and restores black on release or cancel; returning false
     * leaves the event unconsumed, so the click listener still fires.
     */
    protected OnTouchListener pictoViewOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ((PictoView) v).setPictoTextColor(Resources.ColorResources.GRAY);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                ((PictoView) v).setPictoTextColor(Resources.ColorResources.BLACK);
            }
            return false;
        }
    };

    /**
     * Subclasses override this to supply their own layout; onCreate sets it as the content view
     * before init runs.
     */
    public int getActivityLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCheckLogged(false);

        setContentView(getActivityLayoutId());
        // Registers this instance with Util and drops any pending fragment from the configuration
        // before the screen is built.
        Util.setLoginActivity(this);
        GalrolixApp.getInstance().getConfiguration().setPendingFragment(null);

        hideNavigationBar();

        // init must follow setContentView, because every findViewById in it reads the layout just
        // set.
        init();
    }

    public void init() {
        ivBackground = (ImageView) findViewById(R.id.ivBackground);
        pvGuestCancel = (PictoView) findViewById(R.id.pvGuestCancel);
        tvEnvironmentName = (TextView) findViewById(R.id.tvEnvironmentName);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSubtitle = (TextView) findViewById(R.id.tvSubtitle);
        tvFooter = (TextView) findViewById(R.id.tvFooter);

        llSocialNetworks = (LinearLayout) findViewById(R.id.llSocialNetworks);
        String envName = GalrolixApp.getInstance().getEnvironment().getName();
        // When the environment has no name, the label keeps whatever text the layout gives it.
        if (envName != null) {
            tvEnvironmentName.setText(envName);
        }

        tvTitle.setText(Resources.StringResources.LOGIN_TITLE);


        tvFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callLoginDialog();
            }
        });

        if (GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().isAllowGuestMode()) {
            pvGuestCancel.setOnTouchListener(pictoViewOnTouchListener);
            pvGuestCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // When someone is already logged in, the control acts as a cancel and goes
                    // back; otherwise it starts the same authentication that the back key starts.
                    if (LoginModel.getInstance().isLogged())
                        onBackPressed();
                    else
                        launchAuthenticate();
                }
            });
            pvGuestCancel.setVisibility(View.VISIBLE);
        } else {
            pvGuestCancel.setVisibility(View.GONE);
        }


        FacebookConfiguration facebookConf = GalrolixApp.getInstance().getConfiguration().getFacebookConfiguration();
        TwitterConfiguration twitterConf = GalrolixApp.getInstance().getConfiguration().getTwitterConfiguration();
        LinkedinConfiguration linkedinConf = GalrolixApp.getInstance().getConfiguration().getLinkedinConfiguration();
        GooglePlusConfiguration googlePlusConf = GalrolixApp.getInstance().getConfiguration().getGooglePlusConfiguration();
        // The social area is shown when at least one of the four networks has connect enabled.
        boolean showSocialNetworks = (facebookConf.isConnectEnabled() || twitterConf.isConnectEnabled() || linkedinConf.isConnectEnabled() || googlePlusConf.isConnectEnabled());


        // getOrderNum is used as the slot index, so enabled networks need distinct values from 0
        // to 3, and a value outside that range throws. If two networks share a value, only the
        // button written last survives, in the order facebook, twitter, linkedin, google plus. For
        // example, facebook at 1 and twitter at 0 put twitter first.
        View[] socialNetworkButtons = new View[4];
        if (facebookConf.isConnectEnabled()) {
            socialNetworkButtons[facebookConf.getOrderNum()] = createSocialNetworkButton(facebookConf, R.layout.button_facebook, AuthenticateTask.AuthenticateType.FACEBOOK);
        }
        if (twitterConf.isConnectEnabled()) {
            socialNetworkButtons[twitterConf.getOrderNum()] = createSocialNetworkButton(twitterConf, R.layout.button_twitter, AuthenticateTask.AuthenticateType.TWITTER);
        }
        if (linkedinConf.isConnectEnabled()) {
            socialNetworkButtons[linkedinConf.getOrderNum()] = createSocialNetworkButton(linkedinConf, R.layout.button_linkedin, AuthenticateTask.AuthenticateType.LINKEDIN);
        }
        if (googlePlusConf.isConnectEnabled()) {
            socialNetworkButtons[googlePlusConf.getOrderNum()] = createSocialNetworkButton(googlePlusConf, R.layout.button_google_plus, AuthenticateTask.AuthenticateType.GOOGLEPLUS);
        }


        if (showSocialNetworks) {
            // Clearing first removes anything the layout placed in the container. The loop then
            // adds the filled slots in index order, skipping empty slots and buttons that failed
            // to inflate.
            llSocialNetworks.removeAllViews();
            for (View socialNetworkButton : socialNetworkButtons) {
                if (socialNetworkButton != null) {
                    llSocialNetworks.addView(socialNetworkButton);
                }
            }
            llSocialNetworks.setVisibility(View.VISIBLE);
        } else
            llSocialNetworks.setVisibility(View.GONE);
        // if subcription At LoginActivity
        if (GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().getTypeSubscription() == LoginConfiguration.TypeSubscription.DEFAULT) {
            // The separator sits between the social buttons and the e-mail button, so it is only
            // added when social buttons are present.
            if (showSocialNetworks) {
                TextView tvSeparator = new TextView(this);
                // The label is the separator string upper-cased in the default locale, with a run
                // of line characters on each side.
                tvSeparator.setText("\u2500\u2500\u2500\u2500\u2500\u2500\u2500 " + Resources.StringResources.LOGIN_BUTTON_CONNECTION_SEPARATOR.toUpperCase(Locale.getDefault()) + " \u2500\u2500\u2500\u2500\u2500\u2500\u2500");
                tvSeparator.setGravity(Gravity.CENTER);
                tvSeparator.setTextColor(getResources().getColor(R.color.separator_color));
                tvSeparator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                LayoutParams fillWrapLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                fillWrapLayout.bottomMargin = (int) Resources.DimenResources.LOGIN_BUTTON_CONNECTION_SEPARATOR_BOTTOM_MARGIN;
                fillWrapLayout.topMargin = (int) Resources.DimenResources.LOGIN_BUTTON_CONNECTION_SEPARATOR_TOP_MARGIN;
                tvSeparator.setLayoutParams(fillWrapLayout);
                llSocialNetworks.addView(tvSeparator);
            }
            // EMAIL
            View emailButton = getLayoutInflater().inflate(R.layout.button_email, llSocialNetworks, false);
            if (emailButton != null) {
                emailButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Resets the subscription model before the SubscriptionOne screen opens.
                        SubscriptionModel.getInstance().init();
                        BaseActivity.showActivity(LoginActivity.this, new SubscriptionOne(), false, false);
                    }
                });
                // Without social buttons the container was never cleared above, so the layout's
                // own contents are removed here before the e-mail button is added.
                if (!showSocialNetworks)
                    llSocialNetworks.removeAllViews();
                llSocialNetworks.addView(emailButton);
                llSocialNetworks.setVisibility(View.VISIBLE);
            }
            // The footer, which opens the credentials dialog, is visible only for the DEFAULT
            // subscription type and hidden otherwise.
            tvFooter.setVisibility(View.VISIBLE);
        } else {
            tvFooter.setVisibility(View.GONE);
        }


    }

    @Override
    public void onStart() {
        super.onStart();


        // Every start logs a "Login" screen view before any synchronization in progress is
        // cancelled.
        GoogleAnalyticsModel.getInstance().sendAnalyticsView(this, "Login");
        // demand synchronization cancelled
        SynchronizationModel.getInstance().cancelSynchronization();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this as the current activity each time it returns to the foreground.
        Util.setCurrentActivity(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In guest mode with nobody logged in, back starts authentication, and returning true
        // consumes the key so the activity is not closed. In every other case the default key
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().isAllowGuestMode() && !LoginModel.getInstance().isLogged()) {
            launchAuthenticate();
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void launchAuthenticate() {
        // The three flags are passed as they stand to AuthenticateTask; the back key and the guest
        // control share this path.
        AuthenticateTask task = new AuthenticateTask(false, false, true, this);
        task.execute((Void[]) null);
    }

    /**
     * Returns null when inflation yields nothing, and init's add loop skips such a slot. The click
     * handler captures authenticateType, so each button starts authentication for its own network.
     */
    private View createSocialNetworkButton(final SocialNetworkConfiguration conf, final int layoutId, final AuthenticateType authenticateType) {

        View btn = getLayoutInflater().inflate(layoutId, llSocialNetworks, false);
        if (btn != null) {
            btn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // A social sign-up starts from an empty form, as the e-mail one does.
                    SubscriptionModel.getInstance().init();
                    AuthenticateTask authenticateTask = new AuthenticateTask(authenticateType, LoginActivity.this);
                    authenticateTask.execute((Void[]) null);
                }
            });
        }
        return btn;
    }

    private void callLoginDialog() {
        // Touching outside closes the dialog; in code, only a successful login cancels it.
        final Dialog myDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        myDialog.setContentView(R.layout.dialog_login);
        myDialog.setCanceledOnTouchOutside(true);

        final EditText etIdentifier = (EditText) myDialog.findViewById(R.id.etIdentifier);
        final EditText etPassword = (EditText) myDialog.findViewById(R.id.etPassword);
        String textForgot = Resources.StringResources.LOGIN_DIALOG_FORGOT_PASSWORD;
        SpannableString spanFlight = new SpannableString(textForgot);
        // The underline spans the whole forgot-password text, from index 0 to its length.
        spanFlight.setSpan(new UnderlineSpan(), 0, textForgot.length(), 0);

        TextView tvForgotPassword = (TextView) myDialog.findViewById(R.id.tvForgotPassword);
        tvForgotPassword.setText(spanFlight);
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                BaseActivity.showActivity(LoginActivity.this, ForgotPasswordFragment.createFragment(), false, false);

            }
        });

        final Button btLogin = (Button) myDialog.findViewById(R.id.btLogin);
        btLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before they are checked, so input of only spaces counts
                // as empty and shows the matching toast instead of logging in. The password sent
                // is also the trimmed one.
                String identifier = etIdentifier.getText().toString().trim();
                if (identifier.length() == 0) {
                    Toast toast = Toast.makeText(LoginActivity.this, Resources.StringResources.LOGIN_DIALOG_NO_IDENTIFIER, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    String password = etPassword.getText().toString().trim();
                    if (password.length() == 0) {
                        Toast toast = Toast.makeText(LoginActivity.this, Resources.StringResources.LOGIN_DIALOG_NO_PASSWORD, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        // LoginModel.login builds what LoginTask runs. The task's own error
                        // display is switched off because onError shows the exception message as a
                        // centred toast instead.
                        LoginTask task = new LoginTask(LoginActivity.this, LoginModel.getInstance().login(identifier, password));
                        task.setErrorVisible(false);

                        task.executeAsync(new Task.ITaskListener<String>() {

                            @Override
                            public void onStart() {
                                etIdentifier.requestFocus();
                            }

                            @Override
                            public void onSuccess(String result) {
                                // On success the profile id is sent to analytics and the dialog is
                                // cancelled; onStart, onError and onCancel instead return focus to
                                // the identifier field.
                                GoogleAnalyticsModel.getInstance().sendAnalyticsLoginId(LoginActivity.this,
                                        LoginModel.getInstance().getProfileId());
                                myDialog.cancel();
                            }

                            @Override
                            public void onError(Exception exception) {
                                Toast toast = Toast.makeText(LoginActivity.this, exception.getMessage(), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                etIdentifier.requestFocus();
                            }

                            @Override
                            public void onCancel() {
                                etIdentifier.requestFocus();
                            }
                        });
                    }
                }
            }
        });

        // Only the Done action on the password field triggers the login button; returning false
        // for other actions leaves them to the default handling.
        OnEditorActionListener onEditor = new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean hasActionId = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hasActionId = true;
                    btLogin.performClick();
                }

                return hasActionId;
            }
        };

        etPassword.setOnEditorActionListener(onEditor);

        myDialog.show();
    }

    /**
     * A custom class set in the login configuration replaces this one, so both showActivity
     * methods open that class when it is configured.
     */
    private static Class<? extends LoginActivity> getLoginActivity() {
        Class<? extends LoginActivity> classToDisplay = LoginActivity.class;

        Class<? extends LoginActivity> customLoginActivity = GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().getCustomLoginActivityClass();

        if (customLoginActivity != null) {
            classToDisplay = customLoginActivity;
        }
        return classToDisplay;
    }

    /**
     * A null activity does nothing; otherwise BaseActivity.getIntent builds the intent, with the
     * flags passed as they stand.
     */
    public static void showActivity(Activity activity) {
        if (activity != null) {
            activity.startActivity(getIntent(activity, getLoginActivity(), null, true,
                    false, false));
        }
    }

    /**
     * clearTop adds FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing instance
     * of the login class in the task. The calling activity is finished either way.
     */
    public static void showActivity(Activity activity, boolean clearTop) {
        if (activity != null) {
            Intent intent = new Intent(activity, getLoginActivity());

            if (clearTop)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            activity.startActivity(intent);

            activity.finish();
        }
    }
}
