package com.galrolix.framework.model.vo;

/**
 * Profile row returned by a server search: adds the profile's location and its distance from the
 * searching user. Latitude and longitude read 0 when there is no location.
 */
public class ProfileListSearchItem extends ProfileListItem {

	private Location location;

	private Long distance;

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	public Long getDistance() {
		return distance;
	}

	public void setDistance(Long distance) {
		this.distance = distance;
	}
}
