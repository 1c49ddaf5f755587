package com.galrolix.framework.service.galrolix;

import com.galrolix.framework.utils.Resources;

/**
 * Generic web-service failure, without status, shown to the user with the generic service error
 * text.
 */
public class GalrolixClientDefaultException extends GalrolixClientException
{
    private static final long serialVersionUID = 1L;
    
    public GalrolixClientDefaultException()
    {
        super(null, 0);
    }
    
    @Override
    public String getMessage()
    {
        return Resources.StringResources.SERVICE_ERROR;
    }
}
