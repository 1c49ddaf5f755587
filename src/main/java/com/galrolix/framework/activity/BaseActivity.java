/*
 * Provides a shared activity shell that hosts one fragment at a time in a frame of the base
 * layout, under a navigation bar whose left button shows back or a menu icon depending on how many
 * fragments are stacked. Other screens are opened through the static getIntent and showActivity
 * helpers, which pack a fragment's class name and parameter into intent extras;
 * launchDefaultFragment rebuilds that fragment by reflection from onResumeFragments. showFragment,
 * backFragment and clearFragment change the support fragment back stack and keep the nbFragment
 * count in step with it. onResume enforces the login rule by finishing the activity when
 * checkLogged is set and no user is logged, and otherwise starts profile list synchronization.
 * Activity results, including picture selection, are stored in fragmentResult and handed once to
 * each registered OnActivityResultListener.
 */
package com.galrolix.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beaconinside.androidsdk.BeaconService;
import com.garvotia.sdk.manager.GarvotiaParameters;
import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixSearchView;
import com.galrolix.framework.component.NavigationBarView;
import com.galrolix.framework.component.SelectPicture;
import com.galrolix.framework.component.TextPictoView;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.StartMenuTask;
import com.galrolix.framework.controller.SynchronizeProfileListsTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.ArticleViewerFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.fragment.sliderFragment.WebPageFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.listener.IUIXmppListener;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.SingleTutorialManager;
import com.galrolix.framework.utils.Util;
import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements IUIXmppListener {

    /**
     * Intent extra key for the checkLogged flag; read in onCreate and always written by the
     * six-argument getIntent.
     */
    private static final String CHECK_LOGGED = "CHECK_LOGGED";
    /**
     * Intent extra key for mustLaunchDefaultFragment, written and read the same way as
     * CHECK_LOGGED.
     */
    private static final String FRAGMENT_DEFAULT_LAUNCH = "fragment_default_launch";

    /**
     * Extra holding the fully qualified class name of the fragment to build in
     * launchDefaultFragment; FRAGMENT_PARAMETER holds its optional String, Long, Integer or Bundle
     * parameter.
     */
    protected static final String FRAGMENT_DEFAULT = "fragment";
    protected static final String FRAGMENT_PARAMETER = "fragment_parameter";
    public static final int IMAGE_VIEWER = 555;
    /**
     * Request and result code substituted in onActivityResult once a picture selection has
     * produced an image, so listeners and fragments see a single code whatever picture source was
     * used.
     */
    public static final int IMAGE_FROM_BASEACTIVITY = 126;
    /**
     * Tag given to every fragment placed by showFragment; launchDefaultFragment treats its absence
     * as no fragment shown yet.
     */
    public static final String FRAGMENT_TAG = "fragmentTag";

    private FrameLayout flMain;
    /**
     * When true, the activity requires a logged user: onResume, backFragment and onKeyDown finish
     * it otherwise. The default true is kept when the intent lacks CHECK_LOGGED.
     */
    private boolean checkLogged = true;
    /**
     * When true, onCreate installs the base layout and setContentView inflates into its flMain
     * frame; it must be changed before onCreate runs to take effect.
     */
    private boolean custom = true;
    private View viewShadow;
    /**
     * Count of fragments shown: reset to 0 before a non-stacked showFragment, incremented after
     * each successful commit, decremented by backFragment. loadNavigationComponents shows back
     * only when it exceeds 1.
     */
    protected int nbFragment = 0;
    /**
     * Forces launchDefaultFragment to build the fragment from the intent even when a tagged
     * fragment already exists; cleared after one successful launch.
     */
    protected boolean mustLaunchDefaultFragment = false;

    /**
     * One-shot flags consumed by the next showFragment: the first shows the navigation bar, the
     * second activates sliding on a MenuActivity; both are reset to false after use.
     */
    private boolean displayNavbarOnFragmentChange = false;
    private boolean enableSlidingOnFragmentChange = false;

    //contains the result of the fragment
    public class FragmentResult
    {
        /**
         * Filled in by onActivityResult; stays set until fragmentResultUse clears it or the next
         * result replaces it.
         */
        public Intent data;
        public int requestCode;
        public int resultCode;
    }

    protected FragmentResult fragmentResult;

    /**
     * Navigation type
     */
    private String typeNavigationConfiguration;

    /**
     * Display back in navigation bar ?
     */
    private boolean showBack = false;
    private NavigationBarView navigationBar;
    private BaseFragment<?> currentFragment;
    /**
     * One-shot listeners: onActivityResult calls each in insertion order, then removes it.
     */
    protected List<OnActivityResultListener> activityResultListeners = new ArrayList<>();

    protected View.OnClickListener btRightListenerDefault;
    protected View.OnClickListener btLefttListenerDefault;

    /**
     * Select picture component
     */
    private SelectPicture selectPicture;

    /**
     * Set to skip exactly one profile lists synchronization in onResume; onResume resets it to
     * false instead of running the task.
     */
    protected boolean disableOnceSynchronizeProfileLists = false;

    /**
     * Set by onRestart; only stored here, for code that asks isFragmentMustBeReloaded.
     */
    private boolean fragmentMustBeReloaded = false;

    public boolean isFragmentMustBeReloaded() {
        return fragmentMustBeReloaded;
    }

    public void setFragmentMustBeReloaded(boolean fragmentMustBeReloaded) {
        this.fragmentMustBeReloaded = fragmentMustBeReloaded;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //init beaconInside
        String apiKey = GalrolixApp.getInstance().getConfiguration().getBeaconInsideApiKey();
        // BeaconService is initialized only when the configuration supplies a key, while onResume
        // calls BeaconService.update on every resume.
        if (apiKey != null)
        {
            BeaconService.init(this, apiKey);
        }

        if(isCustom()) {
            super.setContentView(R.layout.base);
        }

        // These lookups come after the base layout is set because viewShadow, flMain and the
        // navigation bar are found in it; flMain must be known before any setContentView call from
        // a subclass, which inflates into it.
        viewShadow = findViewById(R.id.viewShadow);
        flMain = (FrameLayout) findViewById(R.id.flMain);

        // permet d'avoir des callbacks au niveau de l'activity
        GalrolixApp.getInstance().addXmppListener(this);

        // initialize selectPicture
        initializeSelectPicture();

        // Missing extras keep the field defaults, checkLogged true and mustLaunchDefaultFragment
        // false, so an activity opened with the one-argument getIntent checks login and launches
        // no forced fragment.
        checkLogged = getIntent().getBooleanExtra(CHECK_LOGGED, checkLogged);
        mustLaunchDefaultFragment = getIntent().getBooleanExtra(FRAGMENT_DEFAULT_LAUNCH,
                mustLaunchDefaultFragment);

        // The navigation bar must be found before loadNavigationComponents, which does nothing
        // while it is null. At this point nbFragment is 0, so the left button shows the menu icon
        // unless showBack is set.
        navigationBar = (NavigationBarView) findViewById(R.id.navigation_bar);
        // Load navigation components
        loadNavigationComponents();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The application is marked opened in onStart, onResume and onRestart and closed in
        // onPause.
        GalrolixApp.getInstance().setApplicationOpened(true);
        // Pairs with onStop, which makes the matching GarvotiaParameters and EasyTracker stop
        // calls under the same two checks.
        if (GalrolixApp.getInstance().isGarvotiaEnabled()) {
            GarvotiaParameters.onStart();
        }
        if (GoogleAnalyticsModel.getInstance().isAnalyticsValidEnvironment(this)) {
            EasyTracker.getInstance(this).activityStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GalrolixApp.getInstance().setApplicationOpened(true);

        // Beacon updates and location tracking are started again on every resume.
        BeaconService.update(this);
        LocationService.getInstance().start();

        // Set current activities
        Util.setCurrentActivity(this);
        // Registering this activity as the current one matters because the navigation bar click
        // listeners look it up through Util.getCurrentBaseActivity instead of using this.
        Util.setCurrentBaseActivity(this);

        // On vérifie si nous sommes connectés ou non, s'il y a un MyAccount
        if(isCheckLogged() && ! LoginModel.getInstance().isLogged()) {
            // Without a logged user the fragment stack is cleared and the activity finished;
            // super.finish bypasses any subclass override of finish.
            clearFragment();
            super.finish();
        } else {
            // Logged but no account loaded: synchronize profile lists unless one skip was
            // requested, then reload the account for non-guest users only.
            if(isCheckLogged() && LoginModel.getInstance().isLogged() && LoginModel.getInstance().getMyAccount() == null) {
                // On commence par se synchroniser
                if(!disableOnceSynchronizeProfileLists) {
                    new SynchronizeProfileListsTask(true, this).executeAsync(null);
                }
                else {
                    disableOnceSynchronizeProfileLists = false;
                }
                // On ne recharge pas le MyAccount pour un invité
                if(!LoginModel.getInstance().isGuest()) {
                    new CheckMyAccountTask(this).executeAsync(null);
                }
            } else {
                // Account already present: only the XMPP login check and the same skippable
                // synchronization run; with checkLogged false, none of this block runs.
                if(isCheckLogged()) {
                    GalrolixApp.getInstance().checkLoginXmpp();

                    if (!disableOnceSynchronizeProfileLists) {
                        new SynchronizeProfileListsTask(true, this).executeAsync(null);
                    } else {
                        disableOnceSynchronizeProfileLists = false;
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GalrolixApp.getInstance().setApplicationOpened(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GalrolixApp.getInstance().setApplicationOpened(true);
        // Marks that the activity came back from the stopped state; the flag is cleared only
        // through setFragmentMustBeReloaded.
        setFragmentMustBeReloaded(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (GalrolixApp.getInstance().isGarvotiaEnabled()) {
            GarvotiaParameters.onStop();
        }
        if (GoogleAnalyticsModel.getInstance().isAnalyticsValidEnvironment(this)) {
            EasyTracker.getInstance(this).activityStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addXmppListener call made in onCreate, which lets onReceiveMessage refresh
        // the unread badge while the activity exists.
        GalrolixApp.getInstance().removeXmppListener(this);
    }

    public FragmentResult getFragmentResult() {
        return fragmentResult;
    }
    /**
     * Called by the consumer of fragmentResult so the same result is not read twice; the next
     * onActivityResult replaces it anyway.
     */
    public void fragmentResultUse() {
        this.fragmentResult = null;
    }

    public GalrolixSearchView getSearchView() {
        return navigationBar.getSearchView();
    }

    protected ProgressBar getProgressBar() {
        return navigationBar.getPbLoading();
    }

    /**
     * Return left button
     *
     * @return
     */
    public TextPictoView getLeftButton() {
        return navigationBar.getLeftItem();
    }

    /**
     * Return right button 1
     *
     * @return
     */
    public TextPictoView getRightButtonOne() {
        return navigationBar.getRightItemOne();
    }

    /**
     * Return number of message
     *
     * @return
     */
    public TextView getNavBadge() {
        return navigationBar.getBadge();
    }

    /**
     * Return right button 2
     *
     * @return
     */
    public TextPictoView getRightButtonTwo() {
        return navigationBar.getRightItemTwo();
    }

    protected boolean isCustom() {
        return custom;
    }

    protected void setCustom(boolean custom) {
        this.custom = custom;
    }

    /**
     * Show or hide bit shadow on action bar
     *
     * @param visible
     */
    public void showTopBarShadow(final boolean visible) {
        if (visible) {
            viewShadow.setVisibility(View.VISIBLE);
        } else {
            viewShadow.setVisibility(View.GONE);
        }
    }

    public boolean isCheckLogged() {
        return checkLogged;
    }

    public void setCheckLogged(boolean checkLogged) {
        this.checkLogged = checkLogged;
    }

    /**
     * Protected so subclasses can supply their own picture selection; it runs in onCreate before
     * the intent extras are read.
     */
    protected void initializeSelectPicture() {
        selectPicture = new SelectPicture(this);
    }

    /**
     * Empty here; a hook for subclasses.
     */
    protected void setDefaultBtAction() {}

    public FrameLayout getMainLayout() {
        return flMain;
    }

    public void loadNavigationComponents() {
        if(navigationBar != null) {

            // Only back needed if fragments in the stack > 1
            boolean back = nbFragment > 1 || showBack ? true : false;
            if (back) {
                navigationBar.getLeftItem().setChar(GalrolixApp.getInstance().getDefaultTheme().getIconObjectBack().getIconKey());
                navigationBar.getLeftItem().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener resolves the activity at click time through Util, which
                        // onResume points at the resumed BaseActivity.
                        Util.getCurrentBaseActivity().backFinish();
                    }
                });
            } else {
                navigationBar.getLeftItem().setChar(GalrolixApp.getInstance().getDefaultTheme().getIconObjectMenu().getIconKey());
                navigationBar.getLeftItem().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Get current activity
                        BaseActivity baseActivity = Util.getCurrentBaseActivity();

                        // Only a MenuActivity has a menu to toggle; for any other BaseActivity the
                        // menu icon click does nothing.
                        if (baseActivity instanceof MenuActivity) {
                            ((MenuActivity) baseActivity).toggle();
                        }
                    }
                });
            }

            // A null configuration type falls back to STANDARD.
            if (typeNavigationConfiguration != null) {
                navigationBar.setNavigationConfiguration(typeNavigationConfiguration);
            } else {
                navigationBar.setNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString());
            }

            // Refresh the unread message badge
            updateMessage();
        }
    }

    public void launchDefaultFragment() {

        // Runs on every onResumeFragments, so this check stops a second launch once a fragment
        // tagged FRAGMENT_TAG exists, for example after the manager restores one;
        // mustLaunchDefaultFragment overrides the check.
        if (mustLaunchDefaultFragment || getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            if (getIntent().getStringExtra(FRAGMENT_DEFAULT) != null) {
                try {
                    // The class is loaded by name and built through its no-argument constructor;
                    // any failure here, including the cast to BaseFragment, is printed and leaves
                    // mustLaunchDefaultFragment unchanged, so the next resume tries again.
                    Class<?> start = Class.forName(getIntent().getStringExtra(FRAGMENT_DEFAULT));
                    BaseFragment<?> fragment = (BaseFragment<?>) start.newInstance();
                    // Parameter types are probed in the order String, long, int, Bundle. A long or
                    // int extra equal to -1 is indistinguishable from a missing one, so a
                    // parameter of -1 is never passed. Example: an Integer 7 stored by getIntent
                    // makes getLongExtra return the default -1 because the type differs, so the
                    // int branch delivers 7.
                    if (getIntent().getStringExtra(FRAGMENT_PARAMETER) != null) {
                        fragment.setParameterFromObject(getIntent().getStringExtra(FRAGMENT_PARAMETER));
                    } else if (getIntent().getLongExtra(FRAGMENT_PARAMETER, -1) != -1) {
                        fragment.setParameterFromObject(getIntent().getLongExtra(FRAGMENT_PARAMETER, -1));
                    } else if (getIntent().getIntExtra(FRAGMENT_PARAMETER, -1) != -1) {
                        fragment.setParameterFromObject(getIntent().getIntExtra(FRAGMENT_PARAMETER, -1));
                    } else if (getIntent().getBundleExtra(FRAGMENT_PARAMETER) != null) {
                        fragment.setParameterFromObject(getIntent().getBundleExtra(FRAGMENT_PARAMETER));
                    }
                    // Not added to the back stack, so showFragment clears the stack and this
                    // becomes the only fragment.
                    showFragment(fragment, false, false);
                    mustLaunchDefaultFragment = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if(isCustom()) {
            // Subclass layouts are inflated as children of flMain, keeping the navigation bar and
            // shadow of the base layout around them.
            getLayoutInflater().inflate(layoutResID, flMain);
        } else {
            super.setContentView(layoutResID);
        }
    }

    /**
     * Returns the first configured menu element whose fragment class is exactly clazz, compared by
     * identity so a subclass does not match; null when none does.
     */
    public MenuElement getMenuElement(Class<? extends BaseFragment<?>> clazz) {
        List<MenuElement> menuElements = GalrolixApp.getInstance().getConfiguration().getMenuElements();
        for(MenuElement menuElement: menuElements) {
            if(menuElement.getFragmentClass() == clazz) {
                return menuElement;
            }
        }

        return null;
    }

    public void displayProgressBar(final boolean display) {
        // Posted to the UI thread so it can be called from background tasks.
        BaseActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(display) {
                    // While loading, the progress bar takes the place of right button one and the
                    // badge; both are made invisible rather than gone, so the layout keeps their
                    // space.
                    getProgressBar().setVisibility(View.VISIBLE);
                    getRightButtonOne().setVisibility(View.INVISIBLE);
                    getNavBadge().setVisibility(View.INVISIBLE);

                } else {

                    getProgressBar().setVisibility(View.GONE);
                    getRightButtonOne().setVisibility(View.VISIBLE);
                    // The badge comes back only if it holds text; updateMessage leaves it empty
                    // when there are no unread messages.
                    if(!getNavBadge().getText().equals("")) {
                        getNavBadge().setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    /**
     * Plain intent with no extras, so the launched activity keeps its field defaults: login
     * checked, no forced default fragment.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, BaseActivity.class);
    }

    /**
     * Renvoi un Intent with Extra pour le fragment par défaut
     *
     * @param context
     * @param clazz
     * @param fragment
     * @param clearTop
     * @param checkLogged
     * @param fragmentDefaultLaunch see mustLaunchDefaultFragment
     * @return
     */
    public static Intent getIntent(Context context, Class<?> clazz,
                                   BaseFragment<?> fragment, boolean clearTop, boolean checkLogged, boolean fragmentDefaultLaunch) {
        Intent intent = new Intent(context, clazz);

        // Only the fragment's class name and parameter travel in the intent, not the instance;
        // launchDefaultFragment builds a new one from them. Parameters of any type other than
        // String, Long, Integer or Bundle are dropped.
        if(fragment != null) {
            intent.putExtra(FRAGMENT_DEFAULT, fragment.getClass().getName());
            Object parameter = fragment.getParameter();
            if(parameter != null) {
                if(parameter instanceof String) {
                    intent.putExtra(FRAGMENT_PARAMETER, (String)parameter);
                } else if(parameter instanceof Long) {
                    intent.putExtra(FRAGMENT_PARAMETER, (Long)parameter);
                } else if(parameter instanceof Integer) {
                    intent.putExtra(FRAGMENT_PARAMETER,(Integer)parameter);
                } else if(parameter instanceof Bundle) {
                    intent.putExtra(FRAGMENT_PARAMETER,(Bundle)parameter);
                }
            }
        }

        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of clazz in the
        // task.
        if(clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        intent.putExtra(CHECK_LOGGED, checkLogged);
        intent.putExtra(FRAGMENT_DEFAULT_LAUNCH, fragmentDefaultLaunch);

        return intent;
    }

    public static void showActivity(Activity activity, BaseFragment<?> baseFragment, boolean clearTop, boolean checkLogged, boolean fragmentDefaultLaunch) {
        if(activity != null) {
            Intent intent;
            if(baseFragment != null) {

                // The activity class passed here is always BaseActivity itself.
                intent = BaseActivity.getIntent(activity, BaseActivity.class, baseFragment, clearTop, checkLogged, fragmentDefaultLaunch);
            } else {
                // With no fragment the plain intent is used, so checkLogged and
                // fragmentDefaultLaunch are ignored and the defaults apply.
                intent = BaseActivity.getIntent(activity);
            }
            activity.startActivity(intent);

            // With clearTop the calling activity is also finished after the start request.
            if(clearTop) {
                activity.finish();
            }
        }
    }

    public static void showActivity(Activity activity, BaseFragment<?> baseFragment, boolean clearTop, boolean checkLogged) {
        BaseActivity.showActivity(activity, baseFragment, clearTop, checkLogged, false);
    }

    /**
     * Defaults: no clear top, login checked, no forced default fragment.
     */
    public static void showActivity(Activity activity, BaseFragment<?> baseFragment) {
        BaseActivity.showActivity(activity, baseFragment, false, true, false);
    }

    public static void showActivity(Activity activity) {
        BaseActivity.showActivity(activity, null);
    }
    public static void showActivityForResult(Activity activity, BaseFragment<?> baseFragment, int requestCode) {
        if(activity != null) {
            Intent intent;
            if(baseFragment != null) {
                // For results the target is started with checkLogged false and
                // fragmentDefaultLaunch true, so it skips the login checks and always builds the
                // given fragment.
                intent = BaseActivity.getIntent(activity, BaseActivity.class, baseFragment, false, false, true);
                activity.startActivityForResult(intent, requestCode);
            } else {
                intent = BaseActivity.getIntent(activity);
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
    public static void showActivityForResult(Activity activity, int requestCode) {
        BaseActivity.showActivityForResult(activity, null, requestCode);
    }

    /**
     * Get fragment by instanciation of class and set up its parameter
     *
     * @return
     */
    public BaseFragment<?> instanciateFragment(MenuElement menuElement) {
        BaseFragment<?> fragment = null;
        // Returns null when the element or its fragment class is missing, without touching
        // reflection.
        if(menuElement != null && menuElement.getFragmentClass() != null) {
            fragment = instanciateFragment(menuElement.getFragmentClass(), menuElement.getParameter(),menuElement.getAnalyticsViewName());
        }

        return fragment;
    }

    public Bitmap getImageFromBundle(Bundle extras)
    {
        // Returns the parcelable stored under the key data, or null when the bundle has no such
        // entry.
        return extras.getParcelable("data");
    }


    // Fonction permettant de faire ajouter des actions
    // a faire des qu'un resultat d'une activité est retourné
    public static interface OnActivityResultListener {
        /**
         * Called once per registration, from onActivityResult, with the codes possibly rewritten
         * to IMAGE_FROM_BASEACTIVITY.
         */
        void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picture selection request codes
        if ((requestCode == SelectPicture.RETURN_CODE_FROM_PHONE) || (requestCode == SelectPicture.RETURN_CODE_FROM_CAMERA) || (requestCode == SelectPicture.CROP_FROM_CAMERA) ) {
            selectPicture.onActivityResult(requestCode, resultCode, data);

            // If the selection produced an image, both codes become IMAGE_FROM_BASEACTIVITY;
            // otherwise the original codes pass through unchanged. Example: a camera result with
            // an image reaches listeners as requestCode 126 and resultCode 126.
            if (selectPicture.getSelectedImage() != null) {
                requestCode = IMAGE_FROM_BASEACTIVITY;
                resultCode = IMAGE_FROM_BASEACTIVITY;
            }
        }

        // A new FragmentResult replaces any unread previous one.
        fragmentResult = new FragmentResult();
        fragmentResult.requestCode = requestCode;
        fragmentResult.resultCode = resultCode;
        fragmentResult.data = data;

        // Each listener is called and then removed, so it fires for one result only; listeners
        // added during a callback are appended and run in the same pass.
        while(!activityResultListeners.isEmpty())
        {
            activityResultListeners.get(0).onActivityResult(this, requestCode, resultCode, data);
            activityResultListeners.remove(0);
        }
    }

    /**
     * Set fragmentResult representing the result of the fragment
     *
     * Goes back to the previous fragment and delivers the result to it.
     * If there is no previous fragment, sets the activity result and finishes the activity.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void setFragmentResult(int requestCode, int resultCode, Intent data) {
        // When backFragment reports success, the pop is requested first and the result is then
        // stored and dispatched through onActivityResult, with the request code unchanged unless
        // it is one of the picture codes. When it returns false, the result goes to the calling
        // activity and this one finishes.
        if(backFragment()) {
            onActivityResult(requestCode, resultCode, data);
        } else {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Set fragmentResult representing the result of the fragment
     *
     * If isBackFragment is true, behaves like setFragmentResult(int, int, Intent),
     * otherwise only sets the activity result.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void setFragmentResult(int requestCode, int resultCode, Intent data, Boolean isBackFragment) {

        // isBackFragment is unboxed, so a null Boolean throws a NullPointerException.
        if(isBackFragment) {
            setFragmentResult(requestCode,resultCode, data);
        }   else {
            // Only the activity result is set; the activity stays open and no fragment changes.
            setResult(resultCode, data);
        }
    }

    /**
     * Get fragment by instanciation of class and set up its parameter
     *
     * @return
     */
    public BaseFragment<?> instanciateFragment(Class<? extends BaseFragment<?>> clazz, Object parameter, String viewName) {
        BaseFragment<?> fragment = null;

        try {
            // Needs a public no-argument constructor. setParameterFromObject is looked up with an
            // Object parameter, so it must be public with exactly that signature, possibly
            // inherited. Any exception, including one thrown inside it, makes the method return
            // null.
            fragment = clazz.newInstance();
            Method setParameterFromObject = clazz.getMethod("setParameterFromObject", Object.class);
            setParameterFromObject.invoke(fragment, parameter);
            // A non-null view name overrides the fragment's analytics screen name.
            if (viewName != null) {
                fragment.setAnalyticsViewNameOverride(viewName);
            }

        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }

        return fragment;
    }

    /**
     * Clear les fragments store
     */
    public void clearFragment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back stack
                // entry at once.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                nbFragment = 0;
                // Button defaults are reapplied because no fragment is left stacked;
                // setBetterBtLeftAction is empty in this class.
                setBetterBtLeftAction();
                setBtRightActionDefault();

                hideSoftKeyboard();
            }
        });
    }

    /**
     * Container id used by showFragment for every replace; overriding it changes where fragments
     * are placed.
     */
    public int getFragmentLayout() {
        return R.id.flMain;
    }

    /**
     * Displays a Fragment dynamically.
     *
     * @param fragment the Fragment to be displayed.
     * @param animate
     * @param addToBackStack
     */
    public void showFragment(final Fragment fragment, final boolean animate, final boolean addToBackStack) {
        if(fragment != null) {
            // Crashlytics keys record the fragment being left and the one being shown, so a crash
            // during the change names both.
            if(getCurrentFragment() != null) {
                Crashlytics.setString("CURRENT_FRAGMENT",getCurrentFragment().getClass().getName());
            }
            Crashlytics.setString("NEXT_FRAGMENT",fragment.getClass().getName());

            // The fragment transaction is always done on the main thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Hide soft keyboard
                    hideSoftKeyboard();

                    // The one-shot flags are consumed here, on the UI thread, before the
                    // transaction is built.
                    if(displayNavbarOnFragmentChange) {
                        showNavigationBar();
                        displayNavbarOnFragmentChange = false;
                    }

                    if(enableSlidingOnFragmentChange) {
                        if(BaseActivity.this instanceof MenuActivity) {
                            ((MenuActivity)BaseActivity.this).activeSliding();
                        }
                        enableSlidingOnFragmentChange = false;
                    }

                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    // Add animation if need
                    if(animate) {
                        // Custom animations must be set before replace to apply to it.
                        transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_out);
                    }
                    // replace removes whatever occupies the container and tags the new fragment
                    // FRAGMENT_TAG.
                    transaction.replace(getFragmentLayout(), fragment, FRAGMENT_TAG);
                    // Add to back stack if need
                    if(addToBackStack) {
                        transaction.addToBackStack(null);
                    }
                    // If not clear stack of fragment
                    else {
                        // For a non-stacked show the count restarts and every back stack entry is
                        // popped; the pop is queued before this transaction's commit, so it runs
                        // first and the new fragment ends up as the sole root with nbFragment 1.
                        // Example: with three stacked fragments, nbFragment goes 3, then 0, then
                        // 1.
                        nbFragment = 0;
                        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }

                    // commit throws once state has been saved; the exception is logged to
                    // Crashlytics and nbFragment is then not incremented.
                    try {
                        transaction.commit();
                        nbFragment++;
                    }
                    catch(Exception e) {
                        Crashlytics.logException(e);
                    }

                    // Profile keys are reset to empty values on every fragment change.
                    Crashlytics.setString("CURRENT_FRAGMENT",fragment.getClass().getName());
                    Crashlytics.setString("NEXT_FRAGMENT",null);
                    Crashlytics.setLong("PROFILE_ID",-1);
                    Crashlytics.setString("PROFILE_DISPLAY_NAME",null);
                }
            });

            // Check if the user is logged
            if(isCheckLogged()) {
                // Runs on the calling thread right after posting, so it may run before the
                // transaction when called off the UI thread.
                GalrolixApp.getInstance().checkLoginXmpp();
            }
        }
    }

    /**
     * Back to the previous fragment in the back stack
     */
    public boolean backFragment() {
        // true means the request was handled, either by popping or by starting StartMenuTask;
        // false means nothing remains to go back to and the caller should finish.
        boolean result = true;
        // Show the navigation bar again if requested
        if(displayNavbarOnFragmentChange) {
            // Unlike showFragment, this does not clear displayNavbarOnFragmentChange.
            showNavigationBar();
        }

        Util.hideSoftKeyboard(this);

        // On vérifie si nous sommes connectés ou non, s'il y a un MyAccount
        if(isCheckLogged() && ! LoginModel.getInstance().isLogged()) {
            // super.finish only schedules the finish; execution continues below and the stack is
            // still popped.
            super.finish();
        }

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStack is asynchronous; nbFragment is decremented immediately, before the pop
            // runs.
            getSupportFragmentManager().popBackStack();
            nbFragment--;
        }
        // If this is the root, quit
        else {
            // At the root of the task, leaving an article viewer or feed fragment starts the menu
            // instead of closing; the activity finishes only when StartMenuTask succeeds, and on
            // error it stays open.
            if (isTaskRoot() && (getCurrentFragment() instanceof ArticleViewerFragment
                    || getCurrentFragment() instanceof FeedFragment)) {

                StartMenuTask startTask = new StartMenuTask(this, true);
                startTask.setLoadingVisible(false);
                startTask.setProgressCancelable(false);
                startTask.setProgressVisible(false);
                startTask.executeAsync(new Task.ITaskListener<Void>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSuccess(Void success) {
                        finish();
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Aller au fragment précédent ou si il n'y en a pas, finir l'activité
     */
    public void backFinish() {
        // Finishing is left to backFragment's false result, so at a root with StartMenuTask
        // pending the activity is not finished here.
        if(!backFragment()) {
            finish();
        }
    }

    /**
     * Default onKeyDown
     * --> Back to the previous fragment
     *
     * @param keyCode
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current fragment gets the key first; returning true from it stops all handling
        // below.
        if (currentFragment != null && currentFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed: without a required login it goes straight to
            // super.finish, otherwise through backFinish.
            if(isCheckLogged() && ! LoginModel.getInstance().isLogged()) {
                super.finish();
            } else {
                backFinish();
            }
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Available button for right button one
     *
     */
    public enum ButtonAction {
        TOGGLE,
        ADD,
        BACK,
        CANCEL,
        MESSAGE,
        NEXT,
        SELECT_ZONE,
        VALID,
        NONE
    }

    /**
     * Set button right one action
     *
     * @param buttonAction the button action to set
     */
    public void setBtRigthAction(ButtonAction buttonAction, View.OnClickListener onClickListener) {}

    /**
     * Set button left action
     *
     * @param buttonAction the button action to set
     */
    public void setBtLeftAction(ButtonAction buttonAction, View.OnClickListener onClickListener) {}

    /**
     * Set default action for bt right
     */
    public void setBtRightActionDefault() {
        // The default right action comes from the style configuration and is passed with a null
        // listener; setBtRigthAction is empty here, so this only has effect where a subclass
        // implements it.
        setBtRigthAction(GalrolixApp.getInstance().getConfiguration().getStyleConfiguration().getDefaultRightButtonAction(), null);
    }

    /**
     * Set default action for bt left
     */
    public void setBtLeftActionDefault() {
        // Uses BACK with btLefttListenerDefault; setBtLeftAction is also empty in this class.
        setBtLeftAction(ButtonAction.BACK, btLefttListenerDefault);
    }

    /**
     * Set default action for bt left
     */
    public void setBetterBtLeftAction() {}

    /**
     * Set new title of navigation bar
     *
     * @param title
     */
    public void setNavigationBarTitle(String title) {
        navigationBar.setMiddleText(title);
    }

    public void hideSoftKeyboard() {
        Util.hideSoftKeyboard(this);
    }

    ////////////////////////////////////////////////////////////////
    // Xmpp listener

    /*
     * On Receive message
     */
    @Override
    public void onReceiveMessage(TalkMessage talkMessage) {
        // Refreshes the badge on every received message; sent messages leave it unchanged since
        // onSendMessage is empty.
        updateMessage();
    }


    /**
     * Update the message notification in navigation bar
     *
     * @return
     */
    public String updateMessage() {
        TalkModel talkModel = TalkModel.getInstance();

        String nbMessage = "";

        // Example: 3 unread gives "3"; 0 leaves the empty string, which displayProgressBar reads
        // as no badge.
        long nbMessageNumber = talkModel.getUnreadMessagesCount();
        if (nbMessageNumber > 0) {
            nbMessage = String.valueOf(nbMessageNumber);
        }
        navigationBar.updateMessage(nbMessage);

        return nbMessage;
    }

    /*
     * On Send message
     */
    @Override
    public void onSendMessage(TalkMessage talkMessage) {

    }

    ////////////////////////////////////////////////////////////////
    // Select picture

    /**
     * Get select picture object
     * @return
     */
    public SelectPicture getSelectPicture() {
        return selectPicture;
    }

    /**
     * Show select picture dialog
     */
    public void showSelectPictureDialog() {
       showSelectPictureDialog(null);
    }
    public void showSelectPictureDialog(DialogInterface.OnCancelListener cancelListener) {
        selectPicture.showSelectPictureDialog(cancelListener);
    }


    /**
     * Get selected image
     *
     * @return
     */
    public Bitmap getSelectedImage() {
        return selectPicture.getSelectedImage();
    }

    /**
     * Set selected image
     *
     * @param bitmap the image set
     */
    public void setSelectImage(Bitmap bitmap) {
        selectPicture.setSelectImage(bitmap);
    }

    /**
     * Hide navigation bar
     */
    public void hideNavigationBar() {
        navigationBar.setVisibility(View.GONE);
    }

    /**
     * Show navigation bar
     */
    public void showNavigationBar() {
        navigationBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResumeFragments() {
        // Runs each time fragments resume, so launchDefaultFragment is checked on every return to
        // the foreground, then the tutorial dialog opens.
        super.onResumeFragments();

        // Launch default Fragment
        launchDefaultFragment();

        // Open the tutorial dialog
        SingleTutorialManager.getInstance().openTutoDialog();
    }

    /**
     * @return displayNavbarOnFragmentChange
     */
    public boolean isDisplayNavbarOnFragmentChange() {
        return displayNavbarOnFragmentChange;
    }

    /**
     * Sets a flag to display navBar on fragment change
     *
     * @param displayNavbarOnFragmentChange
     */
    public void setDisplayNavbarOnFragmentChange(
            boolean displayNavbarOnFragmentChange) {
        this.displayNavbarOnFragmentChange = displayNavbarOnFragmentChange;
    }

    /**
     * @return enableSlidingOnFragmentChange
     */
    public boolean isEnableSlidingOnFragmentChange() {
        return enableSlidingOnFragmentChange;
    }

    /**
     * Sets a flag to enable sliding on fragment change
     *
     * @param enableSlidingOnFragmentChange
     */
    public void setEnableSlidingOnFragmentChange(
            boolean enableSlidingOnFragmentChange) {
        this.enableSlidingOnFragmentChange = enableSlidingOnFragmentChange;
    }

    public String getTypeNavigationConfiguration() {
        return typeNavigationConfiguration;
    }

    public void setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration typeNavigationConfiguration) {
        // The enum is stored as its string form, the same form getTypeNavigationConfiguration
        // returns.
        setTypeNavigationConfiguration(typeNavigationConfiguration.toString());
    }

    public void setTypeNavigationConfiguration(String typeNavigationConfiguration) {
        // Setting the type rebuilds the navigation components at once, which also reapplies the
        // left button and refreshes the badge.
        this.typeNavigationConfiguration = typeNavigationConfiguration;

        // Load navigation again
        loadNavigationComponents();
    }

    public boolean isShowBack() {
        return showBack;
    }

    /**
     * Allow to show back in the navigation bar
     *
     * @param showBack if true back is always displays
     */
    public void setShowBack(boolean showBack) {
        // Unlike setTypeNavigationConfiguration, this does not reload the navigation components,
        // so the left button changes only at the next loadNavigationComponents call.
        this.showBack = showBack;
    }

    public BaseFragment<?> getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(BaseFragment<?> currentFragment) {
        // The recorded fragment is the one onKeyDown consults first and backFragment tests for the
        // root case; this class only assigns it through this setter.
        this.currentFragment = currentFragment;
    }

    public void addOnActivityResultListener(OnActivityResultListener listener) {
        this.activityResultListeners.add(listener);
    }

    public void removeOnActivityResultListener(OnActivityResultListener listener) {
        // If the listener already ran, onActivityResult has removed it and this has no effect.
        this.activityResultListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent (MotionEvent ev) {
        boolean touch;
        try {
            // Any exception thrown while dispatching the touch is printed and the event reported
            // as not handled, so the activity does not crash on it.
            touch = super.dispatchTouchEvent(ev);
        } catch (Exception exc) {
            touch = false;
            exc.printStackTrace();
        }

        return touch;
    }

    public static void openLinkInApplication(Activity activity, String link, boolean withUTM) {
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            link = "http://" + link;
        }
        BaseActivity.showActivity(activity,WebPageFragment.createFragment(link,withUTM));
    }
}
