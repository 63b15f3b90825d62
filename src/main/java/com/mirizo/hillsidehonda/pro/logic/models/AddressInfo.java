/*
 * Plain mutable holder for address and roadside-number data. Each setter stores the given string
 * as is, and most fields have a matching getter. Every field starts as an empty string, so a new
 * instance never returns null from a getter; null appears only if a caller passes it to a setter.
 * getDisplayAddress is the only method that computes anything: it picks one field as a short
 * label.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

/*
 * Holds an address. apps.xml roadside numbers use it too: name, number, id, icon type, icons.
 */
public final class AddressInfo {
    /**
     * Fields default to the empty string rather than null, which lets getDisplayAddress call
     * length() without a null check.
     */
    private String city = "";
    private String country = "";
    private String county = "";
    private String line1 = "";
    private String line2 = "";
    private String name = "";
    private String postalCode = "";
    private String region = "";
    private String number = "";
    private String id = "";
    private String typeOfIcon = "";
    private String icon = "";
    private String iconMid = "";
    private String iconHigh = "";
    private String manufacturerIconId = "";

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

    /**
     * region is stored, but no getter in this class reads it back.
     */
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
        // Example: with county "", city "Oakdale" and line2 "Unit 4", the result is "Oakdale"; if
        // all three are empty, line2 is returned, which is "". A null county or city passed in
        // through a setter makes this length() call throw NullPointerException.
        if (this.county.length() > 0) {
            return this.county;
        }
        if (this.city.length() > 0) {
            return this.city;
        }
        return this.line2;
    }

    public final String getNumber() {
        return this.number;
    }

    /**
     * Writes the number field that getNumber returns, even though this setter's name differs from
     * the getter's.
     */
    public final void setRoadsideNumber(String number) {
        this.number = number;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    /**
     * "uploaded" when the entry has its own icon at icon, iconMid and iconHigh.
     */
    public final String getTypeOfIcon() {
        return this.typeOfIcon;
    }

    public final void setTypeOfIcon(String typeOfIcon) {
        this.typeOfIcon = typeOfIcon;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final String getIconMid() {
        return this.iconMid;
    }

    public final void setIconMid(String iconMid) {
        this.iconMid = iconMid;
    }

    public final String getIconHigh() {
        return this.iconHigh;
    }

    public final void setIconHigh(String iconHigh) {
        this.iconHigh = iconHigh;
    }

    /**
     * Stored only; nothing in this class reads manufacturerIconId.
     */
    public final void setManufacturerIconId(String manufacturerIconId) {
        this.manufacturerIconId = manufacturerIconId;
    }
}
