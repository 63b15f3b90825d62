/*
 * Parses an Atom feed with SAX and saves each entry as a FeedEntry through the owner's database
 * helper. startElement creates a FeedInfo at the feed element, an AtomEntry at each entry element,
 * and reads the href of links inside entries. endElement routes the text collected for the closing
 * element to the current entry or to the feed info. Closing an entry adds it to the list, and
 * closing the feed attaches that list to owner.feedInfo. endDocument then converts every entry,
 * taking the item's link from the owner's current group or dealer selection.
 */
package com.mirizo.hillsidehonda.pro.logic;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.models.DealerGroup;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class AtomFeedHandler extends DefaultHandler {

    final NewsFeedController owner;
    /**
     * Decides whether a closing title or published element belongs to the current entry or to the
     * feed as a whole.
     */
    private boolean insideEntry;
    private StringBuilder text;
    private FeedEntryList entries;
    private AtomEntry entry;

    public AtomFeedHandler(NewsFeedController newsfeedcontroller) {
        owner = newsfeedcontroller;
        insideEntry = false;
        entries = new FeedEntryList(owner);
        text = new StringBuilder();
    }

    public final void startElement(String s, String s1, String s2, Attributes attributes) {
        // The buffer is replaced at every opening tag, so at a closing tag it holds only the
        // characters after the most recent opening tag; text before a nested child is lost.
        text = new StringBuilder();
        if (s1.equalsIgnoreCase("feed")) {
            owner.feedInfo = new FeedInfo(owner);
        } else if (s1.equalsIgnoreCase("entry")) {
            insideEntry = true;
            entry = new AtomEntry(owner);
        } else if (s1.equalsIgnoreCase("link") && insideEntry) {
            int na = attributes.getLength();
            for (int i = 0; i < na; i++) {
                // Any attribute whose local name contains "href" is taken; if an entry has several
                // link elements, the last one read wins.
                if (attributes.getLocalName(i).contains("href")) {
                    entry.link = attributes.getValue(i);
                }
            }
        }
    }

    public final void endElement(String s, String s1, String s2) {
        if (s1.equalsIgnoreCase("title")) {
            if (insideEntry) {
                entry.setTitle(text.toString());
            } else {
                // A title outside any entry is the feed's own title; feedInfo exists here only
                // because the feed element opened first.
                owner.feedInfo.setTitle(text.toString());
            }
        } else if (s1.equalsIgnoreCase("content")) {
            if (insideEntry) {
                entry.setContent(text.toString());
            }
        } else if (s1.equalsIgnoreCase("published")) {
            if (insideEntry) {
                entry.setPublished(text.toString());
            } else {
                owner.feedInfo.setPublished(text.toString());
            }
        } else if (s1.equalsIgnoreCase("entry")) {
            insideEntry = false;
            // The same AtomEntry object is added, and the next entry element replaces the field
            // with a new one.
            entries.add(entry);
        } else if (s1.equalsIgnoreCase("feed")) {
            // feedInfo.entries stays null until this point, and endDocument reads its size.
            owner.feedInfo.setEntries(entries);
        }
    }

    public final void characters(char ac[], int start, int length) {
        text.append(ac, start, length);
    }

    public final void endDocument() {
        NewsFeedController controller = owner;
        // Both arrays get one slot per parsed entry.
        controller.links = new String[controller.feedInfo.entries.size()];

        NewsFeedController controller2 = owner;
        controller2.titles = new String[controller2.feedInfo.entries.size()];

        for (int i = 0; i < entries.size(); i++) {
            com.mirizo.hillsidehonda.pro.logic.models.FeedEntry item = new com.mirizo.hillsidehonda.pro.logic.models.FeedEntry();
            item.title = ((AtomEntry) entries.get(i)).getTitle();
            item.category = ((AtomEntry) entries.get(i)).getContent();
            // usesContactDetails selects the link source: the selected feed's url in the selected
            // dealer group, or the subtitle of the dealer's selected social feed.
            if (!owner.usesContactDetails) {
                item.link = ((DealerGroup) owner.groups.get(owner.selectedGroup)).feeds[owner.selectedItem].url;
            } else {
                item.link = owner.dealer.socialFeeds[owner.selectedItem].subtitle;
            }
            // extractImageUrl receives the raw entry content and returns the first image URL it
            // finds, or an empty string.
            item.description = NewsFeedController.extractImageUrl(((AtomEntry) entries.get(i)).getContent());
            item.author = ((AtomEntry) entries.get(i)).getLink();
            // parseIsoDate reads the entry's published string, which stays null when the entry has
            // no published element.
            item.parseIsoDate(((AtomEntry) entries.get(i)).getPublished());
            item.sortOrder = R.drawable.facebook_socialmedia_icon;
            item.content = owner.feedInfo.title;
            if (!owner.usesContactDetails) {
                item.isNew = false;
            } else {
                // isNew follows usesContactDetails, and splitItems later puts items with isNew
                // true into dealerNews and the others into manufacturerNews.
                item.isNew = true;
            }
            owner.dbHelper.insertNewsItem(item);
        }

    }

}
