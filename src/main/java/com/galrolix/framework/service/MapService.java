/*
 * Fetches geocoding results as raw JSON text over HTTP GET: searchGoogleMap looks up a free-text
 * address, searchGoogleMapCity restricts the lookup to a locality, and searchGoogleMapReverse
 * looks up a latitude/longitude pair. Each method passes one of the fixed endpoint constants
 * through endpoint(), which can swap the host through a system property, and then appends its
 * query value. All three follow the same steps: a new DefaultHttpClient per call, the body read
 * only on status 200, an empty string on any failure, and the client's connection manager shut
 * down before returning.
 */
package com.galrolix.framework.service;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MapService {
    /**
     * Each endpoint ends with the query parameter whose value the caller appends, so that value
     * must already be URL-safe; all three start with GOOGLE_MAPS_HOST, which endpoint() depends
     * on.
     */
    private static String GOOGLE_MAP_SERVICE_ENDPOINT = "http://maps.googleapis.com/maps/api/geocode/json?sensor=true&address=";
    private static String GOOGLE_MAP_REVERSE_SERVICE_ENDPOINT = "http://maps.googleapis.com/maps/api/geocode/json?sensor=true&latlng=";
    private static String GOOGLE_MAP_SERVICE_ENDPOINT_CITY = "http://maps.googleapis.com/maps/api/geocode/json?sensor=true&components=locality:";

    /**
     * Setting (Java system property) that, when set, replaces the host part "http://maps.googleapis.com/" of the
     * addresses above for a run, e.g. with a replacement geocoding service on this machine.
     */
    public static final String URL_PROPERTY = "google.maps.url";
    private static final String GOOGLE_MAPS_HOST = "http://maps.googleapis.com/";

    /**
     * Keeps everything after the default host prefix and puts the property value, or the default
     * host when the property is unset, in front of it. Only the prefix's length is used to cut, so
     * the input must start with GOOGLE_MAPS_HOST. The remainder starts right after the prefix's
     * trailing slash, so a replacement host must end with its own slash.
     */
    private static String endpoint(String url) {
        return System.getProperty(URL_PROPERTY, GOOGLE_MAPS_HOST) + url.substring(GOOGLE_MAPS_HOST.length());
    }

    public static String searchGoogleMap(String address) {
        // URLEncoder turns spaces into '+' and escapes reserved characters, e.g. "10 Main St,
        // Springfield" becomes "10+Main+St%2C+Springfield".
        String url = endpoint(GOOGLE_MAP_SERVICE_ENDPOINT) + URLEncoder.encode(address);
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);
        try {
        	Log.d(MapService.class.toString(), url);
            StringBuilder builder = new StringBuilder();

            HttpResponse response = client.execute(request);
            StatusLine statusLine = response.getStatusLine();
            int code = statusLine.getStatusCode();
            // Any other status leaves the builder empty, so the method returns "" just as it does
            // after an exception, and the result alone does not tell the two cases apart.
            if( code == 200 ) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                // readLine drops line terminators, so a multi-line JSON body comes back as a
                // single line, which still parses as the same JSON.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } else {
            	Log.e(MapService.class.toString(), "Failed to call GMap service.");
            }
            // The body has been read in full before this return, so the shutdown in finally cannot
            // cut it short.
            return builder.toString();
            
        } catch (ClientProtocolException e) {
        	Log.e(MapService.class.toString(), "Failed to call GMap service: " + e.getMessage());
        } catch (IOException e) {
        	Log.e(MapService.class.toString(), "Failed to call GMap service: " + e.getMessage());
        } finally {
            // Runs on every path, including the return inside the try, and releases the
            // connections of this call's own client.
            client.getConnectionManager().shutdown();
        }
        
        return "";
    }
    
    
    
    public static String searchGoogleMapCity(String city) {
        String url = endpoint(GOOGLE_MAP_SERVICE_ENDPOINT_CITY) + URLEncoder.encode(city);
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);
        try {
        	Log.d(MapService.class.toString(), url);
            StringBuilder builder = new StringBuilder();

            HttpResponse response = client.execute(request);
            StatusLine statusLine = response.getStatusLine();
            int code = statusLine.getStatusCode();
            if( code == 200 ) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } else {
            	Log.e(MapService.class.toString(), "Failed to call GMap service.");
            }
            return builder.toString();
            
        } catch (ClientProtocolException e) {
        	Log.e(MapService.class.toString(), "Failed to call GMap service: " + e.getMessage());
        } catch (IOException e) {
        	Log.e(MapService.class.toString(), "Failed to call GMap service: " + e.getMessage());
        } finally {
            client.getConnectionManager().shutdown();
        }
        
        return "";
    }
    
    
    public static String searchGoogleMapReverse(Double latitude, Double longitude) {
        // The URL is built outside the try, so a null latitude or longitude throws
        // NullPointerException to the caller instead of giving "". Double.toString gives e.g.
        // "48.85,2.35" for 48.85 and 2.35.
        String url = endpoint(GOOGLE_MAP_REVERSE_SERVICE_ENDPOINT) +
        		latitude.toString() + "," + longitude.toString();
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);
        try {
            StringBuilder builder = new StringBuilder();

            HttpResponse response = client.execute(request);
            StatusLine statusLine = response.getStatusLine();
            int code = statusLine.getStatusCode();
            if( code == 200 ) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } else {
            	Log.e(MapService.class.toString(), "Failed to call GMap service.");
            }
            return builder.toString();
            
        } catch (ClientProtocolException e) {
        	Log.e(MapService.class.toString(), "Failed to call GMap service: " + e.getMessage());
        } catch (IOException e) {
        	Log.e(MapService.class.toString(), "Failed to call GMap service: " + e.getMessage());
        } finally {
            client.getConnectionManager().shutdown();
        }
        
        return "";
    }
}
