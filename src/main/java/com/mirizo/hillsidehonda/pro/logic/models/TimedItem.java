/*
 * Holds a name, a URL and a long timestamp, set either through the three-argument constructor or
 * through setters after the empty constructor; values are kept exactly as passed.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

public final class TimedItem {
    /**
     * These fields are package-private, so code in this package may bypass the accessors.
     */
    String name;
    String url;
    long timestamp;

    public TimedItem() {}

    public TimedItem(String name, String url, long timestamp) {
        this.name = name;
        this.url = url;
        this.timestamp = timestamp;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
