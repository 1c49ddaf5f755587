/*
 * Acts as the process-wide Application object: onCreate publishes a static instance, starts crash
 * reporting, beacon region monitoring and location updates, then builds the theme and
 * configuration. It also owns a lazily created XmppService and registers itself as that service's
 * listener. Incoming and outgoing chat events are posted to the main thread, turned into
 * TalkMessage objects by async tasks, and passed to registered UI listeners. The last contact and
 * feed synchronization dates are cached in fields and persisted in a private preferences file,
 * where 0 means no date. The public static strings hold profile, list, post and feed type
 * identifiers.
 */
package com.galrolix.framework.main;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.garvotia.sdk.manager.GarvotiaParameters;
import com.garvotia.sdk.manager.GarvotiaSDK;
import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.controller.ReceiveTalkMessageTask;
import com.galrolix.framework.controller.SendTalkMessageTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.environment.Environment;
import com.galrolix.framework.environment.EnvironmentType;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.listener.IUIXmppListener;
import com.galrolix.framework.model.listener.IXmppListener;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.service.XmppService;
import com.galrolix.framework.theme.DefaultTheme;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;

/**
 * Implements IXmppListener so XmppService can report errors and messages to it, and
 * BootstrapNotifier so RegionBootstrap can report beacon region entry and exit, which are
 * forwarded to GarvotiaSDK.
 */
public class GalrolixApp extends Application implements IXmppListener, BootstrapNotifier {

    public static final String PASS_TYPE_CASHLESS = "CASHLESS";
    public static final String PASS_TYPE_PASS = "PASS";
    public static final String PASS_TYPE_YURPLAN = "YURPLAN";

    /**
     * Unlike the pass types above, these identifiers are non-final statics, so any code can
     * reassign them at runtime and comparisons see the current value.
     */
    public static String PROFILE_TYPE_COMPANY = "COMPANY";
    public static String PROFILE_TYPE_USER = "USER";
    public static String PROFILE_TYPE_AWARD = "AWARD";
    public static String PROFILE_TYPE_GROUP = "GROUP";
    public static String PROFILE_TYPE_SKILL = "SKILL";

    public static String PROFILE_TYPE_RESOURCE = "RESOURCE";
    public static String PROFILE_TYPE_QUESTION = "QUESTION";
    public static String PROFILE_TYPE_EVENT = "EVENT";
    public static String PROFILE_TYPE_PLACE = "PLACE";
    public static String PROFILE_TYPE_ARTIST = "ARTIST";
    public static String PROFILE_TYPE_CONCIERGE = "CONCIERGE";
    public static String PROFILE_TYPE_GUEST = "GUEST";
    public static String PROFILE_TYPE_NEWS = "NEWS";

    public static String PROFILE_TYPE_CATEGORY = "CATEGORY";
    public static String PROFILE_TYPE_PARTICIPANT = "PARTICIPANT";
    public static String PROFILE_TYPE_PROGRAM = "PROGRAM";
    public static String PROFILE_TYPE_PARTNER = "PARTNER";
    public static String PROFILE_TYPE_ZONE = "ZONE";

    public static String PROFILE_TYPE_CATEGORY_NEWS = "CATEGORY_NEWS";
    public static String PROFILE_TYPE_CATEGORY_PLACE = "CATEGORY_PLACE";
    public static String PROFILE_TYPE_CATEGORY_COMPANY = "CATEGORY_COMPANY";
    public static String PROFILE_TYPE_CATEGORY_EVENT = "CATEGORY_EVENT";

    public static String PROFILE_TYPE_INFO = "INFO";

    public static String PROFILE_TYPE_CONTACT = "CONTACT";
    public static String PROFILE_TYPE_EXHIBITOR = "EXHIBITOR";
    public static String PROFILE_TYPE_CONTENT = "CONTENT";
    public static String PROFILE_TYPE_CONTRIBUTOR = "CONTRIBUTOR";

    public static String PROFILE_TYPE_GAME = "GAME";
    public static String PROFILE_TYPE_ACCOMMODATION = "ACCOMMODATION";
    public static String PROFILE_TYPE_LOCATION = "LOCATION";

    public static String PROFILE_TYPE_ALBUM = "ALBUM";
    public static String PROFILE_TYPE_TRACK = "TRACK";
    public static String PROFILE_TYPE_VIDEO = "VIDEO";

    public static String PROFILE_LIST_COMPANIES = "COMPANIES";
    public static String PROFILE_LIST_USERS = "USERS";
    public static String PROFILE_LIST_AWARDS = "AWARDS";
    public static String PROFILE_LIST_GROUPS = "GROUPS";
    public static String PROFILE_LIST_SKILLS = "SKILLS";
    public static String PROFILE_LIST_WELCOME = "WELCOME";
    public static String PROFILE_LIST_EVENTS = "EVENTS";
    public static String PROFILE_LIST_RECOS = "RECOS";
    public static String PROFILE_LIST_LINKS = "LINKS";
    public static String PROFILE_LIST_GUEST = "GUESTS";

    public static String PROFILE_LIST_CATEGORIES = "CATEGORIES";
    public static String PROFILE_LIST_PARTICIPANTS = "PARTICIPANTS";
    public static String PROFILE_LIST_PROGRAMS = "PROGRAMS";
    public static String PROFILE_LIST_PARTNERS = "PARTNERS";
    public static String PROFILE_LIST_ZONES = "ZONES";

    public static String PROFILE_LIST_CATEGORIES_NEWS = "CATEGORIES_NEWS";
    public static String PROFILE_LIST_CATEGORIES_PLACES = "CATEGORIES_PLACES";
    public static String PROFILE_LIST_CATEGORIES_EVENTS = "CATEGORIES_EVENTS";
    public static String PROFILE_LIST_CATEGORIES_COMPANIES = "CATEGORIES_COMPANIES";

    public static String PROFILE_LIST_SERVICES = "SERVICES";
    public static String PROFILE_LIST_PUBLICATIONS = "PUBLICATIONS";
    public static String PROFILE_LIST_APPLICATIONS = "APPLICATIONS";
    public static String PROFILE_LIST_EXHIBITORS = "EXHIBITORS";

    public static String POST_TYPE_DISCUSSION = "DISCUSSION";
    public static String POST_TYPE_STATUS = "STATUS";
    public static String POST_TYPE_NEWS = "NEWS";
    public static String POST_TYPE_ARTICLE = "ARTICLE";

    public static String FEED_WEB_TYPE_UNDEFINED = "UNDEFINED";
    public static String FEED_WEB_TYPE_PROFILE_CREATED = "PROFILE_CREATED";
    public static String FEED_WEB_TYPE_PROFILE_MODIFIED = "PROFILE_MODIFIED";
    public static String FEED_WEB_TYPE_RECOMMENDATION = "RECOMMENDATION";
    public static String FEED_WEB_TYPE_SUBSCRIPTION = "SUBSCRIPTION";
    public static String FEED_WEB_TYPE_PROFILE_PICTURE_MODIFIED = "PROFILE_PICTURE_MODIFIED";
    public static String FEED_WEB_TYPE_FUNCTION_ADDED = "FUNCTION_ADDED";
    public static String FEED_WEB_TYPE_MEDIA_ADDED = "MEDIA_ADDED";
    public static String FEED_WEB_TYPE_POST_SENT_STATUS = "POST_SENT_STATUS";
    public static String FEED_WEB_TYPE_POST_SENT_DISCUSSION = "POST_SENT_DISCUSSION";
    public static String FEED_WEB_TYPE_POST_SENT_NEWS = "POST_SENT_NEWS";
    public static String FEED_WEB_TYPE_POST_SENT_ARTICLE = "POST_SENT_ARTICLE";
    public static String FEED_WEB_TYPE_PROFILE_DESCRIPTION_MODIFIED = "PROFILE_DESCRIPTION_MODIFIED";
    public static String FEED_WEB_TYPE_SUBSCRIPTION_YOU = "SUBSCRIPTION_YOU";
    public static String FEED_WEB_TYPE_POST_SENT_ALERT = "POST_SENT_ALERT";
    public static String FEED_WEB_TYPE_POST_SENT_USER_ALERT = "POST_SENT_USER_ALERT";

    public static String MY_SELF = "mySelf";

    /**
     * Has to be set through setEnvironment before onCreate runs, because startCrashlytics calls
     * getEnvironment, which dereferences this field.
     */
    private EnvironmentType environment;
    private String applicationKey;

    private XmppService xmppService;
    /**
     * Created together with xmppService in initXmppService; new listeners are inserted at index 0,
     * so the most recently registered listener is notified first.
     */
    private List<IUIXmppListener> xmppListeners;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run on the main looper.
     */
    private Handler uiHandler;
    private DefaultTheme defaultTheme;
    private Configuration configuration;

    /**
     * Assigned in onCreate; getInstance returns null before then.
     */
    private static GalrolixApp _instance = null;
    private boolean isApplicationOpened = true;

    private boolean relatedArticlesLoaded = false;

    /**
     * In-memory caches of the persisted synchronization dates; null means either not yet loaded or
     * never synchronized.
     */
    private Date lastContactsSynchroDate, lastFeedsSynchroDate;

    /**
     * Talk ID of the conversation currently shown, compared with the sender of each received
     * message in notifyIncomingTalkMessage.
     */
    private String openedTalkId;
    /**
     * Changing it after onCreate only affects what isGarvotiaEnabled returns; nothing here
     * restarts region monitoring.
     */
    private boolean garvotiaEnabled = false;
    /**
     * Holds the bootstrap created in startGarvotia; no method of this class reads it.
     */
    private RegionBootstrap regionBootstrap;

    public static GalrolixApp getInstance() {

        return _instance;
    }

    /**
     * Resolves the Environment from the stored EnvironmentType; with no type set this throws
     * NullPointerException.
     */
    public Environment getEnvironment() {

        return this.environment.getValue();
    }

    public void setEnvironment(EnvironmentType environment) {

        this.environment = environment;
    }

    public EnvironmentType getEnvironmentType() {

        return this.environment;
    }

    public String getApplicationKey() {

        return this.applicationKey;
    }

    public void setApplicationKey(String applicationKey) {

        this.applicationKey = applicationKey;
    }

    public DefaultTheme getDefaultTheme() {

        return this.defaultTheme;
    }

    public Configuration getConfiguration() {

        return this.configuration;
    }

    /**
     * Static flag exposed only through isStarted and setStarted; this class never changes it on
     * its own.
     */
    private static boolean started = false;

    private void startCrashlytics() {

        // Crash reporting starts only when the current environment enables it.
        if (this.getEnvironment().crashlitycsEnabled()) {

            Crashlytics.start(this);
            Log.d("CRASHLYTICS", "Crashlytics is activated");

        }
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // The singleton and app context are published before the start helpers run, so code they
        // call can reach the application through getInstance or Util.
        _instance = this;
        Util.setAppContext(_instance);

        this.startCrashlytics();
        this.startGarvotia();
        LocationService.getInstance().start();
        manageShortCut();

        // These are created after the start calls, so getConfiguration and getDefaultTheme return
        // null to anything that runs during those calls.
        this.uiHandler = new Handler();
        this.defaultTheme = new DefaultTheme();
        this.configuration = new Configuration();
    }

    /**
     * Builds the service from the environment's XMPP URL and a fixed port, subscribes this app as
     * its listener and starts an empty UI listener list; callers reach it through the synchronized
     * lazy getters.
     */
    protected void initXmppService() {

        this.xmppService = new XmppService(GalrolixApp.this.getEnvironment().getXmppUrl(), Resources.NumberResources.XMPP_PORT);
        this.xmppService.addListener(this);

        xmppListeners = new ArrayList<>();
    }

    public synchronized XmppService getXmppService() {

        // Synchronized lazy creation, so concurrent callers such as the checkLoginXmpp thread end
        // up sharing one service.
        if (this.xmppService == null) this.initXmppService();

        return xmppService;
    }

    protected synchronized List<IUIXmppListener> getListeners() {

        // Asking for the listener list also creates the XMPP service, because both are built in
        // initXmppService.
        if (xmppListeners == null) this.initXmppService();

        return xmppListeners;
    }

    public void addXmppListener(IUIXmppListener listener) {

        // A listener that is already registered is ignored, so registering it twice does not cause
        // duplicate notifications.
        if (!this.getListeners().contains(listener)) this.getListeners().add(0, listener);
    }

    public void removeXmppListener(IUIXmppListener listener) {

        if (this.getListeners().contains(listener)) this.getListeners().remove(listener);
    }

    @Override
    public void onTerminate() {

        // Detaches and logs out only if the service was ever created, so termination never builds
        // a new service just to close it.
        if (this.xmppService != null) {
            this.xmppService.removeListener(this);
            this.xmppService.logout();
        }

        super.onTerminate();
    }

    public synchronized SharedPreferences getSharedPreferences() {

        // Reads through the app context that onCreate stored in Util, always using the same
        // private file name.
        return Util.getAppContext().getSharedPreferences("Galrolix", Context.MODE_PRIVATE);
    }

    public synchronized Date getLastContactSynchronizationDate() {

        // Reads preferences only while the cache is empty; a stored 0 leaves the field null, so
        // callers get null for never synchronized.
        if (this.lastContactsSynchroDate == null) {
            SharedPreferences preferences = this.getSharedPreferences();

            Long result = preferences.getLong("LastContactSynchronizationDate", 0);

            if (result != 0) {

                this.lastContactsSynchroDate = new Date(result);
            }
        }

        return this.lastContactsSynchroDate;
    }

    public synchronized void setLastContactSynchronizationDate(Date date) {

        this.lastContactsSynchroDate = date;
        SharedPreferences settings = this.getSharedPreferences();
        SharedPreferences.Editor editor = settings.edit();
        // A null date is stored as 0, which the getter reads back as null; for example
        // setLastContactSynchronizationDate(null) clears both the cache and the persisted value.
        // commit writes synchronously on the calling thread.
        editor.putLong("LastContactSynchronizationDate", (date == null) ? 0 : this.lastContactsSynchroDate.getTime());
        editor.commit();

        Log.d("Galrolix", "Contacts synchronization successfully finished.");
    }

    public synchronized Date getLastFeedSynchronizationDate() {

        // Same lazy load as the contact date, using its own preference key; 0 maps to null.
        if (this.lastFeedsSynchroDate == null) {
            SharedPreferences preferences = this.getSharedPreferences();

            Long result = preferences.getLong("LastFeedSynchronizationDate", 0);

            if (result != 0) {

                this.lastFeedsSynchroDate = new Date(result);
            }
        }

        return this.lastFeedsSynchroDate;
    }

    public synchronized void setLastFeedSynchronizationDate(Date date) {

        this.lastFeedsSynchroDate = date;
        SharedPreferences settings = this.getSharedPreferences();
        SharedPreferences.Editor editor = settings.edit();
        // Same null-to-0 rule as the contact setter, without the log line.
        editor.putLong("LastFeedSynchronizationDate", (date == null) ? 0 : this.lastFeedsSynchroDate.getTime());
        editor.commit();
    }

    public synchronized void checkLoginXmpp() {

        // Does nothing unless the user is logged in and has a talk ID. Otherwise connect and login
        // run on a new thread, so the synchronized method returns right after starting it and its
        // lock covers only the check.
        if (LoginModel.getInstance().isLogged() && LoginModel.getInstance().getTalkId() != null) {
            new Thread() {
                @Override
                public void run() {

                    XmppService xmppManager = GalrolixApp.this.getXmppService();

                    // The connection is made before authentication, and each step is skipped when
                    // the service already reports it done.
                    if (!xmppManager.isConnected()) {

                        Log.d("Galrolix", "checkLoginXmpp : not connected");

                        Log.d("Galrolix", "checkLoginXmpp : connect..");
                        xmppManager.connect();

                        Log.d("Galrolix", "checkLoginXmpp : connect end");

                    } else {

                        Log.d("Galrolix", "checkLoginXmpp : connected");
                    }

                    if (!xmppManager.isAuthenticated()) {

                        Log.d("Galrolix", "checkLoginXmpp : not authenticated");
                        Log.d("Galrolix", "checkLoginXmpp : login..");

                        // Credentials are read from LoginModel when the thread reaches this point,
                        // not when checkLoginXmpp was called.
                        xmppManager.login(LoginModel.getInstance().getTalkId(), LoginModel.getInstance().getPassword());

                        Log.d("Galrolix", "checkLoginXmpp : login end");

                    } else {

                        Log.d("Galrolix", "checkLoginXmpp : authenticated");
                    }
                }
            }.start();
        }
    }

    @Override
    public void onLogin(final boolean authenticated) {
    }

    @Override
    public void onError(final Exception e) {

        // Posted through uiHandler, so the alert dialog is built on the main thread whatever
        // thread XmppService calls back on.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Util.createAlertDialog(GalrolixApp.this, e.getMessage());
            }
        });
    }

    @Override
    public void onReceiveMessage(final String message, final String from, final Date date) {

        // Null, empty or whitespace-only bodies are dropped before any task or main-thread work is
        // created.
        if (message != null && !message.trim().equals("")) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (getListeners() != null) {

                        // The task turns the raw text, sender and date into a TalkMessage
                        // asynchronously. A non-null result first goes to
                        // notifyIncomingTalkMessage and then to each UI listener, newest
                        // registration first.
                        ReceiveTalkMessageTask receiveTalkMessageTask = new ReceiveTalkMessageTask(message, from, date);

                        receiveTalkMessageTask.executeAsync(new Task.ITaskListener<TalkMessage>() {

                            @Override
                            public void onSuccess(TalkMessage realm) {

                                if (realm != null) {

                                    GalrolixApp.this.notifyIncomingTalkMessage(realm);

                                    // Notify all listeners.
                                    for (IUIXmppListener listener : getListeners()) {

                                        listener.onReceiveMessage(realm);
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onSendMessage(final String message, final TalkProfile profile) {

        uiHandler.post(new Runnable() {
            @Override
            public void run() {

                if (getListeners() != null) {

                    // Sending follows the same route as receiving: the task starts on the main
                    // thread, and its resulting TalkMessage is passed to every registered UI
                    // listener.
                    SendTalkMessageTask sendTalkMessageTask = new SendTalkMessageTask(message, profile);

                    sendTalkMessageTask.executeAsync(new Task.ITaskListener<TalkMessage>() {

                        @Override
                        public void onSuccess(TalkMessage realm) {

                            // Notify all listeners.
                            for (IUIXmppListener listener : getListeners()) {

                                listener.onSendMessage(realm);
                            }
                        }

                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
    }

    private void notifyIncomingTalkMessage(final TalkMessage message) {

        // Only received messages are considered; sent messages and null are ignored before the
        // sender's talk ID is compared with the open conversation.
        if (message != null && !message.isSent()) {

            if (message.getProfile().getTalkId().equals(this.getOpenedTalkId())) {

            }
        }
    }

    public void notifyCreateFriendship(List<ProfileEntity> profiles) {
    }

    public synchronized String getOpenedTalkId() {

        return this.openedTalkId;
    }

    /**
     * Null means no conversation is open; the value is logged in both cases before it is stored.
     */
    public synchronized void setOpenedTalkId(String openedTalkId) {

        if (openedTalkId == null) {
            Log.d("OPEN_TALK_ID", "No opened Talk ID");
        } else {
            Log.d("OPEN_TALK_ID", openedTalkId);
        }

        this.openedTalkId = openedTalkId;
    }

    private void manageShortCut() {
    }

    public String getFrameworkVersion() {

        return "2.6.3";
    }

    public String getClientFrameworkVersion() {

        return "2.5.7 #4";
    }

    /**
     * These social keys come from compile-time constants in Resources.StringResources; nothing is
     * read at runtime.
     */
    public String getFacebookAppID() {

        return Resources.StringResources.FACEBOOK_APPID;
    }

    public String getTwitterConsumerKey() {

        return Resources.StringResources.TWITTER_CONSUMER_KEY;
    }

    public String getTwitterConsumerSecret() {

        return Resources.StringResources.TWITTER_CONSUMER_SECRET;
    }

    public String getLinkedinConsumerKey() {

        return Resources.StringResources.LINKEDIN_CONSUMER_KEY;
    }

    public String getLinkedinConsumerSecret() {

        return Resources.StringResources.LINKEDIN_CONSUMER_SECRET;
    }

    public static boolean isStarted() {

        return started;
    }

    public static void setStarted(boolean started) {

        GalrolixApp.started = started;
    }

    public boolean isRelatedArticlesLoaded() {
        return relatedArticlesLoaded;
    }

    public void setRelatedArticlesLoaded(boolean relatedArticleLoaded) {
        this.relatedArticlesLoaded = relatedArticleLoaded;
    }

    /**
     * Keeps the device locale if its language matches any supplied locale. Only the language is
     * compared, so a device fr_CA matches a supplied fr_FR. Otherwise the first supplied locale
     * becomes the JVM default and is applied to the base context resources. A null or empty array
     * changes nothing.
     */
    protected void setAvailableLocales(Locale... locales) {

        if (locales == null || locales.length == 0)
            return;

        Locale usedLocale = Locale.getDefault();

        boolean found = false;
        for (Locale tmpLocale : locales) {

            if (tmpLocale.getLanguage().equals(usedLocale.getLanguage())) {

                found = true;
                break;
            }
        }

        if (!found) {

            usedLocale = locales[0];
            Locale.setDefault(usedLocale);

            // A fresh Configuration carries only the locale into updateConfiguration, together
            // with the current display metrics.
            android.content.res.Configuration configuration = new android.content.res.Configuration();
            configuration.locale = usedLocale;

            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    public static Class<? extends BaseActivity> getBaseActivityClassForNotification() {
        // Works only after onCreate, because it goes through getInstance and the configuration. It
        // returns MenuActivity when the slide menu is enabled, otherwise BaseActivity.
        return GalrolixApp.getInstance().getConfiguration().isSlideMenuEnabled() ? MenuActivity.class : BaseActivity.class;
    }

    public boolean isApplicationOpened() {
        return isApplicationOpened;
    }

    public void setApplicationOpened(boolean applicationOpened) {
        isApplicationOpened = applicationOpened;
    }

    /**
     * Run by onCreate; does nothing unless garvotiaEnabled was set to true beforehand (an app sets it
     * before super.onCreate(), as it does its environment). SDK parameters are set before
     * RegionBootstrap and run so they apply from the first region event.
     */
    private void startGarvotia() {
        if (garvotiaEnabled) {
            // The SDK instance supplies the region that RegionBootstrap monitors; once the
            // bootstrap is created, this class receives the enter and exit callbacks below.
            GarvotiaSDK garvotiaSdk = GarvotiaSDK.getInstance(this);

            GarvotiaParameters.setDebugMod();
            GarvotiaParameters.setLogo(R.drawable.icon);

            regionBootstrap = new RegionBootstrap(this, garvotiaSdk.getRegion());

            GarvotiaSDK.run(this);
        }
    }

    public boolean isGarvotiaEnabled() {
        return garvotiaEnabled;
    }

    public void setGarvotiaEnabled(boolean garvotiaEnabled) {
        this.garvotiaEnabled = garvotiaEnabled;
    }

    @Override
    public void didEnterRegion(Region region) {
        // Enter and exit events from RegionBootstrap go straight to the SDK's static handlers,
        // with no filtering by region.
        GarvotiaSDK.enterRegion(region);
    }

    @Override
    public void didExitRegion(Region region) {
        GarvotiaSDK.exitRegion(region);
    }

    /**
     * Region state determinations are ignored; only enter and exit are forwarded.
     */
    @Override
    public void didDetermineStateForRegion(int i, Region region) {

    }
}
