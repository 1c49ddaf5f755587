/*
 * Holds a stored address split into free-text parts and their codes, plus coordinates, as plain
 * columns with getters and setters; nothing here validates or converts values.
 */
package com.galrolix.framework.dao.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Maps to the "location" table: the stored form of model.vo.Location, referenced by
 * ProfileEntity.location. The id is generated on insert.
 */
@DatabaseTable(tableName = "location")
public class LocationEntity {

    /**
     * Null until ORMLite creates the row and assigns the generated key; there is no accessor, so
     * the row is reached through the entity that references it.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Every string column here may be null, since none declares canBeNull false.
     */
    @DatabaseField
    private String address;

    @DatabaseField
    private String postalCode;

    @DatabaseField
    private String city;

    @DatabaseField
    private String country;

    /**
     * Kept beside country, as area1Code and area2Code sit beside area1 and area2, so a name and
     * its code are set independently.
     */
    @DatabaseField
    private String countryCode;

    @DatabaseField
    private String area1;

    @DatabaseField
    private String area1Code;

    @DatabaseField
    private String area2;

    @DatabaseField
    private String area2Code;

    /**
     * Primitive doubles: an unset coordinate is stored as 0.0, so a missing position cannot be
     * told apart from latitude and longitude zero.
     */
    @DatabaseField
    private double latitude;

    @DatabaseField
    private double longitude;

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
}
