package com.galrolix.framework.service.ro;

/**
 * <pre>
 * Common profile model used for listing users (i.e. profile list,
 * subscribed list, ...
 * </pre>
 * 
 */
public class ProfileSearchResultRO extends ProfileInfoRO {

	/**
	 * Fields a search can sort by. Direction is given separately by SortOrderRO.
	 */
	public enum SortFieldRO {
		DISPLAY_NAME, SUBSCRIBERS_YES_COUNT, DISTANCE
	}

	public enum SortOrderRO {
		ASC, DESC
	}

	/**
	 * Boxed, so it stays null until set.
	 */
	private Long distance;

	private LocationRO location;

	public Long getDistance() {
		return distance;
	}

	public void setDistance(Long distance) {
		this.distance = distance;
	}

	public LocationRO getLocation() {
		return location;
	}

	public void setLocation(LocationRO location) {
		this.location = location;
	}

}
