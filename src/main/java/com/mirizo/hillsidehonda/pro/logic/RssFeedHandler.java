/*
 * SAX callbacks that collect each element's text into a buffer, which is reset at every start tag.
 * endElement sends the trimmed text either to the channel title, when no item is open, or to the
 * current FeedEntry. At the end of an item it fills the entry's link from the owner's selected
 * feed, stamps the entry and passes it to owner.dbHelper. The handler reads owner's groups,
 * selectedGroup, selectedItem, usesContactDetails and dealer, so those must be set before parsing
 * starts.
 */
package com.mirizo.hillsidehonda.pro.logic;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.models.DealerGroup;
import com.mirizo.hillsidehonda.pro.logic.models.FeedEntry;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for RSS 2.0 feeds, the sibling of AtomFeedHandler: each item is written to the
 * database when it ends, with the same field mapping (title, category = description text,
 * description = its first image, author = item link, link = the feed's url).
 */
final class RssFeedHandler extends DefaultHandler {

    final NewsFeedController owner;
    private StringBuilder text = new StringBuilder();
    private String channelTitle = "";
    private FeedEntry item;

    RssFeedHandler(NewsFeedController newsfeedcontroller) {
        owner = newsfeedcontroller;
    }

    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        // The buffer is replaced on every start tag, so an element's value is only the text since
        // the last start tag inside it.
        text = new StringBuilder();
        if (localName.equalsIgnoreCase("item")) {
            item = new FeedEntry();
        }
    }

    public final void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        if (item == null) {
            // Any title outside an item overwrites channelTitle, including a title inside a
            // channel <image>; the last one read before an item ends is the one stored.
            if (localName.equalsIgnoreCase("title")) {
                channelTitle = value;
            }
        } else if (localName.equalsIgnoreCase("title")) {
            item.title = value;
        } else if (localName.equalsIgnoreCase("link")) {
            item.author = value;
        } else if (localName.equalsIgnoreCase("description")) {
            item.category = value;
            item.description = NewsFeedController.extractImageUrl(value);
        } else if (localName.equalsIgnoreCase("pubDate")) {
            item.parseDate(value);
        } else if (localName.equalsIgnoreCase("item")) {
            // The link comes from the selected group's feed list, or from the dealer's social
            // feeds when usesContactDetails is set; both are indexed by selectedItem.
            if (!owner.usesContactDetails) {
                item.link = ((DealerGroup) owner.groups.get(owner.selectedGroup)).feeds[owner.selectedItem].url;
            } else {
                item.link = owner.dealer.socialFeeds[owner.selectedItem].subtitle;
            }
            item.sortOrder = R.drawable.menu_icon_news;
            item.content = channelTitle;
            item.isNew = owner.usesContactDetails;
            owner.dbHelper.insertNewsItem(item);
            // Clearing item sends later titles back to channelTitle and drops any fields that
            // appear after the item ends.
            item = null;
        }
    }

    public final void characters(char ac[], int start, int length) {
        text.append(ac, start, length);
    }
}
