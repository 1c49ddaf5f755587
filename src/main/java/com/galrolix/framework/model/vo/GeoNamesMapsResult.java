/*
 * Holds a place-search result list and converts each entry into a Location. toLocationList walks
 * the entries and calls toLocation on each one.
 */
package com.galrolix.framework.model.vo;

import java.util.ArrayList;
import java.util.List;

public class GeoNamesMapsResult {
	/**
	 * This is a non-static inner class, so each GeoName is tied to an enclosing result instance.
	 */
	public class GeoName {
		public Double lat;
		public Double lng;
		public String countryName;
		public String countryCode;
		public String name;
		
		/**
		 * The place name fills both the query and the city, so the two always match in the result.
		 */
		public Location toLocation() {
			Location location = new Location();
			
			location.setCountry(countryName);
			location.setCountryCode(countryCode);
			location.setLatitude(lat);
			location.setLongitude(lng);
			location.setQuery(name);
			location.setCity(name);
			
			return location;
		}
	}
	
	public List<GeoName> geonames;
	public int totalResultsCount;
	
	
	/**
	 * Gives an empty list, never null, when there are no entries. totalResultsCount plays no part
	 * in the conversion.
	 */
	public List<Location> toLocationList() {
		List<Location> geopoints = new ArrayList<Location>();
		
		if(geonames != null) {
			for(GeoName name : geonames) {
				geopoints.add(name.toLocation());
			}
			
			return geopoints;
		} else
			return geopoints;
	}
}
