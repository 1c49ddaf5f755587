/*
 * Builds HTTP PUT requests that carry a UTF-8 JSON body to the web-service host from the app
 * environment. setUrl must run first, because it creates the request that setEntity fills. The
 * inherited client then reads that request through getRequest.
 */
package com.galrolix.framework.service.galrolix;

import android.util.Log;

import com.galrolix.framework.main.GalrolixApp;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

/**
 * 
 * <T>  Object that will be returned by the server
 */
public class GalrolixPutClient<T> extends GalrolixClient<T>
{
    private HttpPut request;
    
    public GalrolixPutClient(Type type)
    {
        super(type);
    }
    
    /**
     * Strings pass through unchanged as the JSON body, and other objects go through the inherited
     * gson field. The request from setUrl must already exist.
     */
    public void setEntity(Object object) throws UnsupportedEncodingException
    {
        String postParams;
        if(object instanceof String)
            postParams = (String)object;
        else
            postParams = gson.toJson(object);
        
        Log.d("Galrolix", "Send post : " + postParams);
        
        StringEntity entity = new StringEntity(postParams, "UTF-8");
        entity.setContentEncoding("UTF-8");
        
        request.setEntity(entity);
    }
    
    @Override
    public void setUrl(String url) 
    {
        // Calling this again replaces the request and drops any entity set before.
        request = new HttpPut(GalrolixApp.getInstance().getEnvironment().getWsHost() + url);
        request.setHeader("Content-type", "application/json; charset=UTF-8");
    }

    @Override
    protected HttpUriRequest getRequest()
    {
        return request;
    } 
}
