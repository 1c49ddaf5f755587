package com.galrolix.framework.service.ro;

import com.galrolix.framework.model.vo.Location;

/**
 * Location as the service sends and receives it. It carries exactly the fields of the Location
 * value object (Gson writes the inherited fields under the same names), so the two stay one shape;
 * ProfileModel copies between them field by field.
 */
public class LocationRO extends Location {

	private static final long serialVersionUID = 1L;

}
