package com.galrolix.framework.service.ro;

import java.util.Date;

/**
 * Request body carrying a single date (list synchronisation, messages).
 */
public class DateRO {

	private Date date;

	public void setDate(Date date) {
		this.date = date;
	}

}
