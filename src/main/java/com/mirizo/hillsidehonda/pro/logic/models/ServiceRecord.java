package com.mirizo.hillsidehonda.pro.logic.models;

/**
 * Holds one service entry. Every field is a string and starts null, so getters on a new record
 * return null.
 */
public final class ServiceRecord {
    private String date;
    private String description;
    private String mileage;
    private String notes;
    private String type;

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public final String getNotes() {
        return this.notes;
    }

    public final void setNotes(String notes) {
        this.notes = notes;
    }
}
