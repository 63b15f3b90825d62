/*
 * Refreshes news from RSS feeds on a background thread. Before it starts, the newsItems table and
 * the static manufacturer news list are cleared, and in the background each feed URL goes to the
 * controller's parseFeed. Afterwards the fetch time and dealer id are saved, and the controller
 * splits and shows the items. Manufacturer feeds come from dealer groups whose id appears in the
 * dealer's manIds, and social feeds follow. The controller's selectedItem, selectedGroup and
 * usesContactDetails fields are set here before each parseFeed call.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.logic.models.DealerGroup;
import com.mirizo.hillsidehonda.pro.logic.models.TextPair;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

final class RssFeedLoadTask extends AsyncTask {
    final NewsFeedController host;

    RssFeedLoadTask(NewsFeedController controller) { host = controller; }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] objArr) { return fetchFeeds(); }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        Boolean result = (Boolean) obj;
        // Runs whether or not any feed failed, because fetchFeeds always returns TRUE and errors
        // for single feeds are only printed.
        UserPrefs.saveFeedTimestamp(host.context, System.currentTimeMillis());
        UserPrefs.saveDealerId(host.context, host.dealer.id);
        host.splitItems();
        host.showLoadedNews();
        super.onPostExecute(result);
    }

    @Override // android.os.AsyncTask
    protected final void onProgressUpdate(Object[] objArr) {
        String[] progress = (String[]) objArr;
        super.onProgressUpdate(progress);
        String feedName = progress[0];
        // Capitalises the first letter, e.g. "service" becomes "Service"; an empty feed title
        // would make charAt(0) throw.
        String upper = Character.toUpperCase(feedName.charAt(0)) + feedName.substring(1);
        if (!host.usesContactDetails) host.label.setText("Loading " + progress[1] + " " + upper + " Feeds...");
        else host.label.setText("Loading " + upper + " Social Feeds...");
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        NewsFeedController.manufacturerNews = new ArrayList<>();
        SQLiteDatabase db = host.dbHelper.getReadableDatabase();
        db.delete("newsItems", null, null);
        db.close();
    }

    private Boolean fetchFeeds() {
        Thread.currentThread().setName("RSSReader - getRSSFeed (AsyncTask)");
        List<DealerGroup> groups = host.groups;
        // manIds is a comma-separated list, and a group is fetched once per matching entry, so a
        // duplicated id parses that group's feeds twice.
        String[] manIds = host.dealer.manIds.split(",");
        Log.d("RSS", "ManIds: " + host.dealer.manIds);
        TextPair[] socialFeeds = host.dealer.socialFeeds;
        for (int g = 0; g < groups.size(); g++) {
            for (int m = 0; m < manIds.length; m++) {
                if (manIds[m].equals(groups.get(g).id)) {
                    for (int item = 0; item < groups.get(g).feeds.length; item++) {
                        try {
                            String title = groups.get(g).feeds[item].title;
                            publishProgress(new String[]{title, groups.get(g).name});
                            URL url = new URL(groups.get(g).feeds[item].url);
                            // Set before parseFeed so the host knows which feed the parsed items
                            // belong to.
                            host.selectedItem = item;
                            host.selectedGroup = g;
                            Log.d("RSS", title + ": " + url);
                            host.usesContactDetails = false;
                            host.parseFeed(url, title);
                        } catch (IOException e) { e.printStackTrace(); }
                    }
                }
            }
        }
        // Social feeds take their URL from the pair's subtitle. The flag stays true for all of
        // them and is reset to false afterwards.
        host.usesContactDetails = true;
        for (int i = 0; i < socialFeeds.length; i++) {
            String title2 = socialFeeds[i].title;
            publishProgress(new String[]{title2, "Social"});
            host.selectedItem = i;
            try {
                URL url2 = new URL(socialFeeds[i].subtitle);
                Log.d("RSS", title2 + ": " + url2);
                host.parseFeed(url2, title2);
            } catch (MalformedURLException e2) { e2.printStackTrace(); }
        }
        host.usesContactDetails = false;
        return Boolean.TRUE;
    }
}
