/*
 * Stores a named latitude/longitude pair. It can be written to and rebuilt from a "name|lat|lon"
 * string, and scaled into the map library's integer GeoPoint.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.utils.Resources;

import java.io.Serializable;
import java.util.StringTokenizer;

public class GeoPoint implements Serializable {

	private static final long serialVersionUID = 1838007703555857119L;

	private String name;
	private double latitude;
	private double longitude;
	
	
	public GeoPoint() {
		
	}

	
	public GeoPoint(String name, double latitude, double longitude) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	
	/**
	 * Parses a string such as "Paris|48.85|2.35". StringTokenizer skips empty tokens, so for
	 * "|48.85|2.35" the leading-pipe check treats the first token as the latitude and leaves the
	 * name null. A bad number or a missing token is caught and printed. Fields already parsed keep
	 * their values and the rest stay at 0.0 or null.
	 */
	public GeoPoint(String GeoPointString){	
		
		if(GeoPointString != null && !GeoPointString.trim().equals(""))
		{			
			try
			{
				StringTokenizer properties = new StringTokenizer(GeoPointString,"|");	
				if(!GeoPointString.startsWith("|"))
					setName(properties.nextToken());										
				setLatitude(Double.parseDouble(properties.nextToken()));	
				setLongitude(Double.parseDouble(properties.nextToken()));							
			}
			catch(Exception exc)			
			{
				exc.printStackTrace();
			}
		}
	}
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}	
	
	/**
	 * Multiplies each coordinate by GEOPOINT_PRECISION and casts the result to int, which
	 * truncates toward zero rather than rounding.
	 */
	public com.google.android.maps.GeoPoint toMapGeoPoint() {
		return new com.google.android.maps.GeoPoint((int) (this.getLatitude() * Resources.NumberResources.GEOPOINT_PRECISION), (int) (this.getLongitude() * Resources.NumberResources.GEOPOINT_PRECISION));
	}
	
	/**
	 * Writes the same "name|lat|lon" form the string constructor reads. A null name gives a
	 * leading "|", which the constructor reads back as no name.
	 */
	@Override
	public String toString()
	{
		String result = "";
						
		if(getName() != null)
			result += getName();
		result += "|";
		result += getLatitude();
		result += "|";
		result += getLongitude();
		
		return result;
	}
}
