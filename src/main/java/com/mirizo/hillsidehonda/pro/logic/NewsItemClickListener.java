/*
 * Opens the tapped news item. It first logs an analytics event tagged dealer_news or
 * manufacturer_news with that item's link, then starts RSSPagerActivity with the row position and
 * the dealer-news flag. attachViews installs this listener; showLoadedNews installs
 * FeedItemClickListener, which acts the same.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.FeedEntry;
import com.mirizo.hillsidehonda.pro.ui.RSSPagerActivity;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {

    final NewsFeedController owner;

    NewsItemClickListener(NewsFeedController newsfeedcontroller) {
        owner = newsfeedcontroller;
    }

    /**
     * position indexes the static list that matches showingDealerNews. The list shown must be that
     * same list, sorted the same way, or the wrong item is logged and opened.
     */
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String description = "news_item/type=";
        String tag = "";

        if (owner.showingDealerNews) {
            tag = "dealer_news";
            description += ((FeedEntry) NewsFeedController.dealerNews.get(position)).link;
        } else {
            tag = "manufacturer_news";
            description += ((FeedEntry) NewsFeedController.manufacturerNews.get(position)).link;
        }

        AnalyticsTracker.trackEvent(owner.context, tag, "button_press", description);

        Intent intent = new Intent(owner.context, RSSPagerActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("isSocial", owner.showingDealerNews);
        owner.context.startActivity(intent);
    }

}
