/*
 * Shows one full page per news entry in a ViewPager. The list comes from the static lists of
 * NewsFeedController and is not copied, so the pager's page count follows that list's size.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.NewsFeedController;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.models.FeedEntry;

import java.util.List;

/**
 * Pages through the news entries shown in the list, starting at the tapped one ("position"). The
 * "isSocial" extra picks the dealer news, otherwise the manufacturer news.
 */
public class RSSPagerActivity extends AppCompatActivity {
    Context context;
    List items;
    int currentPage;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_rss_pager_activity);
        context = this;
        boolean isDealer = getIntent().getBooleanExtra("isSocial", false);
        ActionBarHelper.setup(this, true, isDealer ? "Dealer News" : "Manufacturer News");
        // items refers to the same list object the news list screen uses, so the "position" extra
        // indexes the same entries.
        items = isDealer ? NewsFeedController.dealerNews : NewsFeedController.manufacturerNews;
        currentPage = getIntent().getIntExtra("position", 0);
        pager = (ViewPager) findViewById(R.id.rssPager);
        // The adapter is set before setCurrentItem, because the pager can only move to a page its
        // adapter reports. The page-change listener is added last, so the initial jump to the
        // tapped entry is not reported to it.
        pager.setAdapter(new EntryPagerAdapter());
        pager.setCurrentItem(currentPage);
        pager.addOnPageChangeListener(new RssPageChangeListener(this, isDealer));
    }

    final class EntryPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FeedEntry entry = (FeedEntry) items.get(position);
            View page = LayoutInflater.from(context).inflate(R.layout.pro_rss_page, container, false);
            ((TextView) page.findViewById(R.id.rssPageTitle)).setText(entry.title);
            ((TextView) page.findViewById(R.id.rssPageDate)).setText(entry.content + "  " + entry.formatShortDate());
            WebView body = (WebView) page.findViewById(R.id.rssPageWebView);
            // A plain WebViewClient keeps tapped links inside this WebView instead of handing them
            // to a browser.
            body.setWebViewClient(new WebViewClient());
            // entry.category is loaded as the HTML body, with entry.author as the base URL for its
            // relative links.
            body.loadDataWithBaseURL(entry.author, entry.category, "text/html", "UTF-8", null);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This undoes the addView in instantiateItem when the pager drops a page.
            container.removeView((View) object);
        }
    }
}
