package com.galrolix.framework.service.galrolix;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Base of the Galrolix web-service clients. A subclass builds the request of its HTTP verb in
 * setUrl; execute() sends it and turns the JSON answer into the type given to the constructor.
 * Dates travel as "yyyy-MM-dd'T'HH:mm:ss.SSSZ" both ways.
 * 
 * <T>  Object that will be returned by the server
 */
public abstract class GalrolixClient<T>
{
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    
    protected Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();
    
    private Type type;
    
    /**
     * @param type  class or generic type (TypeToken) of the answer; Void.class when none is read
     */
    public GalrolixClient(Type type)
    {
        this.type = type;
    }
    
    /**
     * Builds a new request for the web-service host followed by url.
     */
    public abstract void setUrl(String url);
    
    protected abstract HttpUriRequest getRequest();
    
    /**
     * The session id is sent as is in the Authorization header. setUrl must have been called.
     */
    public void setAuthorization(String sessionId)
    {
        this.getRequest().setHeader("Authorization", sessionId);
    }
    
    /**
     * Sends the request and returns the parsed answer: null for Void, an empty body or a JSON null.
     * A 401 throws GalrolixClientAuthException; any other status outside 2xx, a network failure
     * (status 0) or an unreadable answer throws GalrolixClientException, whose message is the
     * server's error text.
     */
    @SuppressWarnings("unchecked")
    public T execute() throws GalrolixClientException
    {
        HttpClient httpClient = new DefaultHttpClient();
        int statusCode = 0;
        try
        {
            HttpResponse response = httpClient.execute(this.getRequest());
            statusCode = response.getStatusLine().getStatusCode();
            
            HttpEntity entity = response.getEntity();
            String body = entity != null ? EntityUtils.toString(entity, "UTF-8") : null;
            
            if (statusCode < 200 || statusCode >= 300)
            {
                String message = body != null && body.trim().length() > 0 ? body.trim() : response.getStatusLine().toString();
                Log.w("Galrolix", "GalrolixClient : " + this.getRequest().getURI() + " answered " + statusCode + " " + message);
                
                HttpResponseException cause = new HttpResponseException(statusCode, message);
                if (statusCode == 401)
                    throw new GalrolixClientAuthException(cause, statusCode);
                throw new GalrolixClientException(cause, statusCode);
            }
            
            if (type == Void.class || body == null || body.trim().length() == 0)
                return null;
            
            return (T) gson.fromJson(body, type);
        }
        catch (IOException e)
        {
            Log.w("Galrolix", "GalrolixClient : " + this.getRequest().getURI() + " failed", e);
            throw new GalrolixClientException(e, statusCode);
        }
        catch (JsonParseException e)
        {
            Log.w("Galrolix", "GalrolixClient : " + this.getRequest().getURI() + " unreadable answer", e);
            throw new GalrolixClientException(e, statusCode);
        }
        finally
        {
            httpClient.getConnectionManager().shutdown();
        }
    }
}
