/*
 * Orders FeedEntry items newest first by published date, and puts an item without a date after one
 * that has a date.
 */
package com.mirizo.hillsidehonda.pro.logic;

import java.util.Comparator;

import com.mirizo.hillsidehonda.pro.logic.models.FeedEntry;

final class NewsDateComparator implements Comparator {

    final NewsFeedController owner;

    NewsDateComparator(NewsFeedController newsfeedcontroller) {
        owner = newsfeedcontroller;
    }

    public final int compare(Object obj1, Object obj2) {
        FeedEntry item1 = (FeedEntry) obj1;
        FeedEntry item2 = (FeedEntry) obj2;
        if (item1.getPublishedDate() != null && item2.getPublishedDate() != null) {
            // Comparing item2 to item1 reverses the natural date order, so later dates come first.
            return item2.getPublishedDate().compareTo(item1.getPublishedDate());
        }
        if (item1.getPublishedDate() == null) {
            return 1;
        } else {
            return -1;
        }
    }

}
