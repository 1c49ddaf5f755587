package com.garvotia.sdk.manager;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garvotia.sdk.tool.Constant;
import com.garvotia.sdk.tool.StringRequest;

/**
 * GarvotiaParams
 * <p/>
 * Cette classe a pour rôle de gérer les paramètres de la library sdk garvotia
 */
public class GarvotiaParameters {

    /**
     * Process-wide static settings with no synchronization; they reset to these defaults when the
     * process restarts.
     */
    private static boolean debugMod = false;
    private static boolean BeaconSDKAlreadyExist = false;
    private static boolean AdExchangeProgram = false;
    private static boolean activity = false;
    private static int logo;
    /**
     * In seconds: the default 300 is 5 minutes, and getCacheDuring returns it in milliseconds.
     */
    private static long cacheDuring = 300;
    private static String tokenPush = null;
    private static String uuid = null;
    private static String TAG = "GarvotiaParams";
    /**
     * In milliseconds. GarvotiaSDK.run reads both scan periods once, so they must be set before run
     * to take effect.
     */
    private static long backgroundScanPeriod = 2000L;
    private static long backgroundBetweenScanPeriod = 6000L;

    /**
     * Set activity started
     */
    public static void setActivityResumed() {
        activity = true;
    }

    /**
     * Set activity stopped
     */
    public static void setActivityPaused() {
        activity = false;
    }

    /**
     * Set debug mod
     */
    public static void setDebugMod() {
        GarvotiaParameters.debugMod = true;
    }

    /**
     * Set your logo
     *
     * @param icon integer
     */
    public static void setLogo(Integer icon) {
        // A null argument throws NullPointerException when it is unboxed into the int field.
        GarvotiaParameters.logo = icon;
    }

    /**
     * Set your id-api open-api
     *
     * @param id string
     */
    public static void setIdApi(String id) {
        // Id and key live in the Constant singleton; GarvotiaSDK.run starts no scanning while
        // either one is null.
        Constant contantsParam = Constant.getInstance();
        contantsParam.setIdApi(id);
    }

    /**
     * Set your key-api open-api
     *
     * @param key string
     */
    public static void setKeyApi(String key) {
        Constant contantsParam = Constant.getInstance();
        contantsParam.setKeyApi(key);
    }

    /**
     * Flag that a beacon sdk already exists in the app
     */
    public static void setBeaconSDKAlreadyExist() {
        BeaconSDKAlreadyExist = true;
    }

    /**
     * Set cache during
     *
     * @param sec long, in seconds
     */
    public static void setCacheDuring(long sec) {
        cacheDuring = sec;
    }

    /**
     * Set push token
     *
     * @param token String
     */
    public static void setTokenPush(String token) {
        tokenPush = token;
    }

    /**
     * Set uuid
     *
     * @param u String
     */
    public static void setUuid(String u) {
        uuid = u;
    }

    /**
     * Enable the ad exchange program
     */
    public static void setAdExchangeProgram() {
        AdExchangeProgram = true;
    }

    /**
     * Set scan period
     *
     * @param period long
     */
    public static void setBackgroundScanPeriod(long period) {
        backgroundScanPeriod = period;
    }

    /**
     * Set between scan period
     *
     * @param period long
     */
    public static void setBackgroundBetweenScanPeriod(long period) {
        backgroundBetweenScanPeriod = period;
    }

    // GETTER

    public static boolean isDebugMod() {
        return debugMod;
    }

    public static boolean isActivity() {
        return activity;
    }

    public static boolean isBeaconSDKAlreadyExist() {
        return BeaconSDKAlreadyExist;
    }

    public static int getLogo() {
        return logo;
    }

    public static String getIdApi() {
        Constant contantsParam = Constant.getInstance();
        return contantsParam.getIdApi();
    }

    public static String getKeyApi() {
        Constant contantsParam = Constant.getInstance();
        return contantsParam.getKeyApi();
    }

    /**
     * @return cache during in milliseconds
     */
    public static long getCacheDuring() {
        // Seconds to milliseconds, e.g. 300 -> 300000.
        return (cacheDuring * 1000);
    }

    public static boolean checkBluetoothAvailability() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // False both on devices without a Bluetooth adapter and when Bluetooth is turned off.
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    public static String getUuid() {
        return uuid;
    }

    public static String getTokenPush() {
        return tokenPush;
    }

    public static boolean isAdExchangeProgram() {
        return AdExchangeProgram;
    }

    public static long getBackgroundScanPeriod() {
        return backgroundScanPeriod;
    }

    public static long getBackgroundBetweenScanPeriod() {
        return backgroundBetweenScanPeriod;
    }

    // USE

    /**
     * Mark the app as started
     */
    public static void onStart() {
        // onStart and onStop only toggle the flag returned by isActivity.
        setActivityResumed();
    }

    /**
     * Mark the app as stopped
     */
    public static void onStop() {
        setActivityPaused();
    }

    /**
     * Call api "open"
     *
     * @param ctx
     */
    public static void startApp(Context ctx) {
        if (GarvotiaParameters.isDebugMod()) {
            Log.i(TAG, "StartApp");
        }
        String url = System.getProperty(Constant.HOST_API_PROPERTY, Constant.hostApi) + "/open";
        // Volley.newRequestQueue builds and starts a new queue on every call.
        RequestQueue queue = Volley.newRequestQueue(ctx);
        // The response body is ignored; failures are logged only in debug mode.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (GarvotiaParameters.isDebugMod()) {
                    Log.e(TAG, "Call API error : " + error.toString());
                }
            }
        });
        // 5000 ms timeout, up to 5 retries, and a backoff multiplier of 1.0, so every try keeps
        // 5000 ms: at most 6 attempts, about 30 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 5, 1.0f));
        queue.add(stringRequest);
    }


}
