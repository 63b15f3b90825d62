/*
 * Handles a tap on a news row. It logs an analytics event tagged with the list being shown and the
 * tapped item's link, then opens RSSPagerActivity with the row position and the dealer-news flag.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.FeedEntry;
import com.mirizo.hillsidehonda.pro.ui.RSSPagerActivity;

final class FeedItemClickListener implements AdapterView.OnItemClickListener {

    final NewsFeedController owner;

    FeedItemClickListener(NewsFeedController newsfeedcontroller) {
        owner = newsfeedcontroller;
    }

    /**
     * position indexes the static list chosen by showingDealerNews. That list is sorted in place
     * before the adapter is built, so adapter rows and list positions line up.
     */
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        
        String description = "news_item/type=";
        String tag = "";
        
        if(owner.showingDealerNews){
        	tag = "dealer_news";
        	description += ((FeedEntry) NewsFeedController.dealerNews.get(position)).link;
        } else {
        	tag = "manufacturer_news";
        	description += ((FeedEntry) NewsFeedController.manufacturerNews.get(position)).link;
        }
        
        AnalyticsTracker.trackEvent(owner.context, tag, "button_press", description);
        
        Intent intent = new Intent(owner.context, RSSPagerActivity.class);
        intent.putExtra("position", position);
        // RSSPagerActivity uses this flag with position to know which list the index refers to.
        intent.putExtra("isSocial", owner.showingDealerNews);
        owner.context.startActivity(intent);
    }

}
