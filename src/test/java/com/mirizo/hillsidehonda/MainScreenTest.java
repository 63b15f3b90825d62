/*
 * Drives the started main screen through Robolectric the way a user would and checks which
 * fragment, activity, URL, dialog or cached file each tap produces, against the back end object
 * center inherited from AppCenterTest. The helpers advance the main looper in different ways:
 * until fails if its condition never holds, frames draws about a second of frames so drawer slides
 * finish, and settle waits for AsyncTask work. The next helper takes started intents from the
 * application one at a time, so each assertion reads the intent of the tap just before it.
 */
package com.mirizo.hillsidehonda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.DepartmentManager;
import com.mirizo.hillsidehonda.pro.logic.models.ToolkitAction;
import com.mirizo.hillsidehonda.pro.ui.AboutUsFragment;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;
import com.mirizo.hillsidehonda.pro.ui.HomeScreenFragment;
import com.mirizo.hillsidehonda.pro.ui.LinksFragment;
import com.mirizo.hillsidehonda.pro.ui.LocationSelectorActivity;
import com.mirizo.hillsidehonda.pro.ui.PrivacyPolicyFragment;
import com.mirizo.hillsidehonda.pro.ui.PushMessageListFragment;
import com.mirizo.hillsidehonda.pro.ui.RssFragment;
import com.mirizo.hillsidehonda.pro.ui.inventory.InventorySearchFragment;
import com.mirizo.hillsidehonda.pro.ui.mygarage.MyGarageFragment;
import com.mirizo.hillsidehonda.pro.ui.SettingsFragment;
import com.mirizo.hillsidehonda.pro.ui.ToolkitFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** The main screen's drawer, options menu, home tiles, toolkit, contact drawer and location change, from the start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppCenterTest {

    /** Runs the main looper (and the app's background tasks) until done holds. */
    static void until(BooleanSupplier done) {
        // Each pass moves the fake clock 20 ms and sleeps 10 ms of real time so background threads
        // can run; 500 passes give up to 10 s of looper time and roughly 5 s of wall time.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Unlike settle, a condition still false after the last pass fails the test here.
        assertTrue(done.getAsBoolean());
    }

    /** Plays a second of the screen's frames, as the display does (the drawers slide on them). */
    static void frames(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the window must already be laid out;
        // createBitmap rejects a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms add up to 960 ms of looper time, with a draw after each step so
        // animations driven by drawing advance.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** Lets the background tasks end and their results reach the screen. */
    static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Loops while a pool task is running or queued, or the main looper still has posted work,
        // capped at 500 passes of about 10 ms; it returns without failing if the cap is reached.
        for (int i = 0; i < 500 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            // Idling delivers results that finished tasks posted back to the main thread, which
            // may queue new tasks that the next pass then waits for.
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
    }

    /** Opens the left drawer and taps the entry with this title. */
    static void openFromDrawer(ActionBarTabs tabs, String title) {
        // The home button opens the left navigation drawer; frames lets its slide complete before
        // the list is read.
        shadowOf(tabs).clickMenuItem(android.R.id.home);
        frames(tabs);
        ListView menu = tabs.findViewById(R.id.slideMenuNavigationList);
        // The scan has no bound and casts each item to ToolkitAction, so a title not in the drawer
        // runs past its last entry and fails the test.
        int i = 0;
        while (!title.equals(((ToolkitAction) menu.getAdapter().getItem(i)).getTitle())) i++;
        shadowOf(menu).performItemClick(i);
        frames(tabs);
    }

    /**
     * Clicks a dialog button and drains the main looper so what the click posts runs before the
     * caller checks the result.
     */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the oldest activity start recorded by the application, so each started intent is read
     * once and a later call sees the following one.
     */
    static Intent next(ActionBarTabs tabs) {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void drawerOpensEachScreenRemembersTheLastAndBackReturnsToToolkit() {
        ActionBarTabs tabs = TestApp.startApp();
        Object[][] screens = {{"Home", HomeScreenFragment.class}, {"Digital Glovebox", LinksFragment.class},
                {"Settings", SettingsFragment.class}, {"Privacy Policy", PrivacyPolicyFragment.class},
                {"Messages", PushMessageListFragment.class}, {"My Garage", MyGarageFragment.class},
                {"Dealer News", RssFragment.class}, {"Showroom", InventorySearchFragment.class},
                {"About Us", AboutUsFragment.class}};
        // Each entry pairs a drawer title with the fragment class that tapping it must put in
        // currentFragment.
        for (Object[] screen : screens) {
            openFromDrawer(tabs, (String) screen[0]);
            assertEquals(screen[1], tabs.currentFragment.getClass());
            settle(); // a user reads the screen before the next: its loading ends first
        }

        // A fresh main screen with no extras reopens the last fragment shown, here About Us, the
        // final entry above.
        ActionBarTabs again = Robolectric.buildActivity(ActionBarTabs.class).setup().get();
        assertEquals(AboutUsFragment.class, again.currentFragment.getClass());
        // A tab extra of 0 overrides that remembered choice with the toolkit.
        Intent toolkit = new Intent(RuntimeEnvironment.getApplication(), ActionBarTabs.class).putExtra("tab", 0);
        assertEquals(ToolkitFragment.class, Robolectric.buildActivity(ActionBarTabs.class, toolkit).setup().get().currentFragment.getClass());
        // Back from a non-toolkit fragment returns to the toolkit, and a second back finishes the
        // activity.
        again.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ToolkitFragment.class, again.currentFragment.getClass());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    /** The toolkit item with this label, tapped the way the grid's tile is. */
    static void tapToolkit(ActionBarTabs tabs, String label) {
        // Tiles are built with getView and a null convert view rather than taken from the laid-out
        // grid, then clicked directly; the loop does not stop at a match, so every tile with the
        // label is clicked.
        GridView grid = tabs.findViewById(R.id.toolKitGridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (label.equals(((TextView) tile.findViewById(R.id.toolkitGridItemText)).getText().toString())) tile.performClick();
        }
    }

    static String nextUrl(ActionBarTabs tabs) {
        Intent intent = next(tabs);
        // Dial and map intents carry their target as data; in-app web pages carry it in the url
        // extra, which is read when data is null.
        return intent.getData() != null ? intent.getData().toString() : intent.getStringExtra("url");
    }

    static String nextScreen(ActionBarTabs tabs) {
        return next(tabs).getComponent().getShortClassName();
    }

    static AlertDialog dialog() {
        // Returns as soon as any alert dialog exists, so one shown earlier in the same test would
        // satisfy it.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void toolkitItemsRunTheirActions() {
        ActionBarTabs tabs = TestApp.startApp();
        // The toolkit pages are expected under the back end's base address.
        String base = center.base();
        tapToolkit(tabs, "Service Specials");
        assertEquals(base + "/pages/specials.html", nextUrl(tabs));
        tapToolkit(tabs, "Trade-In Value");
        assertEquals(base + "/pages/kbb.html", nextUrl(tabs));
        tapToolkit(tabs, "Gas Prices");
        assertEquals(base + "/pages/gas_prices.html", nextUrl(tabs));
        tapToolkit(tabs, "Loan Calculator");
        assertEquals(".pro.ui.LoanCalculatorActivity", nextScreen(tabs));
        tapToolkit(tabs, "Roadside");
        assertEquals(".pro.ui.RoadsideAssistanceActivity", nextScreen(tabs));
        // Telephony must be reported present for Call Us to reach its permission check.
        shadowOf(tabs.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        tapToolkit(tabs, "Call Us");
        // Without CALL_PHONE granted, the first tap only requests the permission; the second tap,
        // after granting, starts the dial intent.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(tabs).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tapToolkit(tabs, "Call Us");
        assertEquals("tel:5550101000", nextUrl(tabs));
        tapToolkit(tabs, "Banks");
        // The Banks item shows a list dialog; tapping its first bank opens that bank's page.
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.bankDialogListView);
        assertEquals("Springfield Credit Union", ((TextView) banks.getAdapter().getView(0, null, banks)).getText().toString());
        shadowOf(banks).performItemClick(0);
        assertEquals(base + "/pages/bank.html", nextUrl(tabs));
        tapToolkit(tabs, "Showroom");
        // Showroom swaps the fragment in place rather than starting an activity, so the looper is
        // drained before currentFragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("InventorySearchFragment", tabs.currentFragment.getClass().getSimpleName());
    }

    @Test
    public void homeTilesAreLaidOutAndRunTheirActions() {
        ActionBarTabs tabs = TestApp.startApp();
        openFromDrawer(tabs, "Home");
        GridLayout grid = tabs.findViewById(R.id.homeScreenFragmentGridLayout);
        // Tiles are added once the home layout loads, so the test waits for all five.
        until(() -> grid.getChildCount() == 5);
        assertEquals("Create a Profile", ((TextView) grid.getChildAt(0).findViewById(R.id.homeScreenTile2x1Title)).getText().toString());
        // Child 1's width in its layout params must be exactly twice child 2's.
        assertEquals(2 * grid.getChildAt(2).getLayoutParams().width, grid.getChildAt(1).getLayoutParams().width);
        // The tile background is cached in app storage under a name that carries the location id
        // 101 and the tile position.
        assertTrue(tabs.getFileStreamPath("HomeScreenTileBg101tilePos1").exists());
        grid.getChildAt(4).performClick();
        assertEquals(center.base() + "/pages/specials.html", nextUrl(tabs));
        // The profile tile starts IdentityActivity for a result, so it is read with
        // getNextStartedActivityForResult rather than next.
        grid.getChildAt(0).performClick();
        assertEquals(".pro.ui.IdentityActivity", shadowOf(tabs).getNextStartedActivityForResult().intent.getComponent().getShortClassName());
    }

    /** Taps the contact drawer's row that shows this text. */
    static void tapContactRow(ActionBarTabs tabs, String text) {
        // Rows are rendered from the adapter and cast to TextView; as in openFromDrawer, the scan
        // has no bound.
        ListView rows = tabs.findViewById(R.id.slideMenuDepartmentsList);
        int i = 0;
        while (!text.equals(((TextView) rows.getAdapter().getView(i, null, rows)).getText().toString())) i++;
        shadowOf(rows).performItemClick(i);
    }

    @Test
    public void contactDrawerRunsTheDealersAndDepartmentsActions() {
        ActionBarTabs tabs = TestApp.startApp();
        // The department menu item opens the drawer on the end side, and frames lets it finish
        // sliding.
        shadowOf(tabs).clickMenuItem(R.id.menu_open_dept_menu);
        frames(tabs);
        assertTrue(((DrawerLayout) tabs.findViewById(R.id.slideMenuDrawerLayout)).isDrawerOpen(GravityCompat.END));
        // The drawer's background image is cached per location, so its file appearing shows the
        // location's header has loaded.
        until(() -> tabs.getFileStreamPath("bgLoc101.png").exists());
        tapContactRow(tabs, "Directions");
        // Directions asks for confirmation first; the map intent starts on the positive button,
        // and its query is decoded before comparison.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("geo:0,0?q=100 Main Street, Springfield, ST 00001", Uri.decode(nextUrl(tabs)));
        tapContactRow(tabs, "Send Feedback");
        assertEquals(".pro.ui.IdentityActivity", nextScreen(tabs));
        // Tapping Service selects that department, so the next rows act for it: Hours sends the
        // stored department's hours and its id 12, and a department background is cached.
        tapContactRow(tabs, "Service");
        tapContactRow(tabs, "Hours");
        Intent hours = next(tabs);
        assertEquals(DepartmentManager.readSelectedDepartment(tabs).hours, hours.getStringExtra("hours"));
        assertEquals("12", hours.getStringExtra("deptId"));
        until(() -> tabs.getFileStreamPath("bgLoc101Dept12.png").exists());
        shadowOf(tabs.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Call now dials the selected department's number, which differs from the toolkit's Call
        // Us number.
        tapContactRow(tabs, "Call");
        assertEquals("tel:5550101002", nextUrl(tabs));
    }

    @Test
    public void optionsMenuBadgesOpenMessagesAndTheDropOff() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both pushes arrive before the main screen exists, so the screen must read the stored
        // count when it starts.
        FirebaseMessaging.getInstance().deliver(app, Map.of("type", "vdo", "msg_type", "in_progress", "message", "Your car is in service"));
        shadowOf(Looper.getMainLooper()).idle(); // the notification is posted before the next push
        FirebaseMessaging.getInstance().deliver(app, Map.of("type", "vdo", "msg_type", "chat", "message", "We found a worn belt"));
        ActionBarTabs tabs = TestApp.startApp();
        assertEquals(MyGarageFragment.class, tabs.currentFragment.getClass()); // the car is at the dealer
        MenuItem dropOff = shadowOf(tabs).getOptionsMenu().findItem(R.id.action_vdo_notifications);
        // The badge text is read by reflection from the badge layer of the item's LayerDrawable;
        // two pushes give a count of 2.
        assertEquals("2", ReflectionHelpers.getField(((LayerDrawable) dropOff.getIcon()).findDrawableByLayerId(R.id.ic_badge), "text"));
        shadowOf(tabs).clickMenuItem(R.id.action_vdo_notifications);
        assertEquals(".pro.ui.VehicleDropOffActivity", nextScreen(tabs));
        // The messages item is visible, and tapping it switches fragments in place.
        assertTrue(shadowOf(tabs).getOptionsMenu().findItem(R.id.action_push_notifications).isVisible());
        shadowOf(tabs).clickMenuItem(R.id.action_push_notifications);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PushMessageListFragment", tabs.currentFragment.getClass().getSimpleName());
    }

    @Test
    public void changingTheLocationReopensTheMainScreenForIt() {
        ActionBarTabs tabs = TestApp.startApp();
        openFromDrawer(tabs, "Change Location");
        // The selector is built from the intent the drawer entry started, so it receives the same
        // extras.
        LocationSelectorActivity selector = Robolectric.buildActivity(LocationSelectorActivity.class, next(tabs)).setup().get();
        ListView locations = selector.findViewById(R.id.listViewLoc);
        // Two locations are offered; picking the second stores dealer 102, saves that location's
        // menu file and restarts the main screen.
        assertEquals(2, locations.getCount());
        shadowOf(locations).performItemClick(1);
        until(() -> shadowOf(selector).peekNextStartedActivity() != null);
        assertEquals(ActionBarTabs.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
        assertEquals("102", DealerData.getStoredDealer(selector).id);
        assertTrue(selector.getFileStreamPath("MainMenuItems102.plist").exists());
    }
}
