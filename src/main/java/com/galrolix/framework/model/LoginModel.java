/*
 * Keeps the signed-in user's session state. Most values live in the app's shared preferences and
 * are written with a synchronous commit, so each setter has persisted its value before it returns;
 * the full account object is held only in memory. setMyAccount copies fields from a server account
 * into those preferences and, inside a database transaction, clears the last-updated stamp of each
 * cached profile. logout removes the session keys and drops the in-memory account. The guest,
 * pending-admin and logged-in checks read both sources, and crash-reporting user details are
 * refreshed from them.
 */
package com.galrolix.framework.model;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.service.ro.MyProfileRO;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.internal.StringMap;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.misc.TransactionManager;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Used as one process-wide instance. The in-memory account and username are lost when the process
 * ends, while the preference-backed values survive restarts.
 */
public class LoginModel {

    /**
     * Kept only in memory; nothing in this class writes it to preferences.
     */
    private String username;
    private static LoginModel _instance;
    /**
     * Last account passed to setMyAccount, or null after logout. getMyProfile, getMyServices, the
     * guest and pending-admin checks and the crash details all read it.
     */
    private AccountRO myAccount;

    private final static String PREFERENCE_BADGE_ACCESS = "badge_access";

    private final static String PREFERENCE_TICKETS = "tickets";
    /**
     * Stands in for an account id when none is stored; see getAccountKeyForTicketsAccess.
     */
    public final static String PREFERENCE_TICKETS_KEY_GUEST = "guest";

    private final static String PREFERENCE_POP_UP_WELCOME_ALREADY_OPENED = "pop_up_welcome_already_opened";
    private final static String PREFERENCE_TUTORIAL_ALREADY_OPENED = "preference_tutorial_already_opened";
    private final static String PREFERENCE_NOTIFIED_EVENT_PROG = "preference_notified_event_prog";

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private LoginModel() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized LoginModel getInstance() {
        if (_instance == null) {
            _instance = new LoginModel();
        }
        return _instance;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns null until setNotificationId has stored a value; login copies whatever is stored
     * into the request.
     */
    public String getNotificationId() {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        return sharedPreferences.getString("NotificationId", null);
    }

    public void setNotificationId(String notifId) {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("NotificationId", notifId);
        editor.commit();
    }

    public String getCurrentFramework() {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        return sharedPreferences.getString("CurrentFramework", null);
    }

    public void setCurrentFramework(String currentFramework) {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("CurrentFramework", currentFramework);
        editor.commit();
    }

    public String getCurrentLanguage() {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        return sharedPreferences.getString("CurrentLanguage", null);
    }

    public void setCurrentLanguage(String currentLanguage) {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("CurrentLanguage", currentLanguage);
        editor.commit();
    }

    /**
     * Null or empty ids are ignored and the existing session id is kept; within this class only
     * logout clears it.
     */
    public void setSessionId(String sessionId) {
        if (sessionId != null && !"".equals(sessionId)) {
            SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("SessionId", sessionId);
            editor.commit();
        }
    }

    public String getSessionId() {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        return sharedPreferences.getString("SessionId", null);
    }

    /**
     * Null and zero are ignored and the previous zone id is kept; removeZoneId is the way to clear
     * it.
     */
    public void setZoneId(Long zoneId) {
        if (zoneId != null && zoneId != 0) {
            SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("ZoneID", zoneId);
            editor.commit();
        }
    }

    /**
     * -1 serves as the missing-key sentinel, so a stored value of -1 also reads back as null.
     * Example: with nothing stored, getLong yields -1 and this returns null.
     */
    public Long getZoneId() {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        Long result = sharedPreferences.getLong("ZoneID", -1L);
        if (result == -1L) {
            result = null;
        }
        return result;
    }

    /**
     * Only a non-empty stored session id counts; the in-memory account is not consulted.
     */
    public boolean isLogged() {
        String sessionId = getSessionId();
        return sessionId != null && !"".equals(sessionId);
    }

    /**
     * Written only by setMyAccount, from the first profile; logout removes it.
     */
    private void setProfileId(String profileId) {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ProfileId", profileId);
        editor.commit();
    }

    public String getProfileId() {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        return sharedPreferences.getString("ProfileId", null);
    }

    private void setTalkId(String talkId) {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("TalkId", talkId);
        editor.commit();
    }

    public String getTalkId() {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        return sharedPreferences.getString("TalkId", null);
    }

    private void setBadgeAccess(String badgeAccess) {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCE_BADGE_ACCESS, badgeAccess);
        editor.commit();
    }
    /**
     * Null until setMyAccount has stored the first profile's badge access, and null again after
     * logout.
     */
    public String getBadgeAccess() {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        return sharedPreferences.getString(PREFERENCE_BADGE_ACCESS, null);
    }

    public void setTicketsAccess(String ticketsAccess) {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCE_TICKETS, ticketsAccess);
        editor.commit();
    }

    /**
     * logout does not remove this key, so ticket data outlives a sign-out.
     */
    public String getTicketsAccess() {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        return sharedPreferences.getString(PREFERENCE_TICKETS, null);
    }

    /**
     * Returns the stored account id, or the guest key when none is stored. Example: after logout
     * AccountId is removed and this returns guest.
     */
    public String getAccountKeyForTicketsAccess() {
        String accountKey = LoginModel.PREFERENCE_TICKETS_KEY_GUEST;
        if (getInstance().getAccountId() != null) {
            accountKey = getInstance().getAccountId();
        }
        return accountKey;
    }

    private void setAccountId(String accountId) {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("AccountId", accountId);
        editor.commit();
    }

    public String getAccountId() {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        return sharedPreferences.getString("AccountId", null);
    }

    private void setPictureUrl(String pictureUrl) {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("PictureUrl", pictureUrl);
        editor.commit();
    }

    public String getPictureUrl() {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        return sharedPreferences.getString("PictureUrl", null);
    }

    /**
     * Status must be non-null because toString is called on it; getStatus parses the stored text
     * back with Enum.valueOf, which expects a constant name.
     */
    private void setStatus(AccountRO.AccountStatusRO status) {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Status", status.toString());
        editor.commit();
    }

    /**
     * Returns null when no status is stored; stored text that matches no constant makes valueOf
     * throw IllegalArgumentException.
     */
    public AccountRO.AccountStatusRO getStatus() {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        String status = sharedPreferences.getString("Status", null);
        return status != null ? Enum.valueOf(AccountRO.AccountStatusRO.class, status) : null;
    }

    /**
     * Also called by login, and by setMyAccount with the talk password for every account type but
     * one.
     */
    public void setPassword(String password) {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SessionPwd", password);
        editor.commit();
    }

    public String getPassword() {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        return sharedPreferences.getString("SessionPwd", null);
    }

    /**
     * Builds the login request but does not send it. The password is stored first, so it stays
     * available until logout removes it. The notification id is whatever was stored earlier and
     * may be null.
     */
    public LoginDataRO login(String username, String password) {
        setPassword(password);
        LoginDataRO loginDataRO = new LoginDataRO();
        loginDataRO.setApplicationKey(GalrolixApp.getInstance().getApplicationKey());
        loginDataRO.setUsername(username);
        loginDataRO.setNotificationId(getNotificationId());
        loginDataRO.setPassword(password);
        loginDataRO.setDeviceType(LoginDataRO.DeviceTypeRO.ANDROID);
        loginDataRO.setDeviceVersion(GalrolixApp.getInstance().getFrameworkVersion());
        loginDataRO.setCountryCode(Util.getSimCountryIso());
        loginDataRO.setLocale(Resources.StringResources.LOCALE());
        return loginDataRO;
    }

    /**
     * Removes the session keys in one commit. ZoneID, NotificationId, framework, language, tickets
     * and the pop-up flags are kept, so they survive a sign-out.
     */
    public void logout() {
        Log.d("TEST", "LoginModel.logout");
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("SessionId");
        editor.remove("SessionPwd");
        editor.remove(PREFERENCE_BADGE_ACCESS);
        editor.remove("TalkId");
        editor.remove("Status");
        editor.remove("AccountId");
        editor.remove("PictureUrl");
        // With IsGuest gone, isGuest reads false again unless a pending-admin account is set.
        editor.remove("IsGuest");
        editor.remove("ProfileId");
        editor.commit();

        myAccount = null;

        // Runs after the commit, so isLogged is already false and the reporter falls back to the
        // guest identity.
        setCrashAnalyticsDetails();
    }

    public void removeZoneId() {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("ZoneID");
        editor.commit();
    }

    public AccountRO getMyAccount() {
        return myAccount;
    }

    /**
     * Passing null only clears the in-memory account; preference values already stored stay as
     * they are.
     */
    public void setMyAccount(final AccountRO account) {
        myAccount = account;
        if (account != null) {
            setTalkId(account.getTalkId());
            // getType is called with no null check, so every non-null account must carry a type.
            if (!account.getType().equals(AccountRO.AccountTypeRO.GALROLIX)) {
                setPassword(account.getTalkPassword());
            }

            // With Android preferences, a null value removes the key, so getAccountId then returns
            // null.
            if (account.getAccountId() != null) {
                setAccountId(account.getAccountId().toString());
            } else {
                setAccountId(null);
            }

            // myAccount was assigned at the top, so getMyProfile reads the new account's first
            // profile here, not the previous one.
            MyProfileRO myFirstProfile = getMyProfile();
            setPictureUrl(myFirstProfile != null ? myFirstProfile.getPictureUrl() : null);
            setStatus(account.getStatus());

            // Only the profile updates below are transactional; the preference commits made above
            // take effect at once and are not undone if the transaction fails.
            final DatabaseHelper helper = DatabaseHelper.getInstance();
            try {
                TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                    public Void call() throws Exception {
                        // Only the first profile supplies badge access and profile id; a null or
                        // empty list leaves both stored values unchanged.
                        if (account.getProfiles() != null && !account.getProfiles().isEmpty()) {
                            // FIXME : comment utiliser toutes les profils au lieu du premier
                            setBadgeAccess(account.getProfiles().get(0).getBadgeAccess());
                            // remember profile id
                            setProfileId(account.getProfiles().get(0).getProfileId().toString());

                            for (MyProfileRO myProfile : account.getProfiles()) {
                                // force profile to be reloaded next time
                                ProfileEntity profile = helper.getProfileDao().selectById(myProfile.getProfileId());
                                // Profiles that are not yet in the local table are skipped.
                                if (profile != null) {
                                    profile.setLastUpdated(null);
                                    helper.getProfileDao().update(profile);
                                }
                            }
                        }
                        return null;
                    }
                });
            } catch (SQLException e) {
                // SQL failures are rethrown unchecked. The in-memory account and the preferences
                // already written stay set.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Null when there is no account or its profile list is null or empty.
     */
    public MyProfileRO getMyProfile() {
        // FIXME : comment utiliser toutes les profils au lieu du premier
        return getMyAccount() != null &&
                getMyAccount().getProfiles() != null &&
                !getMyAccount().getProfiles().isEmpty() ?
                getMyAccount().getProfiles().get(0) : null;
    }

    /**
     * An empty list is returned as null, so callers need only a null check.
     */
    public List<ServiceDataRO> getMyServices() {
        return getMyAccount() != null &&
                getMyAccount().getServices() != null &&
                !getMyAccount().getServices().isEmpty() ?
                getMyAccount().getServices() : null;
    }

    /**
     * Returns the first service of the given token type in list order, or null. Each service's
     * type must be non-null because equals is called on it.
     */
    public ServiceDataRO getMyService(ServiceDataRO.TokenTypeRO type) {
        if (getMyServices() != null) {
            for (ServiceDataRO serviceDataRO : getMyServices()) {
                if (serviceDataRO.getType().equals(type)) {
                    return serviceDataRO;
                }
            }
        }
        return null;
    }

    /**
     * Also true while the in-memory account awaits admin validation, even when IsGuest is false.
     */
    public boolean isGuest() {
        return GalrolixApp.getInstance().getSharedPreferences().getBoolean("IsGuest", false) || isLoggedWithPendingAdminAccount();
    }

    public void setGuest(boolean isGuest) {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("IsGuest", isGuest);
        editor.commit();
    }

    /**
     * This and the three checks below are true only when the in-memory account lists a service of
     * that token type; with no account loaded they return false.
     */
    public boolean checkFacebookStatus() {
        ServiceDataRO serviceData = getMyService(ServiceDataRO.TokenTypeRO.FACEBOOK);
        return serviceData != null;
    }

    public boolean checkTwitterStatus() {
        ServiceDataRO serviceData = getMyService(ServiceDataRO.TokenTypeRO.TWITTER);
        return serviceData != null;
    }

    public boolean checkGooglePlusStatus() {
        ServiceDataRO serviceData = getMyService(ServiceDataRO.TokenTypeRO.GOOGLEPLUS);
        return serviceData != null;
    }

    public boolean checkLinkedinStatus() {
        ServiceDataRO serviceData = getMyService(ServiceDataRO.TokenTypeRO.LINKEDIN);
        return serviceData != null;
    }

    /**
     * With no profile, which includes being signed out, talk counts as enabled; otherwise the
     * first profile's public flag decides.
     */
    public boolean isTalkEnabled() {
        MyProfileRO profile = getMyProfile();
        return profile == null || profile.isTalkPublic();
    }

    public boolean isSubscriptionStepOneAvailableForSocialNetworks() {
        //To create the first step of subscription screen, we need to be logged
        // (LoginModel.myAccount != null) and a CGU URL must be configured
        return myAccount != null && isSubscriptionStepOneAvailable();
    }

    public boolean isSubscriptionStepOneAvailable() {
        //To create the first step of subscription screen, a CGU URL must be configured
        return !TextUtils.isEmpty(GalrolixApp.getInstance().getConfiguration().getCGUUrl());
    }

    /**
     * Signed-out users and guests, pending-admin accounts included, are reported as Guest with no
     * id and no email. Otherwise the stored profile id is the identifier, and the name and email
     * come from the in-memory account, or are cleared when it is not loaded.
     */
    public void setCrashAnalyticsDetails() {
        if (!isLogged() || isGuest()) {
            Crashlytics.setUserIdentifier(null);
            Crashlytics.setUserName("Guest");
            Crashlytics.setUserEmail(null);
        } else {
            Crashlytics.setUserIdentifier(getProfileId());

            if (myAccount != null) {
                Crashlytics.setUserName(getMyProfile().getDisplayName());
                Crashlytics.setUserEmail(myAccount.getEmail());
            } else {
                Crashlytics.setUserName(null);
                Crashlytics.setUserEmail(null);
            }
        }
    }

    public boolean isLoggedWithPendingAdminAccount() {
        // check if we are logged with an account that needs validation
        return myAccount != null &&
                myAccount.getStatus() != null &&
                myAccount.getStatus() == AccountRO.AccountStatusRO.PENDING_ADMIN;
    }

    /**
     * A null flag is ignored. The whole map is read, updated for the current account id and
     * written back as JSON, so flags stored for other accounts are kept. Example: with account 12
     * mapped to true and account 34 signed in, passing false stores both entries.
     */
    public void setPopUpWelcomeAlreadyOpened(Boolean popUpWelcomeAlreadyOpened) {
        if (popUpWelcomeAlreadyOpened != null) {
            StringMap<Boolean> stringMap = getMapForPopUpWelcome();
            stringMap.put(getAccountId(), popUpWelcomeAlreadyOpened);
            String finalString = new Gson().toJson(stringMap);

            SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(PREFERENCE_POP_UP_WELCOME_ALREADY_OPENED, finalString);
            editor.commit();
        }
    }

    /**
     * Returns false when no flag was ever set for the current account id.
     */
    public Boolean isPopUpWelcomeAlreadyOpened() {
        StringMap<Boolean> stringMap = getMapForPopUpWelcome();
        String accountId = getAccountId();
        return (stringMap != null && !stringMap.isEmpty() && stringMap.containsKey(accountId)) ? stringMap.get(accountId) : Boolean.FALSE;
    }

    /**
     * Never returns null: a missing or empty string, or JSON that parses to null, yields an empty
     * map. Malformed JSON is not caught, and Gson throws.
     */
    private StringMap<Boolean> getMapForPopUpWelcome() {
        SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
        String json = sharedPreferences.getString(PREFERENCE_POP_UP_WELCOME_ALREADY_OPENED, null);
        StringMap<Boolean> stringMap;
        if (TextUtils.isEmpty(json)) {
            stringMap = new StringMap<Boolean>();
        } else {
            Type type = new TypeToken<StringMap<Boolean>>() {}.getType();
            stringMap = new Gson().fromJson(json, type);
            if (stringMap == null) {
                stringMap = new StringMap<Boolean>();
            }
        }
        return stringMap;
    }

    /**
     * Unlike the welcome flag, this flag and the notification flag below are single device-wide
     * booleans, not per account, and logout does not clear them.
     */
    public void setPopUpTutorialAlreadyOpened(Boolean popUpTutorialAlreadyOpened) {
        if (popUpTutorialAlreadyOpened != null) {
            SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(PREFERENCE_TUTORIAL_ALREADY_OPENED, popUpTutorialAlreadyOpened);
            editor.commit();
        }
    }

    /**
     * False until a value has been stored.
     */
    public Boolean isPopUpTutorialAlreadyOpened() {
        return GalrolixApp.getInstance().getSharedPreferences().getBoolean(PREFERENCE_TUTORIAL_ALREADY_OPENED, false);
    }

    public void setNotificationProgrammation(Boolean notifiedProgrammation) {
        if (notifiedProgrammation != null) {
            SharedPreferences sharedPreferences = GalrolixApp.getInstance().getSharedPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(PREFERENCE_NOTIFIED_EVENT_PROG, notifiedProgrammation);
            editor.commit();
        }
    }

    public Boolean isNotifiedProgrammation() {
        return GalrolixApp.getInstance().getSharedPreferences().getBoolean(PREFERENCE_NOTIFIED_EVENT_PROG, false);
    }
}
