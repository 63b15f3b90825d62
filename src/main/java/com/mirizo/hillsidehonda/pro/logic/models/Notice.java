/*
 * Holds a headline, a body and a long timestamp, filled either through the three-argument
 * constructor or through setters after the empty constructor; all values are stored as given.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

public final class Notice {
    /**
     * These fields are package-private, so other classes in this package can read or write them
     * without the accessors.
     */
    String headline;
    String body;
    long timestamp;

    public Notice() {}

    public Notice(String headline, String body, long timestamp) {
        this.headline = headline;
        this.body = body;
        this.timestamp = timestamp;
    }

    public final String getHeadline() {
        return headline;
    }

    public final void setHeadline(String headline) {
        this.headline = headline;
    }

    public final String getBody() {
        return body;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
