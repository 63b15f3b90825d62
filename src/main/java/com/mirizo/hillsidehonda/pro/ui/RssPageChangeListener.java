/*
 * Tracks paging in the news detail pager. Each selected page is stored as the activity's current
 * page and logged. The analytics category depends on whether the feed is dealer or manufacturer
 * news.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.support.v4.view.ViewPager;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.FeedEntry;

final class RssPageChangeListener implements ViewPager.OnPageChangeListener
{
	final RSSPagerActivity activity;
	final boolean isDealer;
	
	RssPageChangeListener(RSSPagerActivity activity, boolean isDealer)
	{
		this.activity = activity;
		this.isDealer = isDealer;
	}
	
	@Override
	public final void onPageScrollStateChanged(int arg0)
	{
		//empty
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2)
	{			
		//empty
	}

	@Override
	public final void onPageSelected(int position)
	{
		activity.currentPage = position;
		String category = (isDealer ? "dealer_news_detail" : "manufacturer_news_detail");
		// The label uses the entry's link, giving paged_to/type= followed by that link.
		String action = "type=" + ((FeedEntry) activity.items.get(position)).link;
		AnalyticsTracker.trackEvent(activity.context, category, "action_result", "paged_to/" + action);
	}
}
