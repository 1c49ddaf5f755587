package com.galrolix.framework.service.galrolix;

/**
 * Failure of a web-service call. statusCode is the HTTP status of the answer, or 0 when none was
 * received. The message is the cause's message (the server's error text for an HTTP error).
 */
public class GalrolixClientException extends Exception
{
    private static final long serialVersionUID = 1L;
    
    private int statusCode;
    
    public GalrolixClientException(Throwable cause, int statusCode)
    {
        super(cause != null ? cause.getMessage() : null, cause);
        this.statusCode = statusCode;
    }
    
    public int getStatusCode()
    {
        return statusCode;
    }
}
