/*
 * Extends Volley's StringRequest so that each request sends the SDK's identification headers: API
 * id and key, the device's Android id, model, OS version and platform, plus the push token when
 * one is set.
 */
package com.garvotia.sdk.tool;

import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.garvotia.sdk.manager.GarvotiaParameters;

import java.util.HashMap;
import java.util.Map;

public class StringRequest extends com.android.volley.toolbox.StringRequest {
    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Defaults to GET.
     */
    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError, NullPointerException {

        Map<String, String> params = new HashMap<String, String>();

        Constant cst = Constant.getInstance();

        params.put("x-garvotia-id", cst.getIdApi());

        params.put("x-garvotia-key", cst.getKeyApi());

        params.put("x-garvotia-udid", cst.getAndroidId());

        params.put("x-garvotia-modele", Build.MANUFACTURER + " " + Build.MODEL);

        params.put("x-garvotia-version", Build.VERSION.RELEASE);

        params.put("x-garvotia-os", "android");

        // The push token header is added only once a token is known.
        if (GarvotiaParameters.getTokenPush() != null)
            params.put("x-garvotia-tokenpush", GarvotiaParameters.getTokenPush());

        return params;

    }
}
