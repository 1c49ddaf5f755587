/*
 * Serializable value object for a resolved place: street address, postal code, city, country and
 * two administrative areas with their short codes, coordinates, and the query text it came from.
 * GoogleMapsResult.MapsResultItem.toLocation fills it through the setters. toGeoPoint and
 * getContent derive other forms from it.
 */
package com.galrolix.framework.model.vo;

import java.io.Serializable;

public class Location implements Serializable {

    /**
     * Explicit serial version, which Java serialization compares when reading stored instances
     * back.
     */
    private static final long serialVersionUID = 1L;

    private String address;

    private String postalCode;

    private String city;

    private String country;

    private String countryCode;

    private String area1;

    private String area1Code;

    private String area2;

    private String area2Code;

    /**
     * Coordinates are primitives, so an unset Location reports 0.0 for both.
     */
    private double latitude;

    private double longitude;

    /**
     * Set from the formatted address during conversion, and passed on as the first GeoPoint
     * argument.
     */
    private String query;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getArea1() {
        return area1;
    }

    public void setArea1(String area1) {
        this.area1 = area1;
    }

    public String getArea1Code() {
        return area1Code;
    }

    public void setArea1Code(String area1Code) {
        this.area1Code = area1Code;
    }

    public String getArea2() {
        return area2;
    }

    public void setArea2(String area2) {
        this.area2 = area2;
    }

    public String getArea2Code() {
        return area2Code;
    }

    public void setArea2Code(String area2Code) {
        this.area2Code = area2Code;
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

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Only the query and the coordinates are carried over; the address parts are dropped.
     */
    public GeoPoint toGeoPoint() {
        return new GeoPoint(this.getQuery(), this.getLatitude(), this.getLongitude());
    }

    /**
     * Builds display text in this order: address, then a separator (a newline when multiline, a
     * space otherwise), then postal code and city. Null or blank parts are skipped. For example,
     * address "12, Main St", postal "1000", city "Town" with multiline false gives "12, Main St
     * 1000 Town". A city alone gives just "Town".
     */
    public String getContent(boolean multiline) {
        String content = "";
        if ((getAddress() != null) && (!getAddress().trim().equals(""))) {
            content = getAddress();
            if (multiline) {
                if ((content != null) && (!getAddress().trim().equals(""))) {
                    content = content + "\n";
                }
            } else if ((content != null) && (!getAddress().trim().equals(""))) {
                content = content + " ";
            }
        }

        if ((getPostalCode() != null) && (!getPostalCode().trim().equals(""))) {
            content = content + getPostalCode();

        }
        if ((getCity() != null) && (!getCity().trim().equals(""))) {
            // The space before the city is written only when a postal code was written, so there
            // is no doubled or leading space between these two parts.
            if ((getPostalCode() != null) && (!getPostalCode().trim().equals(""))) {
                content = content + " ";
            }
            content = content + getCity();

        }
        return content;
    }

}
