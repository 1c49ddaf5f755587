/*
 * Builds HTTP DELETE requests for the inherited client, aimed at the web-service host from the app
 * environment. The client reads the request back through getRequest. setUrl must run before the
 * request is used, since the field stays null until then.
 */
package com.galrolix.framework.service.galrolix;

import com.galrolix.framework.main.GalrolixApp;

import java.lang.reflect.Type;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 
 * <T>  Object that will be returned by the server
 */
public class GalrolixDeleteClient<T> extends GalrolixClient<T>
{
    private HttpDelete request;
    
    public GalrolixDeleteClient(Type type)
    {
        super(type);
    }
    
    @Override
    public void setUrl(String url)
    {
        // The path is appended to the host with no separator added, so host + "/items/5" yields
        // host/items/5.
        request = new HttpDelete(GalrolixApp.getInstance().getEnvironment().getWsHost() + url);
    }

    @Override
    protected HttpUriRequest getRequest() 
    {
        return request;
    }
}
