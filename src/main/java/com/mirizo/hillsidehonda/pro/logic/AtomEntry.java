/*
 * Holds the title, link, content and published strings of one Atom entry, each null until
 * AtomFeedHandler fills it from the parsed XML.
 */
package com.mirizo.hillsidehonda.pro.logic;

import java.io.Serializable;

public final class AtomEntry implements Serializable {

    final NewsFeedController owner;
    /**
     * Package-private so AtomFeedHandler can store a link element's href directly; getLink returns
     * this same field, which AtomFeedHandler later copies into the item's author.
     */
    String link;
    private String title;
    private String content;
    private String published;

    public AtomEntry(NewsFeedController newsfeedcontroller) {
        owner = newsfeedcontroller;
        title = null;
        content = null;
        link = null;
        published = null;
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

    public final String getLink() {
        return link;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getContent() {
        return content;
    }

    public final void setPublished(String published) {
        this.published = published;
    }

    public final String getPublished() {
        return published;
    }

}
