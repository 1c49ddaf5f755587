/*
 * Chat message that carries a location as a latitude and longitude pair. It can be built from an
 * Android Location, from two numbers, or from a "lat|lon" string. Its wire form puts a geo marker
 * before the pair, and its display text depends on whether the user sent it.
 */
package com.galrolix.framework.model.vo;

import android.location.Location;

import com.galrolix.framework.utils.Resources.StringResources;

import java.util.StringTokenizer;

public class TalkMessageGPS extends TalkMessage {

	private final double latitude;
	private final double longitude;

	public TalkMessageGPS(Location location) {
		super();
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
	}

	public TalkMessageGPS(double latitude, double longitude) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public TalkMessageGPS(String message) {
		// Expects latitude then longitude separated by "|", for example "48.85|2.35"; a missing
		// token or a non-number throws. The "[#geo]" prefix that getXmppMessage adds must be
		// stripped before calling this.
		StringTokenizer st = new StringTokenizer(message, "|");
		this.latitude = Double.parseDouble(st.nextToken());
		this.longitude = Double.parseDouble(st.nextToken());
	}

	@Override
	protected String buildDisplayedMessage() {
		// Received messages name the sender, so the profile must be set before the first
		// display-text read.
		return isSent() ? StringResources.TALK_GPS_SENT : StringResources.TALK_GPS_RECEIVED(getProfile().getDisplayName());
	}

	@Override
	public String getNotifiedMessage() {
		// Passes no sender name, so this does not read the profile.
		return isSent() ? StringResources.TALK_GPS_SENT : StringResources.TALK_GPS_RECEIVED("");
	}

	@Override
	public String getXmppMessage() {
		// For example, latitude 48.85 and longitude 2.35 give "[#geo]48.85|2.35", using Java's
		// default text form for double.
		String message = "";
		message += "[#geo]";
		message += latitude;
		message += "|";
		message += longitude;

		return message;
	}
	public GeoPoint getGeoPoint() {
		GeoPoint point = new GeoPoint();
		point.setLatitude(latitude);
		point.setLongitude(longitude);
		// The point is named after the sender, so a profile must be set before this is called.
		point.setName(getProfile().getDisplayName());
		return point;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
