/*
 * Builds HTTP POST requests that carry a UTF-8 JSON body to the web-service host from the app
 * environment. Calls must come in order: setUrl first creates the request and its Content-type
 * header, then setEntity and setAuthorization add to that same request. Finally the inherited
 * client reads it through getRequest.
 */
package com.galrolix.framework.service.galrolix;

import android.util.Log;

import com.galrolix.framework.main.GalrolixApp;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

/**
 * 
 * <T>  Object that will be returned by the server
 */
public class GalrolixPostClient<T> extends GalrolixClient<T>
{
    private HttpPost request;
    
    public GalrolixPostClient(Type type)
    {
        super(type);
    }
    
    /**
     * A String argument is sent verbatim as already-formed JSON, while any other object is
     * serialized with the inherited gson field. This throws NullPointerException at the last step
     * if setUrl has not run.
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
        // Each call creates a fresh request, so anything set earlier by setEntity or
        // setAuthorization is discarded; call setUrl first.
        request = new HttpPost(GalrolixApp.getInstance().getEnvironment().getWsHost() + url);
        request.setHeader("Content-type", "application/json; charset=UTF-8");
        
        Log.i("Galrolix", "GalrolixPostClient : " + request.getURI().toString()); 
    }
    
    @Override
	public void setAuthorization(String sessionId)
	{
    	// The session id is stored as the raw Authorization header value, with no scheme prefix
    	// added.
    	this.getRequest().setHeader("Authorization", sessionId);
	}

    @Override
    protected HttpUriRequest getRequest()
    {
        return request;
    } 
}
