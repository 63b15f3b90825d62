/*
 * Opens the two news tabs through MessagesTest's drawer helper and checks their items and order,
 * the number of requests to the back end's /feeds/ paths, and the pager a tapped item opens.
 */
package com.mirizo.hillsidehonda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirizo.hillsidehonda.pro.logic.HomeTileType;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;
import com.mirizo.hillsidehonda.pro.ui.RSSPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Dealer News and Manufacturer News tabs on the feeds the location names. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppCenterTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Waits until the tab hides its progress layout; the list is returned even if that never
     * happens, leaving the caller's assertions to fail.
     */
    static ListView newsTab(ActionBarTabs tabs, HomeTileType tab) throws InterruptedException {
        MessagesTest.openTab(tabs, tab);
        ListView list = tabs.findViewById(R.id.dashBoardRssList);
        MessagesTest.waitFor(() -> tabs.findViewById(R.id.dashBoardRssProgressBarLayout).getVisibility() == View.GONE);
        return list;
    }

    static String title(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.newsItemTitle)).getText().toString();
    }

    long feedRequests() {
        // Counts every request center received under /feeds/, so a test can tell a download from a
        // cache read.
        return center.received.stream().filter(r -> r.path().startsWith("/feeds/")).count();
    }

    @Test
    public void newsTabsShowTheFeedsNewestFirstFromTheCacheAndPageThroughThem() throws Exception {
        ActionBarTabs tabs = TestApp.startApp();
        ListView manufacturer = newsTab(tabs, HomeTileType.MANUFACTURER_NEWS);
        assertEquals(3, manufacturer.getAdapter().getCount());
        assertEquals("Honda announces the new Civic", title(manufacturer, 0));
        assertEquals("Maintenance tips for spring", title(manufacturer, 2));
        // Baseline taken once Manufacturer News has loaded.
        long downloads = feedRequests();

        ListView dealer = newsTab(tabs, HomeTileType.DEALER_NEWS);
        assertEquals(downloads, feedRequests()); // within ten minutes: from newsItemsDB
        assertEquals(2, dealer.getAdapter().getCount());
        assertEquals("Customer appreciation day", title(dealer, 0));
        // Tapping the second dealer item opens the pager on page 1 of two, with the intent flagged
        // as social.
        shadowOf(dealer).performItemClick(1);
        Intent open = shadowOf(tabs).getNextStartedActivity();
        RSSPagerActivity pager = Robolectric.buildActivity(RSSPagerActivity.class, open).setup().get();
        ViewPager pages = pager.findViewById(R.id.rssPager);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue(open.getBooleanExtra("isSocial", false));
    }
}
