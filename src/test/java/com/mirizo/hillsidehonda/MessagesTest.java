/*
 * Checks the Messages tab and push handling against the back end's push_message and apn_device
 * records; NewsTest and ServiceGuideTest reuse its static helpers. openTab picks a drawer entry by
 * HomeTileType, postboard opens the tab and waits for its list to load, and badge rebuilds the
 * options menu before reading the unread count. Records added to center during a test appear in
 * the app only after a refresh or a push triggers a download.
 */
package com.mirizo.hillsidehonda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;

import com.mirizo.hillsidehonda.pro.data.xml.PushMessageStore;
import com.mirizo.hillsidehonda.pro.logic.HomeTileType;
import com.mirizo.hillsidehonda.pro.logic.models.ToolkitAction;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;
import com.mirizo.hillsidehonda.pro.ui.ImageActivity;
import com.mirizo.hillsidehonda.pro.ui.PushMessageDetailActivity;
import com.mirizo.hillsidehonda.pro.ui.VehicleDropOffActivity;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The postboard (Messages tab), its message detail, push registration and incoming pushes. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppCenterTest {
    /**
     * Holds the back end's address, used to build the expected attachment URL.
     */
    String base;
    Application app;

    @Before
    public void setUp() throws Exception {
        base = center.base();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Polls up to 200 times, 25 ms apart, about 5 s; it never fails on timeout, so callers must
     * assert afterwards. The final idle runs work posted after the last check.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the tab's entry in the main screen's navigation drawer, as a user does. */
    static void openTab(ActionBarTabs tabs, HomeTileType type) {
        DrawerLayout drawer = tabs.findViewById(R.id.slideMenuDrawerLayout);
        // Opened without animation, as closing is below.
        drawer.openDrawer(tabs.findViewById(R.id.left_drawer), false);
        ListView menu = tabs.findViewById(R.id.slideMenuNavigationList);
        // Only ToolkitAction entries of the wanted type match; if none does, nothing is clicked
        // and the method returns without failing.
        for (int i = 0; i < menu.getCount(); i++) {
            Object item = menu.getAdapter().getItem(i);
            if (item instanceof ToolkitAction && ((ToolkitAction) item).getType() == type) {
                shadowOf(menu).performItemClick(i);
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the app closes the drawer 150 ms later
        drawer.closeDrawer(tabs.findViewById(R.id.left_drawer), false); // its slide's end (Robolectric draws no frames)
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView postboard(ActionBarTabs tabs, int count) throws InterruptedException {
        openTab(tabs, HomeTileType.POSTBOARD);
        ListView list = tabs.findViewById(R.id.proPostBoardListView);
        // Waits for the adapter, the exact count and the list becoming visible; the list is
        // returned even on timeout, so a wrong count shows up in the caller's assertions.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getVisibility() == View.VISIBLE);
        return list;
    }

    static View row(ListView list, int i) {
        // A new row view is built on each call, so it reflects the adapter's data at that moment,
        // such as a dot hidden after a message is read.
        return list.getAdapter().getView(i, null, list);
    }

    static String badge(ActionBarTabs tabs) {
        // Invalidating and draining the looper reruns menu preparation so the badge shows the
        // current unread count.
        tabs.supportInvalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = ((Toolbar) tabs.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_push_notifications);
        Drawable count = ((LayerDrawable) item.getIcon()).findDrawableByLayerId(R.id.ic_badge);
        // A hidden messages item is reported as 0.
        return item.isVisible() ? ReflectionHelpers.getField(count, "text") : "0";
    }

    @Test
    public void postboardShowsTheMessagesNewestFirstWithTheirButtonsAndRefreshes() throws Exception {
        ActionBarTabs tabs = TestApp.startApp();
        // Three seeded messages, newest first, each with an action button whose label comes from
        // that message.
        ListView list = postboard(tabs, 3);
        assertEquals("Spring service special", ((TextView) row(list, 0).findViewById(R.id.postBoardMessageTitle)).getText().toString());
        assertEquals("Schedule Service Now", ((TextView) row(list, 0).findViewById(R.id.postBoardActionBtn)).getText().toString());
        assertEquals("View Inventory", ((TextView) row(list, 1).findViewById(R.id.postBoardActionBtn)).getText().toString());
        assertEquals("View Website", ((TextView) row(list, 2).findViewById(R.id.postBoardActionBtn)).getText().toString());
        // The third message is still unread, so its dot is visible.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.postBoardMessageUnreadDot).getVisibility());

        // A new record on the back end shows only after the refresh menu item downloads again; its
        // date puts it first in the newest-first order.
        center.records("push_message").add(new LinkedHashMap<>(Map.of("id", "5", "location_id", "101", "subject", "Pickup reminder",
                "body", "Your car is ready.", "date", "2030-05-04T10:00:00+00:00")));
        shadowOf(tabs).clickMenuItem(R.id.menu_refresh);
        waitFor(() -> list.getAdapter().getCount() == 4 && list.getVisibility() == View.VISIBLE);
        assertEquals("Pickup reminder", ((TextView) row(list, 0).findViewById(R.id.postBoardMessageTitle)).getText().toString());

        // With the back end stopped, refresh ends in the offline text and the empty view instead
        // of the list.
        center.stop();
        shadowOf(tabs).clickMenuItem(R.id.menu_refresh);
        TextView offline = tabs.findViewById(R.id.proPostBoardEmptyTextViewSmall);
        waitFor(() -> offline.getText().toString().startsWith("You must be connected"));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.proPostBoardEmpty).getVisibility());
    }

    @Test
    public void openingAMessageShowsItAndTheListAndBadgeCountItRead() throws Exception {
        ActionBarTabs tabs = TestApp.startApp();
        ListView list = postboard(tabs, 3);
        assertEquals("3", badge(tabs));
        // Once the first message is opened, its row's dot is hidden and the badge drops from 3 to
        // 2.
        list.performItemClick(row(list, 0), 0, 0);
        Intent open = shadowOf(tabs).getNextStartedActivity();
        PushMessageDetailActivity detail = Robolectric.buildActivity(PushMessageDetailActivity.class, open).setup().get();
        assertEquals("Spring service special", ((TextView) detail.findViewById(R.id.proPostBoardMessageDetailSubject)).getText().toString());
        assertEquals("Schedule Service", ((TextView) detail.findViewById(R.id.pushMessageActionButton)).getText().toString());
        // The attachment button opens the image viewer on the attachment's URL under the back
        // end's address.
        detail.findViewById(R.id.pushMessageDetailAttachmentBtn).performClick();
        Intent image = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(base + "/images/coupon.png", image.getStringExtra("imageUrl"));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.postBoardMessageUnreadDot).getVisibility());
        assertEquals("2", badge(tabs));
    }

    @Test
    public void theMainScreenRegistersTheTokenFirebaseGave() throws Exception {
        // The fake Firebase hands out a token before the app starts; the main screen must send it
        // to the back end and keep it in its preferences.
        FirebaseMessaging.getInstance().deliverToken(app);
        String token = FirebaseMessaging.getInstance().getToken();
        TestApp.startApp();
        waitFor(() -> token.equals(UserPrefs.getDeviceTokenDealerId(app)));
        // The first apn_device record holds that token and the starting location id 101.
        assertEquals(token, center.records("apn_device").get(0).get("device_token"));
        assertEquals("101", center.records("apn_device").get(0).get("location_id"));
    }

    @Test
    public void aServicePushIsNotifiedAndAPostboardPushDownloadsTheMessages() throws Exception {
        ActionBarTabs tabs = TestApp.startApp();
        postboard(tabs, 3);
        // A service push posts a notification under id 1337 whose tap opens the drop-off screen.
        FirebaseMessaging.getInstance().deliver(app, Map.of("type", "vdo", "msg_type", "ready_for_pickup", "message", "Your car is ready"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Your car is ready", shadowOf(shadowOf(notifications).getNotification(1337)).getContentText().toString());
        Intent tap = shadowOf(shadowOf(notifications).getNotification(1337).contentIntent).getSavedIntent();
        assertEquals(VehicleDropOffActivity.class.getName(), tap.getComponent().getClassName());

        center.records("push_message").add(new LinkedHashMap<>(Map.of("id", "5", "location_id", "101", "subject", "Pickup reminder",
                "body", "Your car is ready.", "date", "2030-05-04T10:00:00+00:00")));
        // A postboard push carries no message; the app downloads the list itself, which shows when
        // the local store for location 101 holds four.
        FirebaseMessaging.getInstance().deliver(app, Map.of("type", "postboard"));
        waitFor(() -> PushMessageStore.loadMessages(app, "101").size() == 4);
        // Switching away first means opening the postboard again builds the tab anew from the
        // store.
        openTab(tabs, HomeTileType.MY_GARAGE);
        ListView list = postboard(tabs, 4); // within the hour: the tab shows what the push downloaded
        assertEquals("Pickup reminder", ((TextView) row(list, 0).findViewById(R.id.postBoardMessageTitle)).getText().toString());
    }
}
