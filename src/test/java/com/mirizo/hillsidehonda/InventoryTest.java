/*
 * Drives the app's inventory screens under Robolectric. Each test starts with TestApp.startApp and
 * moves from the drawer to the search form, the result list, the detail pager and the screens the
 * pager launches. The static helpers build on one another: search opens the showroom, types a
 * keyword, clicks search and follows into the list activity, and openDetail then clicks the list's
 * first row and follows into the pager. follow takes started intents off the launching activity's
 * shadow and builds the target activity directly. waitFor advances the main looper and sleeps in
 * turns, so background loads and posted work can finish before the assertions run.
 */
package com.mirizo.hillsidehonda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirizo.hillsidehonda.pro.logic.models.Inventory;
import com.mirizo.hillsidehonda.pro.logic.models.OfferLogixDeal;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;
import com.mirizo.hillsidehonda.pro.ui.inventory.InventoryFragmentStatePager;
import com.mirizo.hillsidehonda.pro.ui.inventory.InventoryImageActivity;
import com.mirizo.hillsidehonda.pro.ui.inventory.InventoryListViewActivity;
import com.mirizo.hillsidehonda.pro.ui.inventory.InventorySearchActivity;
import com.mirizo.hillsidehonda.pro.ui.inventory.InventorySearchFragment;
import com.mirizo.hillsidehonda.pro.ui.inventory.InventoryThumbGridActivity;
import com.mirizo.hillsidehonda.pro.ui.inventory.OfferLogixDetailActivity;
import com.mirizo.hillsidehonda.pro.ui.inventory.OfferLogixListActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Inventory: search form, option picker, count, list, detail pager, photos, favourites, quotes. */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest extends AppCenterTest {

    /**
     * Runs before each test, so connections that honour the standard Java proxy properties go to
     * this host and port while the test runs.
     */
    @Before
    public void setUp() throws Exception {
        // The quote host is reached through the stand-in, as the start command does.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8085");
        // A sort pick then reaches the app once, as on a device (Robolectric's own spinner answers twice).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Clears all three properties after each test so they don't carry over to other test classes
     * that run in the same JVM.
     */
    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Calls done up to 500 times. Each round moves the paused main looper's clock forward 20 ms
     * and sleeps 20 ms of real time, so the limit allows about 10 seconds of simulated time. If
     * done is still false after the loop, the final assertTrue fails the test rather than letting
     * it continue on a screen that isn't ready.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // posted delays run as time passes
            try {
                // The real sleep lets background threads run, because idling the looper only runs
                // main-thread work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // waitFor declares no checked exceptions, so an interrupt is rethrown unchecked
                // and ends the test.
                throw new IllegalStateException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Main screen, then "Showroom" in the drawer. */
    static InventorySearchFragment openShowroom(ActionBarTabs tabs) {
        // The drawer switch finishes through the looper rather than at once, so the helper polls
        // until the visible fragment is the search form.
        MainScreenTest.openFromDrawer(tabs, "Showroom");
        waitFor(() -> current(tabs) instanceof InventorySearchFragment);
        return (InventorySearchFragment) current(tabs);
    }

    /**
     * Returns the first visible fragment in the support fragment manager's list, or null when none
     * is visible. Idling the main looper first lets pending fragment transactions commit before
     * the check.
     */
    static Fragment current(AppCompatActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    /**
     * Searches depth first in child order and returns the first EditText at or below view, or null
     * if there is none. This finds a dialog's input without knowing its id.
     */
    static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * getNextStartedActivity removes each intent as it reads it, so intents for other classes are
     * skipped and discarded until one names type. That intent is then used to create, start and
     * resume the activity.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(type.getName())) next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Keyword search from the form, through the count, to the list's first page. */
    static InventoryListViewActivity search(ActionBarTabs tabs, String words) {
        openShowroom(tabs);
        ((EditText) tabs.findViewById(R.id.inventoryFragmentTextSearch)).setText(words);
        // The started intent only appears after the work behind the click finishes, so the helper
        // polls for it before following.
        tabs.findViewById(R.id.inventoryFragmentSearchNow).performClick();
        waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        InventoryListViewActivity list = follow(tabs, InventoryListViewActivity.class);
        // The list counts as ready when the progress bar is gone or when the empty-state layout
        // shows. That lets the same helper serve searches with and without matches.
        waitFor(() -> list.findViewById(R.id.inventoryProgressBarLayout).getVisibility() == View.GONE
                || list.findViewById(R.id.inventoryNoInventoryLayout).getVisibility() == View.VISIBLE);
        return list;
    }

    static InventoryFragmentStatePager openDetail(ActionBarTabs tabs, String words) {
        // Opens the first row of the results, so words must match at least one vehicle.
        ListView rows = search(tabs, words).findViewById(R.id.inventorylistView);
        shadowOf(rows).performItemClick(0);
        // The row view's context is the list activity, and that activity is the one that starts
        // the pager.
        InventoryFragmentStatePager pager = follow((Activity) rows.getContext(), InventoryFragmentStatePager.class);
        // The detail's buttons are added only after its data loads, so a non-empty button row
        // marks the pager as ready.
        waitFor(() -> ((LinearLayout) pager.findViewById(R.id.inventoryDetailButtons)).getChildCount() > 0);
        return pager;
    }

    /**
     * On a fresh start the form shows the styles row, hides the favourites row, and shows the
     * default labels on the search button and the make row.
     */
    @Test
    public void searchFormShowsTheDealersRows() {
        ActionBarTabs tabs = TestApp.startApp();
        openShowroom(tabs);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.inventoryFragmentStyles).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.inventoryFragmentFavorites).getVisibility());
        assertEquals("Search", ((TextView) tabs.findViewById(R.id.inventoryFragmentSearchNow)).getText().toString());
        assertEquals("All Makes", ((TextView) tabs.findViewById(R.id.inventoryFragmentMakesText)).getText().toString());
    }

    @Test
    public void optionPickerOffersEachLevelsChoicesForTheChoicesMade() {
        ActionBarTabs tabs = TestApp.startApp();
        openShowroom(tabs);
        tabs.findViewById(R.id.inventoryFragmentMakes).performClick();
        InventorySearchActivity picker = follow(tabs, InventorySearchActivity.class);
        ListView choices = picker.findViewById(R.id.proInventorySearchListView);
        // The adapter is set asynchronously, so the helper polls for both its presence and its
        // count.
        waitFor(() -> choices.getAdapter() != null && choices.getAdapter().getCount() == 3); // All, Honda, Toyota (the Ford is at the other location)
        // populateItems lays out the rows; without it the ListView has no child views for
        // getChildAt to return.
        shadowOf(choices).populateItems();
        ((CheckBox) choices.getChildAt(1).findViewById(R.id.filterCheckBox)).setChecked(true); // Honda
        // Next moves on to the model level. The model choices reload for the checked make only, so
        // a model of an unchecked make must be absent.
        picker.findViewById(R.id.actionbar_next).performClick();
        waitFor(() -> picker.searchData.getModelChoices().size() == 6);
        assertTrue(!picker.searchData.getModelChoices().contains("Camry"));
    }

    @Test
    public void searchCountsAndListsTheMatches() {
        ActionBarTabs tabs = TestApp.startApp();
        InventoryListViewActivity list = search(tabs, "Pilot");
        // The count passed to the list screen and the number of rows shown must agree.
        assertEquals(2, list.getIntent().getIntExtra("numOfVehicles", 0)); // at the dealer's own location
        assertEquals(2, ((ListView) list.findViewById(R.id.inventorylistView)).getAdapter().getCount());
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyState() {
        ActionBarTabs tabs = TestApp.startApp();
        InventoryListViewActivity list = search(tabs, "Lamborghini");
        assertEquals(View.VISIBLE, list.findViewById(R.id.inventoryNoInventoryLayout).getVisibility());
    }

    @Test
    public void listLoadsPagesOnScrollAndSorts() {
        ActionBarTabs tabs = TestApp.startApp();
        // An empty keyword lists the whole location, and the first page holds 20 of its vehicles.
        InventoryListViewActivity list = search(tabs, "");
        ListView rows = list.findViewById(R.id.inventorylistView);
        assertEquals(20, rows.getAdapter().getCount());
        ((AbsListView.OnScrollListener) list).onScroll(rows, 10, 10, 20);
        // The onScroll call before this reports rows 10 to 19 visible out of 20, which puts the
        // last loaded row on screen. That triggers the next page, which is appended to the list.
        waitFor(() -> rows.getAdapter().getCount() == 26); // all of the location's vehicles
        // Changing the sort starts again from page 1, so the count drops back to 20. The request
        // log must then show a first-page query with the ascending sale-price sort, and the
        // cheapest vehicle comes first.
        list.getSupportActionBar().setSelectedNavigationItem(9); // price low to high
        waitFor(() -> rows.getAdapter().getCount() == 20);
        assertTrue(center.received.stream().anyMatch(r -> r.query() != null && r.query().endsWith("&page=1&sort=sale-price_ASC")));
        assertEquals("$18,150", ((Inventory) rows.getAdapter().getItem(0)).salePriceDisplay);
    }

    @Test
    public void detailPagerShowsTheVehicleAndStartsTheQuoteForm() {
        ActionBarTabs tabs = TestApp.startApp();
        InventoryFragmentStatePager pager = openDetail(tabs, "Odyssey");
        assertTrue(((TextView) pager.findViewById(R.id.inventoryDetailTitle)).getText().toString().contains("Honda Odyssey"));
        LinearLayout buttons = pager.findViewById(R.id.inventoryDetailButtons);
        // The quote button's intent carries the message type and the chosen vehicle as a
        // Parcelable.
        buttons.getChildAt(3).performClick(); // Get a Quote
        Intent form = shadowOf(pager).getNextStartedActivity();
        assertEquals("quote", form.getStringExtra("typeOfMessage"));
        assertEquals("Odyssey", ((Inventory) form.getParcelableExtra("nChosenVehicle")).model);
    }

    @Test
    public void photosOpenAsGridThenFullScreen() {
        ActionBarTabs tabs = TestApp.startApp();
        InventoryFragmentStatePager pager = openDetail(tabs, "Odyssey");
        pager.findViewById(R.id.inventoryDetailThumbs).performClick();
        InventoryThumbGridActivity grid = follow(pager, InventoryThumbGridActivity.class);
        GridView cells = grid.findViewById(R.id.inventoryThumbGridView);
        // The grid has one cell per photo of this vehicle, and the full-screen pager opened from
        // the second cell holds the same three photos.
        assertEquals(3, cells.getAdapter().getCount());
        shadowOf(cells).performItemClick(1);
        InventoryImageActivity photos = follow(grid, InventoryImageActivity.class);
        assertEquals(3, ((android.support.v4.view.ViewPager) photos.findViewById(R.id.inventoryImagePager)).getAdapter().getCount());
    }

    @Test
    public void favouriteIsStoredAndListed() {
        ActionBarTabs tabs = TestApp.startApp();
        InventoryFragmentStatePager pager = openDetail(tabs, "Odyssey");
        TextView favourite = pager.findViewById(R.id.inventoryDetailFavorites);
        // Tapping the label toggles the favourite. The text switching to the remove wording shows
        // the vehicle was stored.
        favourite.performClick();
        assertEquals("Remove from Favorites", favourite.getText().toString());
        // Reopening the showroom rebuilds the form, which now shows the favourites row, and the
        // list title it opens includes the stored count.
        openShowroom(tabs);
        View row = tabs.findViewById(R.id.inventoryFragmentFavorites);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        InventoryListViewActivity list = follow(tabs, InventoryListViewActivity.class);
        assertEquals("Favorites (1)", list.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void paymentQuotesListDealsAndRecalculateWithANewDownPayment() {
        ActionBarTabs tabs = TestApp.startApp();
        InventoryFragmentStatePager pager = openDetail(tabs, "Odyssey");
        View teaser = pager.findViewById(R.id.inventoryDetailOfferLogix);
        // The payment teaser only becomes visible after the quote data arrives, so the test polls
        // for it before clicking.
        waitFor(() -> teaser.getVisibility() == View.VISIBLE);
        teaser.performClick();
        OfferLogixListActivity deals = follow(pager, OfferLogixListActivity.class);
        // The deals list is found without an id, as the first child of the content view.
        ListView list = (ListView) ((ViewGroup) deals.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(5, list.getAdapter().getCount()); // 2 dividers, 1 lease, 2 loans
        // The rows mix dividers and deals. If row 0 is a divider, the first deal is row 1.
        int firstDeal = ((OfferLogixDeal) list.getAdapter().getItem(0)).isDivider() ? 1 : 0;
        shadowOf(list).performItemClick(firstDeal);
        OfferLogixDetailActivity detail = follow(deals, OfferLogixDetailActivity.class);
        detail.findViewById(R.id.offerLogixDetailChangeDownPayment).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The down-payment input is found as the first EditText in the dialog's window.
        firstEditText(dialog.getWindow().getDecorView()).setText("5000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming recalculates the deals and starts a new deals screen. Every deal in its array
        // must carry the new upfront amount with two decimals, so "5000" becomes "5000.00".
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        for (Parcelable deal : shadowOf(detail).getNextStartedActivity().getParcelableArrayExtra("dealsArray")) {
            assertEquals("5000.00", ((OfferLogixDeal) deal).getUpfront());
        }
    }

    @Test
    public void pushViewInventoryCountsThenListsOrSaysNotAvailable() throws Exception {
        ActionBarTabs tabs = TestApp.startApp();
        MainScreenTest.openFromDrawer(tabs, "Messages");
        ListView messages = tabs.findViewById(R.id.proPostBoardListView);
        // Polls until the messages list has its three rows and is shown.
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 3 && messages.getVisibility() == View.VISIBLE);
        MessagesTest.row(messages, 1).findViewById(R.id.postBoardActionBtn).performClick(); // new 2024 Honda Civic
        waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        InventoryListViewActivity list = follow(tabs, InventoryListViewActivity.class);
        // The pushed vehicle is in stock, so the list opens with a count of 1.
        assertEquals(1, list.getIntent().getIntExtra("numOfVehicles", 0));

        // Adds a newer push message to center's records for a model that isn't in stock. After the
        // refresh it sorts to the top, which is why row 0 is clicked.
        center.records("push_message").add(new java.util.LinkedHashMap<>(java.util.Map.of("id", "6", "location_id", "101",
                "subject", "Sold out", "body", "-", "date", "2030-05-04T10:00:00+00:00", "department", "sales", "model", "S2000")));
        shadowOf(tabs).clickMenuItem(R.id.menu_refresh);
        waitFor(() -> messages.getAdapter().getCount() == 4 && messages.getVisibility() == View.VISIBLE);
        MessagesTest.row(messages, 0).findViewById(R.id.postBoardActionBtn).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Not Available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // When the count finds nothing, a dialog is shown and no list screen is started.
        assertEquals(null, shadowOf(tabs).getNextStartedActivity());
    }
}
