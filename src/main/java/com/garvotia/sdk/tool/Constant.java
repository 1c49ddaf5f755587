/*
 * Keeps the SDK's settings in one place: init(ctx) creates the single instance once, stores the
 * context and reads the API id and key from the application's manifest meta-data. getInstance
 * returns that instance, or null before init has run. Every value sits in a static field, so the
 * instance getters and setters read and write the same state for all callers.
 */
package com.garvotia.sdk.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.garvotia.sdk.AdvertActivity;

public class Constant {

    public static Class advertActivity = AdvertActivity.class;

    public static String hostApi = "https://api.beacon-platform.example/v2/app";

    /**
     * Setting (Java system property) that, when set, replaces hostApi for a run where the address is used.
     */
    public static final String HOST_API_PROPERTY = "garvotia.api.url";

    public static boolean serviceStarted = false;

    public static Constant getInstance() {
        if (null == instance) {
            return null;
        }

        return instance;
    }

    /**
     * Only the first call does any work; later calls return the existing instance and ignore their
     * context.
     */
    public static Constant init(Context ctx) {
        if (instance == null) {
            instance = new Constant();
            instance.ctx = ctx;
            // Either value is null when its meta-data entry is absent.
            idApi = instance.getStringMeta("com.garvotia.sdk.API_ID");
            keyApi = instance.getStringMeta("com.garvotia.sdk.API_KEY");
        }
        return instance;
    }

    private static Constant instance;

    private static Context ctx;

    private static String idApi;

    private static String keyApi;

    private static final int REQUEST_ENABLE_BT = 605011;

    private static String TAG = Constant.class.getSimpleName();

    /**
     * Returns the value read at init, unless setIdApi has replaced it since.
     */
    public String getIdApi() {
        return idApi;
    }

    public String getKeyApi() {
        return keyApi;
    }

    /**
     * Writes the static field, so the new id is used by every later request header.
     */
    public void setIdApi(String idApi) {
        this.idApi = idApi;
    }

    public void setKeyApi(String keyApi) {
        this.keyApi = keyApi;
    }

    /**
     * Returns null if the package lookup fails or the application has no meta-data, since the
     * Bundle is then null and the NullPointerException is caught.
     */
    private String getStringMeta(String key) {

        String value = null;
        try {
            ApplicationInfo app = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            value = bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NullPointerException e) {
        }

        return value;

    }

    /**
     * Needs init to have stored a context first.
     */
    public String getAndroidId() {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public int getRequestEnableBt() {
        return REQUEST_ENABLE_BT;
    }
}
