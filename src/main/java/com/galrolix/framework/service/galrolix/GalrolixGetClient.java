/*
 * Builds HTTP GET requests for the inherited client, aimed at the web-service host from the app
 * environment. setUrl creates the request and logs its full URI. getRequest returns that request,
 * or null if setUrl has not run yet.
 */
package com.galrolix.framework.service.galrolix;

import android.util.Log;

import com.galrolix.framework.main.GalrolixApp;

import java.lang.reflect.Type;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 
 * <T>  Object that will be returned by the server
 */
public class GalrolixGetClient<T> extends GalrolixClient<T>
{
	private HttpGet request;
	
	public GalrolixGetClient(Type type)
    {
        super(type);
    }
	
	@Override
	public void setUrl(String url)
	{
		// HttpGet parses the joined string as a URI, so a path with illegal characters such as
		// spaces throws IllegalArgumentException here.
		request = new HttpGet(GalrolixApp.getInstance().getEnvironment().getWsHost() + url);
		
		Log.i("Galrolix", "GalrolixGetClient : " + request.getURI().toString()); 
	}

    @Override
    protected HttpUriRequest getRequest() 
    {
        return request;
    }
}
