/*
 * Mutable holder for one deal's title, subtitle, phone, email and timestamp. It is filled either
 * all at once by the five-argument constructor or field by field through the setters.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

public final class BaseDeal {
    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors. After the no-argument constructor the strings are null and timestamp is 0.
     */
    String email;
    String phone;
    String subtitle;
    long timestamp;
    String title;

    public BaseDeal() {
    }

    public BaseDeal(String title, String subtitle, String phone, String email, long timestamp) {
        this.title = title;
        this.subtitle = subtitle;
        this.phone = phone;
        this.email = email;
        this.timestamp = timestamp;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
