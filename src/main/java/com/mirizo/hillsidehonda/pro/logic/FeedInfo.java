/*
 * Keeps feed-level data for the parse in progress: AtomFeedHandler creates it at the feed element,
 * stores the feed's title and published text, and attaches the entry list when the feed closes.
 */
package com.mirizo.hillsidehonda.pro.logic;

import java.io.Serializable;

public final class FeedInfo implements Serializable {

    final NewsFeedController owner;
    /**
     * Null from construction until setEntries runs at the closing feed element.
     */
    FeedEntryList entries;
    /**
     * Package-private because AtomFeedHandler reads it directly and copies it into each saved
     * item's content.
     */
    String title;
    private String link;
    private String updated;
    private String published;

    public FeedInfo(NewsFeedController newsfeedcontroller) {
        owner = newsfeedcontroller;
        title = null;
        link = null;
        updated = null;
        published = null;
        entries = null;
    }

    public final void setEntries(FeedEntryList entries) {
        this.entries = entries;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setUpdated(String updated) {
        this.updated = updated;
    }

    public final void setPublished(String published) {
        this.published = published;
    }

}
