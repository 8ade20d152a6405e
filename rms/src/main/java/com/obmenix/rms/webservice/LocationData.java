/*
 * Carries a location's address, country, time zone and ids as ten string properties, serialized as
 * XML elements through the getter and setter pairs.
 */
package com.obmenix.rms.webservice;

/**
 * A location record of the company web service; timeZone is a zone ID.
 */
public class LocationData implements java.io.Serializable {

    private String locationId;
    private String companyId;
    private String name;
    private String address1;
    /**
     * address2 is a property of its own rather than part of address1, so the second address line
     * travels as a separate element.
     */
    private String address2;
    private String municipality;
    private String region;
    /**
     * Kept as a String, so a postal code such as 01234 keeps its leading zero, which a numeric
     * type would drop.
     */
    private String postalCode;
    /**
     * A plain String with no format check here; whatever the caller sets is sent as it is.
     */
    private String countryCode;
    private String timeZone;

    /**
     * The deserializer creates the bean through this constructor and then calls one setter for
     * each element it finds, leaving the rest null.
     */
    public LocationData() {
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getMunicipality() {
        return municipality;
    }

    public void setMunicipality(String municipality) {
        this.municipality = municipality;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
