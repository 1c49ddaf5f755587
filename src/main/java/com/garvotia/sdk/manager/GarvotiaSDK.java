/*
 * Scans for iBeacons with the AltBeacon library and asks the API host for content about each
 * detected beacon, posting a notification when the reply reports success. getInstance must be
 * called first: it initialises Constant and stores the context that run, enterRegion and
 * beaconDetected all use. run configures the shared BeaconManager, and enterRegion installs a
 * range notifier that feeds every ranged beacon into beaconDetected. The static context and a
 * lazily built Volley queue are shared by all these calls.
 */
package com.garvotia.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garvotia.sdk.tool.BeaconProximity;
import com.garvotia.sdk.tool.BeaconStack;
import com.garvotia.sdk.tool.Constant;
import com.garvotia.sdk.tool.Notification;
import com.garvotia.sdk.tool.StringRequest;

import java.util.Collection;
import java.util.Locale;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.json.JSONException;
import org.json.JSONObject;

public class GarvotiaSDK {
    private static String TAG = "GarvotiaSDK";
    /**
     * Both instance and ctx are set only on the first getInstance call; later calls return the
     * same object and ignore their argument.
     */
    private static GarvotiaSDK instance = null;
    private static Context ctx;
    private static boolean activity = false;
    /**
     * Created at the first beacon request and reused for all later ones.
     */
    private static RequestQueue requestQueue = null;

    public static GarvotiaSDK getInstance(Context context) {
        if (GarvotiaSDK.instance == null) {
            Constant.init(context);
            GarvotiaSDK.instance = new GarvotiaSDK();
            GarvotiaSDK.ctx = context;
        }
        return GarvotiaSDK.instance;
    }

    /**
     * Returns true only on API level 18 or higher with both API id and key set; scan periods are
     * read from GarvotiaParameters at this moment.
     */
    public static boolean run(Application application){
        boolean ok = false;
        // Bluetooth Low Energy scanning became available in Android at API level 18.
        if (android.os.Build.VERSION.SDK_INT < 18) {
            if (GarvotiaParameters.isDebugMod())
                Log.e(TAG, "Device no compatible to BLE");
        } else {
            Constant.getInstance();
            // With both credentials present, the manager gets the scan periods, an iBeacon parser
            // (UUID from bytes 4-19, major 20-21, minor 22-23, power byte 24) and a power saver.
            if(GarvotiaParameters.getIdApi() != null && GarvotiaParameters.getKeyApi() != null) {
                // Crée le gestionnaire de beacon
                BeaconManager mBeaconManager = BeaconManager.getInstanceForApplication(ctx);
                // Values are in milliseconds; with the defaults of 2000 and 6000, each background
                // cycle scans 2 s and then pauses 6 s.
                mBeaconManager.setBackgroundScanPeriod(GarvotiaParameters.getBackgroundScanPeriod());
                mBeaconManager.setBackgroundBetweenScanPeriod(GarvotiaParameters.getBackgroundBetweenScanPeriod());
            /* Detect iBeacon layout */
                mBeaconManager.getBeaconParsers().add(new BeaconParser().
                        setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
                // Passe le scan en mode arrière-plan quand l'application n'est plus au premier plan
                new BackgroundPowerSaver(application);
                ok = true;
            }else{
                // The failure is only logged in debug mode; the caller learns of it through the
                // false return.
                if (GarvotiaParameters.isDebugMod())
                    Log.e(TAG, "META 'com.garvotia.sdk.API_ID' or 'com.garvotia.sdk.API_KEY' in Manifest were empty ");
            }

        }
        return ok;
    }

    /**
     * Does nothing when Bluetooth is present and enabled; otherwise the system prompt's result
     * returns to the activity's onActivityResult under Constant's request code.
     */
    public static void askBleActivation(Activity activity){
        if (!GarvotiaParameters.checkBluetoothAvailability()) {
              /* Demande d'activation du Bluetooth */
            if (GarvotiaParameters.isDebugMod())
                Log.i(TAG,"Ask Bluetooth activation");
            Constant constant = Constant.getInstance();
            Intent activateBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(activateBTIntent, constant.getRequestEnableBt());
        }
    }

    /**
     * Filters on the configured UUID when one is set; otherwise the region has no identifiers and
     * matches any beacon.
     */
    public Region getRegion() {
        Region region;
        if(GarvotiaParameters.getUuid() != null){
            region = new Region("garvotia", Identifier.parse(GarvotiaParameters.getUuid()), null, null);
        } else{
            region = new Region("garvotia", null, null, null);
        }
        return region;
    }

    /**
     * Region entering event
     *
     * @param region Input region
     */
    public static void enterRegion(Region region) {
        BeaconManager mBeaconManager = BeaconManager.getInstanceForApplication(ctx);
        // Each ranging cycle delivers a batch, and every beacon in it goes to beaconDetected, so a
        // beacon seen in many cycles arrives many times.
        mBeaconManager.setRangeNotifier(new RangeNotifier()  {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                for(Beacon beacon : beacons){
                    GarvotiaSDK.beaconDetected(beacon);
                }
            }
        });

        try {
            // A region with all identifiers null matches every beacon the parser accepts.
            mBeaconManager.startRangingBeaconsInRegion(new Region("garvotia", null, null, null));
        } catch (RemoteException e) {
            Log.e(TAG, "Unable to start ranging beacons", e);
        }
    }

    /**
     * Region leaving event
     *
     * @param region Input region
     */
    public static void exitRegion(Region region){
    }

    /**
     * Beacon ranging event
     *
     * @param beacon Input beacon
     */
    public static void beaconDetected(Beacon beacon){

            if (GarvotiaParameters.isDebugMod()) {
                Log.i(TAG, "BeaconDetected(uuid:" + beacon.getId1().toString().toLowerCase() + ", major:" + beacon.getId2() + ", minor:" + beacon.getId3() + ", proximity:" + BeaconProximity.getFromDistance(beacon.getDistance()) + ")");
            }
            String uriBeacon;
            //On recupere l'url cible
            uriBeacon = beacon.getId1().toString().toLowerCase();
            uriBeacon += "/" + beacon.getId2();
            uriBeacon += "/" + beacon.getId3();
            uriBeacon += "/" + BeaconProximity.getFromDistance(beacon.getDistance()).toLowerCase(Locale.ROOT);
            // Only beacons that BeaconStack does not report as contained lead to an API call.
            if (!BeaconStack.contains(beacon)) {
                // A system property can override the API host; without it, Constant.hostApi is
                // used.
                String url = System.getProperty(Constant.HOST_API_PROPERTY, Constant.hostApi) +"/beacon/"+uriBeacon;
                try{
                    if (requestQueue == null) {
                        requestQueue = Volley.newRequestQueue(ctx);
                    }
                    StringRequest jsonObjReq = new StringRequest(url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // An empty body is ignored.
                            if (!response.isEmpty())
                            {
                                if (GarvotiaParameters.isDebugMod()) {
                                    Log.i(TAG, "Response : " + response);
                                }
                                JSONObject object;
                                // Malformed JSON, or any of status, content, title, message or url
                                // missing, throws JSONException and the reply is dropped without a
                                // notification.
                                try {
                                    object = new JSONObject(response);
                                    if (object.getString("status").equalsIgnoreCase("success")) {
                                        //La requête a réussie
                                        String contentString = object.get("content").toString();
                                        // Converting content to text and parsing it again works
                                        // whether the reply holds content as a JSON object or as a
                                        // string of JSON.
                                        JSONObject content = new JSONObject(contentString);
                                        // Sending notification
                                        Notification.send(content.getString("title")
                                                , content.getString("message"), content.getString("url"), ctx);
                                    }
                                } catch (JSONException e) {
                                }
                            }

                        }

                    }, new Response.ErrorListener() {
                        // Network and server errors are dropped silently, so no notification is
                        // sent.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
                    // Timeout 5000 ms with up to 5 retries; a multiplier of 1.0 doubles the
                    // timeout on each retry (5, 10, 20 s and so on).
                    jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, 5, 1.0f));
                    requestQueue.add(jsonObjReq);
                }catch (Exception e) {
                    // Any exception from building or queuing the request is only logged, in debug
                    // mode, and this detection is skipped.
                    if (GarvotiaParameters.isDebugMod()) {
                        Log.i(TAG, "no internet access");
                    }
                }

            }
    }


}
