package com.galrolix.framework.service.galrolix;

/**
 * The web service refused the session (HTTP 401).
 */
public class GalrolixClientAuthException extends GalrolixClientException
{
    private static final long serialVersionUID = 1L;
    
    public GalrolixClientAuthException(Throwable cause, int statusCode)
    {
        super(cause, statusCode);
    }
}
