package com.mirizo.hillsidehonda.pro.logic;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.database.NewsItemDatabase;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.OptionList;
import com.mirizo.hillsidehonda.pro.logic.adapters.NewsListAdapter;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.FeedEntry;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Loads, caches and shows dealer and manufacturer news in one ListView. load reuses database items
 * when the last update is under ten minutes old and was made for the current dealer, and otherwise
 * starts RssFeedLoadTask. parseFeed runs a SAX handler for each feed, and the handler writes items
 * through dbHelper. splitItems reads the database back into the two static lists, split by isNew.
 * showLoadedNews sorts both lists and shows the active one. showDealerNews and
 * showManufacturerNews switch between the lists. The static lists are shared by every instance and
 * the click listeners, and dbHelper exists only after load has run.
 */
public final class NewsFeedController {

    /**
     * Static and reassigned by splitItems, so the click listeners and every controller instance
     * read the latest lists.
     */
    public static List manufacturerNews = new ArrayList();
    public static List dealerNews = new ArrayList();
    public boolean loaded = false;
    Context context;
    ListView list;
    TextView label = null;
    TextView emptyMessage;
    RelativeLayout progressLayout;
    NewsItemDatabase dbHelper;
    NewsListAdapter newsAdapter;
    List groups;
    Dealer dealer;
    FeedInfo feedInfo;
    int selectedGroup;
    int selectedItem;
    /**
     * Sized by AtomFeedHandler.endDocument to the entry count.
     */
    String[] titles;
    String[] links;
    /**
     * When true, parsed items take their link from the dealer's social feed and are marked isNew,
     * which sends them to dealerNews.
     */
    boolean usesContactDetails = false;
    /**
     * Chooses which static list refreshAdapter, the scroll bookkeeping and both click listeners
     * use.
     */
    boolean showingDealerNews = false;
    String feedTitle = "";
    String feedHost = "";
    int manufacturerScrollPosition = 0;
    int dealerScrollPosition = 0;
    int manufacturerScrollTop = 0;
    int dealerScrollTop = 0;
    private RssFeedLoadTask task;

    public NewsFeedController(Context context, ListView newsView, RelativeLayout socialProgLayout, TextView socialLabel, TextView socialEmpty) {
        this.context = context;
        this.list = newsView;
        this.list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.progressLayout = socialProgLayout;
        this.label = socialLabel;
        this.emptyMessage = socialEmpty;
        dealer = DealerData.getStoredDealer(context);
        groups = OptionList.getItems(context);
        if (manufacturerNews.size() != 0 && loaded) {
            attachViews(socialProgLayout, newsView, socialEmpty);
        } else {
            newsView.setVisibility(View.GONE);
        }
    }

    public final void attachViews(final RelativeLayout socialProgLayout, ListView newsView, TextView socialEmpty) {
        socialProgLayout.setVisibility(View.GONE);
        emptyMessage = socialEmpty;
        list = newsView;
        refreshAdapter();
        list.setAdapter(newsAdapter);
        list.setOnItemClickListener(new NewsItemClickListener(this));
    }

    public final void load() {
        // The helper must exist before splitItems or a parse handler uses it, so it is created
        // here on every call.
        dbHelper = new NewsItemDatabase(context);
        boolean doReload = true;
        long lastUpdateTime = UserPrefs.getLastUpdated(context);
        String lastFeed = UserPrefs.getPref(context, "empty");
        // 600000 ms is 10 minutes. The feed is reused from the database only when the last update
        // was under 10 minutes ago and the stored dealer id equals the current dealer's.
        if (lastUpdateTime != 0 && lastUpdateTime > System.currentTimeMillis() - 600000L) {
            if (lastFeed.equals(dealer.id)) {
                doReload = false;
            }
        }
        // Reuse path: the data comes from the database, with no network load.
        if (!doReload) {
            splitItems();
            showLoadedNews();
        } else {
            // A new task starts only when nothing is loaded yet, so a second call on a loaded
            // controller does nothing here.
            if (manufacturerNews.size() == 0 || loaded == false) {
                task = new RssFeedLoadTask(this);
                task.execute(new String[0]);
            }
        }
    }

    public final boolean isLoading() {
        // False before the first task starts and after it finishes.
        return task != null && task.getStatus() == AsyncTask.Status.RUNNING;
    }

    final void showLoadedNews() {
        // The lists are sorted in place before the adapter is built, so the row positions the
        // click listeners receive match list indexes.
        sortByDate(manufacturerNews);
        sortByDate(dealerNews);

        refreshAdapter();
        list.setAdapter(newsAdapter);

        loaded = true;
        list.setVisibility(View.VISIBLE);
        Animation fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in_anim);
        list.startAnimation(fadeInAnim);

        Animation fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out_anim);
        progressLayout.startAnimation(fadeOutAnim);
        progressLayout.setVisibility(View.GONE);
        // Replaces any NewsItemClickListener that attachViews set.
        list.setOnItemClickListener(new FeedItemClickListener(this));
    }

    final void splitItems() {
        List items = dbHelper.getNewsItems();
        // New lists replace the old ones rather than being cleared, so an adapter built earlier
        // keeps its old list.
        dealerNews = new ArrayList();
        manufacturerNews = new ArrayList();

        Iterator iterator = items.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            FeedEntry item = (FeedEntry) iterator.next();
            // isNew was set from usesContactDetails when the item was parsed, so it marks dealer
            // news.
            if (item.isNew) {
                dealerNews.add(item);
            } else {
                manufacturerNews.add(item);
            }
        } while (true);

        loaded = true;
    }

    private void sortByDate(final List list) {
        Collections.sort(list, new NewsDateComparator(this));
    }

    /**
     * Finds the first image URL in feed markup. First it turns the &lt;, &gt; and &quot; entities
     * back into characters. Then it picks a pattern set from the first of <img, <image or
     * <media:thumbnail present, slices out that tag, and takes the text between the value markers.
     * Example: &lt;img src=&quot;a.jpg&quot;&gt; becomes <img src="a.jpg">. The tag spans index 0
     * through the ">" at 16, the value starts at 5+5=10, the closing quote sits at 15, and the
     * result is "a.jpg". With no marker found, all patterns stay empty and the slicing yields "".
     * line must be non-null.
     */
    static String extractImageUrl(String line) {
        String imgStartTag = "";
        String imgEndTag = "";
        String imgValueStartTag = "";
        String imgValueEndTag = "";

        line = line.replace("&lt;", "<");
        line = line.replace("&gt;", ">");
        line = line.replace("&quot;", "\"");

        if (line.contains("<img")) {
            imgStartTag = "<img";
            imgEndTag = ">";
            imgValueStartTag = "src=\"";
            imgValueEndTag = "\"";
        } else if (line.contains("<image")) {
            imgStartTag = "<image>";
            imgEndTag = "</image>";
            imgValueStartTag = "<url>";
            imgValueEndTag = "</url>";
        } else if (line.contains("<media:thumbnail")) {
            imgStartTag = "<media:thumbnail";
            imgEndTag = ">";
            imgValueStartTag = "url=\"";
            imgValueEndTag = "\"";
        }

        if (line.contains(imgStartTag)) {
            int startIndex = line.indexOf(imgStartTag);
            // If the end marker is missing, indexOf gives -1 and the bounds go wrong. The
            // resulting StringIndexOutOfBoundsException is caught below and gives "".
            int endIndex = line.indexOf(imgEndTag, startIndex) + imgEndTag.length();
            try {
                String image = line.substring(startIndex, endIndex);
                int srcStartIndex = image.indexOf(imgValueStartTag) + imgValueStartTag.length();
                int srcEndIndex = image.indexOf(imgValueEndTag, srcStartIndex);
                image = image.substring(srcStartIndex, srcEndIndex);
                return image;
            } catch (StringIndexOutOfBoundsException e) {
                Log.d("RSS", "From image parser: " + line.toString());
                return "";
            }
        } else {
            return "";
        }
    }

    private void refreshAdapter() {
        if (!showingDealerNews) {
            // On an empty list no new adapter is made, so newsAdapter keeps whatever it held
            // before.
            if (manufacturerNews == null || manufacturerNews.size() == 0) {
                showEmpty();
            } else {
                newsAdapter = new NewsListAdapter(context, manufacturerNews);
                showContent();
            }
        } else if (dealerNews == null || dealerNews.size() == 0) {
            showEmpty();
        } else {
            newsAdapter = new NewsListAdapter(context, dealerNews);
            showContent();
        }
    }

    private void showEmpty() {
        emptyMessage.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    private void showContent() {
        emptyMessage.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }

    public final void showDealerNews() {
        showingDealerNews = true;
        // The flag is set before this check, so a later refreshAdapter shows dealer news even when
        // this call returns early. Before loading, the views are left as they are.
        if (dealerNews == null || dealerNews.size() == 0 || !loaded) {
            if (loaded) {
                showEmpty();
            }
            return;
        }
        showContent();
        // The saved scroll values are crossed: the offset of the list being left is stored under
        // the other list's name. For example, leaving manufacturer news at row 10 stores 10 in
        // dealerScrollPosition, and showManufacturerNews later restores row 10 from it. Each list
        // therefore returns to where it was left.
        dealerScrollPosition = list.getFirstVisiblePosition();
        View v = list.getChildAt(0);
        dealerScrollTop = (v == null) ? 0 : v.getTop();

        refreshAdapter();
        newsAdapter.setItems(dealerNews);
        list.setAdapter(newsAdapter);
        newsAdapter.notifyDataSetChanged();
        // Restores the position that showManufacturerNews saved when dealer news was last left.
        list.setSelectionFromTop(manufacturerScrollPosition, manufacturerScrollTop);
    }

    public final void showManufacturerNews() {
        showingDealerNews = false;
        if (manufacturerNews == null || !loaded || manufacturerNews.size() == 0) {
            if (loaded) {
                showEmpty();
            }
            return;
        }
        showContent();
        // Stores the dealer list's current offset, which showDealerNews later restores.
        manufacturerScrollPosition = list.getFirstVisiblePosition();
        View v = list.getChildAt(0);
        manufacturerScrollTop = (v == null) ? 0 : v.getTop();

        refreshAdapter();
        newsAdapter.setItems(manufacturerNews);
        list.setAdapter(newsAdapter);
        newsAdapter.notifyDataSetChanged();
        list.setSelectionFromTop(dealerScrollPosition, dealerScrollTop);
    }

    // "facebook" feeds go through the Atom handler, all others through the RSS handler.
    void parseFeed(URL url, String feedType) {
        try {
            // The authority is stored before parsing because makeLinksAbsolute and toAbsoluteUrl
            // build absolute URLs from it.
            feedHost = url.getAuthority();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // The handlers match elements by their local names, which only a namespace-aware
            // parser reports.
            factory.setNamespaceAware(true);
            // Turning off external entities keeps the parser from fetching entity content that the
            // feed declares outside itself.
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                // parser keeps its defaults where these features are not supported
            }
            SAXParser parser = factory.newSAXParser();
            if (feedType.equals("facebook")) {
                AtomFeedHandler atomHandler = new AtomFeedHandler(this);
                parser.parse(url.openStream(), atomHandler);
                return;
            }
            RssFeedHandler rssHandler = new RssFeedHandler(this);
            parser.parse(url.openStream(), rssHandler);
            return;
        } catch (SAXException e) {
            e.printStackTrace();
            return;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    String makeLinksAbsolute(String text, String path) {
        return text.replace(path, "http://" + feedHost + path);
    }

    String toAbsoluteUrl(String path) {
        if (!path.startsWith("http")) {
            return "http://" + feedHost + path;
        }
        return path;
    }
}
