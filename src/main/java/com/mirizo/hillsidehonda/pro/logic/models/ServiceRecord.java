/*
 * Mutable record of twelve string fields, each set by a setter that stores the given value with no
 * validation. Only type, description, notes, id and name have getters here. Date, mileage, value,
 * category and the three advisor fields can be written but not read back through this class.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

/**
 * Holds one service entry; apps.xml service advisors use it too (id, name and the advisor
 * fields). Every field is a string and starts null, so getters on a new record return null.
 */
public final class ServiceRecord {
    private String date;
    private String description;
    private String mileage;
    private String notes;
    private String type;
    private String id;
    private String name;
    private String value;
    private String category;
    private String advisorPhone;
    private String advisorEmail;
    private String advisorImage;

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

    /**
     * date and mileage are kept as strings exactly as given, with no parsing or format check, so
     * callers must agree on their format among themselves.
     */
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

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * value and category follow the same write-only pattern as the advisor setters below; a null
     * argument is stored as is.
     */
    public final void setValue(String value) {
        this.value = value;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setAdvisorPhone(String advisorPhone) {
        this.advisorPhone = advisorPhone;
    }

    public final void setAdvisorEmail(String advisorEmail) {
        this.advisorEmail = advisorEmail;
    }

    public final void setAdvisorImage(String advisorImage) {
        this.advisorImage = advisorImage;
    }
}
