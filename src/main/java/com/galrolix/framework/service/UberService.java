/*
 * Builds Uber estimate URLs from coordinates, sends one authenticated GET per call and parses the
 * JSON answer with Gson into the matching result class. Both public methods share getApiUrl, so
 * the property override applies to both. Both also use get, which opens a new HTTP client and
 * shuts it down on every call. No state is kept between calls.
 */
package com.galrolix.framework.service;

import android.util.Log;

import com.galrolix.framework.service.ro.uber.UberEstimatePricesResult;
import com.galrolix.framework.service.ro.uber.UberTimesResult;
import com.google.gson.Gson;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Client of the Uber REST API (pickup times and price estimates), authenticated with the
 * application's server token. The API address can be replaced at run time with the system
 * property "uber.api.url" (it must end with '/').
 */
public class UberService {
    /**
     * The property is read on every call, so setting it at run time takes effect on the next
     * request.
     */
    private static final String UBER_API_URL_PROPERTY = "uber.api.url";
    /**
     * Endpoint paths are appended to this base with no separator, which is why any replacement
     * base must end with '/'.
     */
    private static final String UBER_API_URL = "https://api.uber.com/v1/";

    /**
     * A null coordinate throws NullPointerException while the URL is built, before any request is
     * sent.
     */
    public static UberTimesResult getUberTimesFromLatitudeAndLongitude(Double latitude, Double longitude, String serverToken) throws IOException {
        String url = getApiUrl() + "estimates/time?start_latitude=" + latitude.toString()
                + "&start_longitude=" + longitude.toString();
        // Gson returns null for a null or empty body, so a 2xx answer without content yields null.
        return new Gson().fromJson(get(url, serverToken), UberTimesResult.class);
    }

    public static UberEstimatePricesResult getUberEstimatePrices(Double startLatitude, Double startLongitude, Double endLatitude, Double endLongitude, String serverToken) throws IOException {
        // Coordinates are appended in the order start latitude, start longitude, end latitude, end
        // longitude.
        String url = getApiUrl() + "estimates/price?start_latitude=" + startLatitude.toString()
                + "&start_longitude=" + startLongitude.toString()
                + "&end_latitude=" + endLatitude.toString()
                + "&end_longitude=" + endLongitude.toString();
        return new Gson().fromJson(get(url, serverToken), UberEstimatePricesResult.class);
    }

    private static String getApiUrl() {
        return System.getProperty(UBER_API_URL_PROPERTY, UBER_API_URL);
    }

    /**
     * Returns the body of a successful answer; any other status is an IOException.
     */
    private static String get(String url, String serverToken) throws IOException {
        // Each request gets its own client, which the finally block shuts down.
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);
        // The server token is sent after the "Token " prefix.
        request.setHeader("Authorization", "Token " + serverToken);
        Log.d(UberService.class.toString(), url);
        try {
            HttpResponse response = client.execute(request);
            int code = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            // The body is read before the status is checked, so a failure log can include the
            // server's error text.
            String body = entity != null ? EntityUtils.toString(entity, "UTF-8") : null;
            // Only 2xx passes; for example 204 with no entity returns null, while 404 is logged
            // and thrown.
            if (code < 200 || code >= 300) {
                Log.e(UberService.class.toString(), "Failed to call Uber service: " + response.getStatusLine() + " " + body);
                throw new IOException("Uber service answered " + response.getStatusLine());
            }
            return body;
        } finally {
            // Runs after a return and after an exception alike, releasing the connections either
            // way.
            client.getConnectionManager().shutdown();
        }
    }
}
