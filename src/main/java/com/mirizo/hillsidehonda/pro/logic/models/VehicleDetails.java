/*
 * Plain holder for a vehicle's make, model, year, trim, color and VIN, all kept as strings and
 * passed through the setters and getters unchanged; every field starts null.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

public final class VehicleDetails {
    private String make;
    private String model;
    /**
     * The year is stored as a String, so no numeric range or format is checked here.
     */
    private String year;
    private String trim;
    private String color;
    /**
     * The VIN is stored as given, with no length or character validation applied by this class.
     */
    private String vin;

    public final String getMake() {
        return make;
    }

    public final void setMake(String make) {
        this.make = make;
    }

    public final String getModel() {
        return model;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final String getYear() {
        return year;
    }

    public final void setYear(String year) {
        this.year = year;
    }

    public final String getTrim() {
        return trim;
    }

    public final void setTrim(String trim) {
        this.trim = trim;
    }

    public final String getColor() {
        return color;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final String getVin() {
        return vin;
    }

    public final void setVin(String vin) {
        this.vin = vin;
    }
}
