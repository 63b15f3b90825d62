package com.mirizo.hillsidehonda.pro.logic.models;

/*
 * Holds an address
 */
public final class AddressInfo {
    /**
     * Every field starts as an empty string so the length checks in getDisplayAddress work on a
     * new object. Passing null to a setter makes those checks throw.
     */
    private String city = "";
    private String country = "";
    private String county = "";
    private String line1 = "";
    private String line2 = "";
    private String name = "";
    private String postalCode = "";
    private String region = "";

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getLine1() {
        return this.line1;
    }

    public final void setLine1(String line1) {
        this.line1 = line1;
    }

    public final String getLine2() {
        return this.line2;
    }

    public final void setLine2(String line2) {
        this.line2 = line2;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getCounty() {
        return this.county;
    }

    public final void setCounty(String county) {
        this.county = county;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    public final String getPostalCode() {
        return this.postalCode;
    }

    public final void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public final String getCountry() {
        return this.country;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    /*
     * First non-empty of county, city, then line 2
     */
    public final String getDisplayAddress() {
        if (this.county.length() > 0) {
            return this.county;
        }
        if (this.city.length() > 0) {
            return this.city;
        }
        return this.line2;
    }
}
