/*
 * Raw list in which AtomFeedHandler collects its AtomEntry objects.
 */
package com.mirizo.hillsidehonda.pro.logic;

import java.util.ArrayList;

public final class FeedEntryList extends ArrayList {

    final NewsFeedController owner;

    public FeedEntryList(NewsFeedController newsfeedcontroller) {
        owner = newsfeedcontroller;
    }
}
