package com.galrolix.framework.service.ro;

/**
 * Application context answered by the service.
 */
public class ContextRO {

	private Long defaultZoneId;

	public Long getDefaultZoneId() {
		return defaultZoneId;
	}

}
