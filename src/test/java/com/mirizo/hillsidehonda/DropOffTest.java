/*
 * Robolectric tests for express drop-off, run against the AppCenter back end that the base class
 * starts before each test. Most tests reach the drop-off screen through openDropOff: start the
 * app, seed a vehicle, open it from My Garage and confirm its drop-off button. They then drive the
 * back end (confirm, message, move, requestPayment) and assert on the screen, the home widget, or
 * what the back end recorded. Replies arrive on other threads and land on the main looper, so
 * waitFor polls a condition while idling that looper, and idle flushes it between pushes.
 */
package com.mirizo.hillsidehonda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.mirizo.hillsidehonda.pro.data.MyWidgetProvider;
import com.mirizo.hillsidehonda.pro.data.database.ServiceHistoryStore;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.logic.HomeTileType;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;
import com.mirizo.hillsidehonda.pro.ui.IdentityActivity;
import com.mirizo.hillsidehonda.pro.ui.ProPaymentCardForm;
import com.mirizo.hillsidehonda.pro.ui.ProPaymentWebview;
import com.mirizo.hillsidehonda.pro.ui.RoadsideAssistanceActivity;
import com.mirizo.hillsidehonda.pro.ui.VehicleDropOffActivity;
import com.mirizo.hillsidehonda.pro.ui.mygarage.VehicleTrimStyleActivity;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideStep3;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideSummary;
import com.mirizo.hillsidehonda.pro.logic.pagers.MyGaragePager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Express drop-off: the drop-off screen, its chat and payments, the widget; roadside (address entry: FormsTest). */
@RunWith(RobolectricTestRunner.class)
public class DropOffTest extends AppCenterTest {
    Context app;
    String dropOffId;
    /**
     * Key the service history is stored under, set by tapDropOff from the seeded vehicle.
     */
    long customerVehicleId;
    /**
     * Controller of the vehicle detail screen, kept so openDropOff can pause and stop it.
     */
    ActivityController<MyGaragePager> pager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // JUnit runs the base class's @Before first, so center already exists here; it gets the
        // application as its device.
        center.dropOffs.device = app;
        // Every media source a screen sets resolves to a 100 ms clip with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** From the start (with a profile or not): My Garage, the vehicle's detail, its drop-off button; returns the detail. */
    Activity tapDropOff(boolean profile, String vin, String styleId) {
        ActionBarTabs tabs = TestApp.startApp();
        // A profileId in UserData lets the drop-off go ahead; without it the profile screen opens
        // first, as withoutAProfileTheProfileOpensFirst checks.
        if (profile) app.getSharedPreferences("UserData", 0).edit().putString("profileId", "77").commit();
        // The stored vehicle's getLastServiceTime value is kept as customerVehicleId, the key the
        // service-history check reads by.
        customerVehicleId = GarageTest.stored("My Civic", vin, styleId, "30000", "").getLastServiceTime();
        MessagesTest.openTab(tabs, HomeTileType.MY_GARAGE);
        // Row 0 is taken to be the vehicle just stored; its click starts the detail pager, built
        // here from that intent.
        shadowOf((ListView) tabs.findViewById(R.id.myGarageListView)).performItemClick(0);
        pager = Robolectric.buildActivity(MyGaragePager.class, shadowOf(tabs).getNextStartedActivity()).setup();
        // The button leads, depending on the case, to a confirmation dialog, the profile screen or
        // an update prompt; the tests below cover each.
        pager.get().findViewById(R.id.proMyGarageDetailDropOffBtn).performClick();
        return pager.get();
    }

    /** The same, then Yes; returns the drop-off screen that opens. */
    VehicleDropOffActivity openDropOff() {
        Activity detail = tapDropOff(true, GarageTest.CIVIC, "4101");
        // Yes on the latest dialog creates the drop-off; peekNextStartedActivity leaves the
        // started intent for GarageTest.next to take.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // This relies on the click having created exactly one drop-off; the first key of the back
        // end's map is taken as its id.
        dropOffId = center.dropOffs.dropOffs.keySet().iterator().next();
        pager.pause().stop(); // covered by the drop-off screen
        VehicleDropOffActivity screen = (VehicleDropOffActivity) GarageTest.next(detail);
        // Returns once loading has ended or the pending view shows, whichever the screen reaches
        // first.
        waitFor(() -> screen.findViewById(R.id.proVehicleDropOffLoadingLayout).getVisibility() == View.GONE
                || screen.findViewById(R.id.proVehicleDropOffPendingLayout).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void dropOffShowsPendingIsSavedToHistoryThenShowsTheConfirmationAndMessagePushedByTheBackEnd() throws Exception {
        VehicleDropOffActivity screen = openDropOff();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.proVehicleDropOffPendingLayout).getVisibility());
        ServiceHistoryStore history = new ServiceHistoryStore(app);
        history.open();
        // The history entry is written off the main thread, so the count is polled until the one
        // entry appears.
        waitFor(() -> history.getServiceHistoriesByName(customerVehicleId).size() == 1);
        assertEquals("Multi-point inspection", history.getServiceHistoriesByName(customerVehicleId).get(0).getService());
        center.dropOffs.confirm(dropOffId, "2025-01-14 09:00:00UTC");
        // Flushing here lets the confirmation be handled before the message is pushed.
        idle();
        center.dropOffs.message(dropOffId, "We will see you at 9.");
        ListView chat = screen.findViewById(R.id.proVehicleDropOffChat);
        // The chat list gets an adapter only once messages arrive; the wait ends at one row.
        waitFor(() -> chat.getAdapter() != null && chat.getAdapter().getCount() == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.proVehicleDropOffPendingLayout).getVisibility());
        // The date text is the confirmed time shown as weekday, month and day.
        assertEquals("Tuesday, Jan 14", ((TextView) screen.findViewById(R.id.proVehicleDropOffDateText)).getText().toString());
        TextView message = chat.getAdapter().getView(0, null, chat).findViewById(R.id.proChatListInMsgText);
        assertEquals("We will see you at 9.", message.getText().toString());
    }

    /** The launcher's part: an update for the provider reaches each of its widgets (Robolectric leaves it out). */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // getAppWidgetIds returns the ids createWidget made for this provider; with none, the
            // update reaches nothing.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    @Config(shadows = Launcher.class)
    public void widgetShowsTheStatusTheDropOffScreenWrites() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // One widget is registered for MyWidgetProvider before the drop-off starts; its id is used
        // to read its views later.
        int widget = widgets.createWidget(MyWidgetProvider.class, R.layout.pro_widget);
        openDropOff();
        // Moving the drop-off to confirming makes the screen write the new status, which the
        // widget then shows.
        center.dropOffs.move(dropOffId, "confirming");
        waitFor(() -> "Confirming".equals(((TextView) widgets.getViewFor(widget).findViewById(R.id.proWidgetText)).getText().toString()));
        widgets.getViewFor(widget).findViewById(R.id.proWidgetLayout).performClick();
        // The widget's click starts the screen from the application, so the intent is read from
        // the application's shadow, not from an activity's.
        Activity screen = Robolectric.buildActivity(VehicleDropOffActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> screen.findViewById(R.id.proVehicleDropOffLoadingLayout).getVisibility() == View.GONE);
        // With no confirmed time, the date text holds the Next Best Date/Time label.
        assertEquals("Next Best Date/Time", ((TextView) screen.findViewById(R.id.proVehicleDropOffDateText)).getText().toString());
    }

    @Test
    public void replyFromTheScreenReachesTheBackEndAndAnEmptyOneSendsNothing() throws Exception {
        VehicleDropOffActivity screen = openDropOff();
        center.dropOffs.confirm(dropOffId, "2025-01-14 09:00:00UTC");
        idle();
        center.dropOffs.message(dropOffId, "Any questions?");
        ListView chat = screen.findViewById(R.id.proVehicleDropOffChat);
        waitFor(() -> chat.getAdapter() != null);
        // Send with an empty field; the request count below shows it reached no one.
        screen.findViewById(R.id.proVehicleDropOffMessageEntrySendBtn).performClick();
        ((EditText) screen.findViewById(R.id.proVehicleDropOffMessageEntryEditText)).setText("Is a loaner free?");
        screen.findViewById(R.id.proVehicleDropOffMessageEntrySendBtn).performClick();
        waitFor(() -> chat.getAdapter().getCount() == 2);
        // Exactly one send_message request: only the typed reply was sent.
        assertEquals(1, center.received.stream().filter(r -> r.path().endsWith("/send_message")).count());
        // Chat entry 0 is the back end's question and entry 1 the reply.
        assertEquals("Is a loaner free?", center.dropOffs.dropOffs.get(dropOffId).chat.get(1).get("message"));
    }

    @Test
    public void cardPaymentIsDeclinedByTheBillingService() throws Exception {
        VehicleDropOffActivity screen = openDropOff();
        center.dropOffs.confirm(dropOffId, "2025-01-14 09:00:00UTC");
        idle();
        // requestPayment adds a payment entry to the chat and returns its request id, matched
        // later against what billing received.
        String request = center.dropOffs.requestPayment(dropOffId, "120.50");
        ListView chat = screen.findViewById(R.id.proVehicleDropOffChat);
        waitFor(() -> chat.getAdapter() != null);
        // Make Payment on chat row 0 opens the payment web view, whose Pay button opens the card
        // form.
        chat.getAdapter().getView(0, null, chat).findViewById(R.id.proChatPaymentMakePaymentBtn).performClick();
        Activity receipt = Robolectric.buildActivity(ProPaymentWebview.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        receipt.findViewById(R.id.proPaymentWebviewPayBtn).performClick();
        Activity form = Robolectric.buildActivity(ProPaymentCardForm.class, shadowOf(receipt).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.proPaymentCardCreditCardNumber)).setText("4111111111111111");
        form.findViewById(R.id.proPaymentCardSubmitBtn).performClick();
        // Submit asks for confirmation; its positive button sends the card.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The back end declines the payment, and the app reports it in a dialog titled Sorry.
        waitFor(() -> "Sorry".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals(request, center.dropOffs.payments.get(0).get("request_id"));
        // The payment carried the request id, and the chat entry for it now reads
        // payment_declined.
        assertEquals("payment_declined", center.dropOffs.dropOffs.get(dropOffId).chat.get(0).get("status"));
    }

    @Test
    public void cancellingClosesTheDropOffAndClearsItFromTheVehicle() {
        VehicleDropOffActivity screen = openDropOff();
        screen.findViewById(R.id.proVehicleDropOffCancelBtn).performClick();
        // Waits until the screen finishes; then the back end holds the drop-off as closed and the
        // stored vehicle's getModifiedTime reads 0.
        waitFor(screen::isFinishing);
        assertEquals("closed", center.dropOffs.dropOffs.get(dropOffId).fields.get("status"));
        VehicleDatabase store = new VehicleDatabase(app);
        store.open();
        assertEquals(0, store.getVehicleByName("My Civic").getModifiedTime());
    }

    @Test
    public void noThanksDeclinesThePaymentRequest() throws Exception {
        VehicleDropOffActivity screen = openDropOff();
        center.dropOffs.confirm(dropOffId, "2025-01-14 09:00:00UTC");
        idle();
        center.dropOffs.requestPayment(dropOffId, "120.50");
        ListView chat = screen.findViewById(R.id.proVehicleDropOffChat);
        waitFor(() -> chat.getAdapter() != null);
        chat.getAdapter().getView(0, null, chat).findViewById(R.id.proChatPaymentNoThanksBtn).performClick();
        // No Thanks makes the back end mark the payment entry user_declined; the wait itself is
        // the assertion and times out otherwise.
        waitFor(() -> "user_declined".equals(center.dropOffs.dropOffs.get(dropOffId).chat.get(0).get("status")));
    }

    @Test
    public void confirmedDropOffGoesToTheCalendarAndOpensForEditingInTheServiceGuide() throws Exception {
        VehicleDropOffActivity screen = openDropOff();
        center.dropOffs.confirm(dropOffId, "2025-01-14 09:00:00UTC");
        // The weekday in the date text shows the confirmation arrived; idle then runs the work
        // queued behind it before the menu is checked.
        waitFor(() -> ((TextView) screen.findViewById(R.id.proVehicleDropOffDateText)).getText().toString().startsWith("Tuesday"));
        idle();
        assertTrue(shadowOf(screen).getOptionsMenu().findItem(R.id.menu_vdo_add_calendar).isVisible());
        shadowOf(screen).clickMenuItem(R.id.menu_vdo_add_calendar);
        Intent event = shadowOf(screen).getNextStartedActivity();
        // The event begins at the confirmed time in epoch milliseconds, read as UTC; the location
        // string is checked exactly.
        assertEquals(1736845200000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals("100 Main Street, Springfield, ST 00001", event.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // The info area opens step 3 of the service guide; its action-bar Next opens the summary,
        // which lists the drop-off's service and keeps its id in the intent.
        screen.findViewById(R.id.proVehicleDropOffInfoArea).performClick();
        AppCompatActivity step3 = Robolectric.buildActivity(ScheduleServiceGuideStep3.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        step3.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next).performClick();
        Activity summary = Robolectric.buildActivity(ScheduleServiceGuideSummary.class, shadowOf(step3).getNextStartedActivity()).setup().get();
        assertEquals("Multi-point inspection", ((TextView) summary.findViewById(R.id.ScheduleServiceGuide4ServiceItems)).getText().toString());
        assertEquals(dropOffId, summary.getIntent().getStringExtra("vehicleDropOffId"));
    }

    @Test
    public void withoutAProfileTheProfileOpensFirst() {
        Activity detail = tapDropOff(false, GarageTest.CIVIC, "4101");
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(IdentityActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen is told which vehicle asked, and no drop-off reaches the back end.
        assertEquals("My Civic", profile.getStringExtra("vehicleName"));
        assertTrue(center.dropOffs.dropOffs.isEmpty());
    }

    @Test
    public void vehicleWithoutStyleIsMigratedFirst() {
        // An empty style id makes the app ask for an update titled Update Needed before any
        // drop-off is made.
        Activity detail = tapDropOff(true, GarageTest.ACCORD, "");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Update Needed".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Yes starts the trim and style screen from the application, and still no drop-off exists.
        assertEquals(VehicleTrimStyleActivity.class.getName(), shadowOf(detail.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(center.dropOffs.dropOffs.isEmpty());
    }

    @Test
    public void roadsideFromTheContactDrawerListsTheDealersAndManufacturersNumbersAndDials() {
        ActionBarTabs tabs = TestApp.startApp();
        shadowOf(tabs).clickMenuItem(R.id.menu_open_dept_menu);
        MainScreenTest.frames(tabs);
        // The contact drawer is opened from the menu, and MainScreenTest's helpers tap its
        // Roadside Assistance row.
        MainScreenTest.tapContactRow(tabs, "Roadside Assistance");
        RoadsideAssistanceActivity roadside = Robolectric.buildActivity(RoadsideAssistanceActivity.class, MainScreenTest.next(tabs)).setup().get();
        ListView list = roadside.findViewById(R.id.genericListView);
        // The roadside list shows three numbers.
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // Granting CALL_PHONE and reporting telephony let the row click start the call intent
        // checked below.
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(list).performItemClick(0);
        Intent call = shadowOf(roadside).getNextStartedActivity();
        assertEquals("tel:5550101900", call.getDataString());
    }

    /** Lets the screen take a push before the next: the system hands ordered broadcasts over one at a time. */
    static void idle() {
        // Runs the tasks now queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) {
        // Polls for at most 10 seconds, about 500 rounds of 20 ms; each round idles the main
        // looper, where background replies post their results.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }
}
