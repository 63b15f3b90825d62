/*
 * Tests each toolkit tool by reaching it from the main screen that TestApp.startApp returns, while
 * the AppCenter from AppCenterTest serves the dealer data, pages and form endpoints. A tool is
 * opened by tapping its toolkit item and building the activity from the intent the main screen
 * started. Background work is driven either by idling the main looper once or by waitFor, which
 * polls until a condition holds. Some tests set location-service state before the start, and one
 * edits the center's apps.xml. tearDown clears AppSettings' static cachedConfig so one test's
 * configuration does not leak into the next.
 */
package com.mirizo.hillsidehonda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.AppSettings;
import com.mirizo.hillsidehonda.pro.ui.FlashlightActivity;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;
import com.mirizo.hillsidehonda.pro.ui.HoursActivity;
import com.mirizo.hillsidehonda.pro.ui.LoanCalculatorActivity;
import com.mirizo.hillsidehonda.pro.ui.LocationSelectorActivity;
import com.mirizo.hillsidehonda.pro.ui.MailActivity;
import com.mirizo.hillsidehonda.pro.ui.NCompassTracActivity;
import com.mirizo.hillsidehonda.pro.ui.ParkingAssistantActivity;
import com.mirizo.hillsidehonda.pro.ui.PreferredLocationSelectorActivity;
import com.mirizo.hillsidehonda.pro.ui.WebViewActivity;
import com.mirizo.hillsidehonda.pro.ui.inventory.InventoryFragmentStatePager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** The toolkit's tools, each reached from the start's main screen the way a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest extends AppCenterTest {
    /**
     * The application context, used to reach system services and the app's private files.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // cachedConfig is static, so without this reset the next test in the same sandbox would
        // reuse a configuration read earlier.
        ReflectionHelpers.setStaticField(AppSettings.class, "cachedConfig", null); // kept for the process: not for the next test
    }

    /** Runs the main looper (and the app's background work) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before each pass and sleeps 20 ms after it, failing once 10 s have
        // passed without the condition holding.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        // One more idle after the condition holds runs any main-thread work the change posted,
        // such as view updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the start's main screen, taps the toolkit item and opens the screen it starts. */
    private static <T extends Activity> ActivityController<T> fromToolkit(ActionBarTabs tabs, String item, Class<T> screen) {
        // tapToolkit leaves the main screen's started intent pending, and building the tool from
        // that same intent keeps its extras.
        MainScreenTest.tapToolkit(tabs, item);
        // setup takes the activity through create, start and resume, so its views are ready when
        // the controller is returned.
        return Robolectric.buildActivity(screen, shadowOf(tabs).getNextStartedActivity()).setup();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int view) {
        // Works for EditText too, since it is a TextView, and returns the shown text as a String.
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    @Test
    public void loanCalculatorGivesPaymentAndAffordableValue() {
        LoanCalculatorActivity loan = fromToolkit(TestApp.startApp(), "Loan Calculator", LoanCalculatorActivity.class).get();
        type(loan, R.id.proLoanCalcVehiclePriceEditText, "20000");
        type(loan, R.id.proLoanCalcInterestRateEditText, "5");
        // The term is filled in before the user types anything, so it comes from the loaded
        // configuration.
        assertEquals("60", text(loan, R.id.proLoanCalcTermEditText)); // the dealer's default term
        // Matches the standard amortised payment: 20000 × r / (1 − (1 + r)^−60) with r = 0.05 / 12
        // gives 377.42.
        assertEquals("$377.42", text(loan, R.id.proLoanCalcEstMonthlyPaymentEditText));
        type(loan, R.id.proLoanCalcVehiclePriceEditText, "0");
        // A zero price is refused with an error on the field, not with a payment.
        assertEquals("The vehicle value cannot be $0.00", ((EditText) loan.findViewById(R.id.proLoanCalcVehiclePriceEditText)).getError().toString());

        // Navigation item 1 switches the calculator to working out an affordable value from a
        // monthly payment, which relabels the result.
        loan.getSupportActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Value of Vehicle", text(loan, R.id.proLoanCalcMonthlyPaymentLbl));
        type(loan, R.id.proLoanCalcDesiredPaymentText, "300");
        // The same formula reversed: 300 × (1 − (1 + r)^−60) / r with r = 0.05 / 12 gives
        // 15,897.21.
        assertEquals("$15,897.21", text(loan, R.id.proLoanCalcEstMonthlyPaymentEditText));
    }

    @Test
    public void loanCalculatorStartsFromTheVehiclesPrice() {
        // Opens the Odyssey's detail page in the inventory, whose button row holds the loan
        // calculator as child 5.
        InventoryFragmentStatePager pager = InventoryTest.openDetail(TestApp.startApp(), "Odyssey");
        ((LinearLayout) pager.findViewById(R.id.inventoryDetailButtons)).getChildAt(5).performClick(); // loan calculator
        LoanCalculatorActivity loan = InventoryTest.follow(pager, LoanCalculatorActivity.class);
        // The vehicle's price arrives through the intent, formatted with two decimals.
        assertEquals("39200.00", text(loan, R.id.proLoanCalcVehiclePriceEditText));
        type(loan, R.id.proLoanCalcInterestRateEditText, "5");
        // 39200 at 5% over the default 60 months gives 739.75, which is 1.96 × the 377.42 payment
        // on 20000.
        assertEquals("$739.75", text(loan, R.id.proLoanCalcEstMonthlyPaymentEditText));
    }

    @Test
    public void parkingAssistantKeepsCarMeterAndReminder() throws Exception {
        Location here = new Location("gps");
        here.setLatitude(34.05);
        here.setLongitude(-118.25);
        // The last known location is set before the start, so the parking screen has a position
        // for its marker.
        FusedLocationProviderApi.setLastLocation(here);
        ActionBarTabs tabs = TestApp.startApp(); // the start asks for the location permission, granted
        ActivityController<ParkingAssistantActivity> controller = fromToolkit(tabs, "Parking Assistant", ParkingAssistantActivity.class);
        ParkingAssistantActivity parking = controller.get();
        // Lets the map and the location lookup post their results before the menu is used.
        shadowOf(Looper.getMainLooper()).idle();
        // Resetting the parked location starts from a known state before the map toggle is
        // checked.
        shadowOf(parking).clickMenuItem(R.id.menu_reset_parked_location);
        parking.findViewById(R.id.btnToggleMapView).performClick();
        // One tap on the toggle is expected to switch the map to hybrid.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map(parking).getMapType());

        parking.findViewById(R.id.btnSetMeter).performClick();
        TimePickerDialog meter = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the meter to 1 hour 30 minutes, that is 90 minutes from now.
        meter.updateTime(1, 30);
        meter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the hour is checked, because the label's minutes depend on the current time.
        assertTrue(text(parking, R.id.btnSetMeter).startsWith("1:"));

        parking.findViewById(R.id.btnSetReminder).performClick();
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) reminder.findViewById(R.id.minutespinner)).setSelection(3); // 15 minutes
        MainScreenTest.press(reminder, DialogInterface.BUTTON_POSITIVE);
        // With the meter at 90 minutes and a reminder 15 minutes before it, the alarm falls 90 −
        // 15 = 75 minutes ahead.
        assertEquals("Feed the meter.", alarmIn(75));
        parking.findViewById(R.id.btnSetReminder).performClick();
        MainScreenTest.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE); // 0 minutes
        // With no lead time the alarm falls at the meter's own 90 minutes, and its notice is the
        // expiry one.
        assertEquals("The meter has expired.", alarmIn(90));

        // Destroying the screen and opening it anew shows that the meter and the car's position
        // are stored, not just held in the activity.
        controller.pause().stop().destroy();
        ParkingAssistantActivity reopened = fromToolkit(tabs, "Parking Assistant", ParkingAssistantActivity.class).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(reopened, R.id.btnSetMeter).startsWith("1:"));
        // The reopened map's first marker is the car's.
        assertEquals("Your Car", map(reopened).getMarkers().get(0).getTitle());
    }

    /** Checks the meter's alarm is set that many minutes ahead, fires it and returns the notice it posts. */
    private String alarmIn(int minutes) {
        // Reads the shadow of the AlarmManager the app scheduled with, so the next alarm can be
        // inspected and fired.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The offset is rounded to whole minutes, so the few seconds between setting and checking
        // do not matter: 75 × 60000 ms less a moment still rounds to 75.
        assertEquals(minutes, Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 60000.0));
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // The notice is read by notification id 1 after firing the alarm and idling the looper,
        // which lets its receiver post the notification.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1).tickerText.toString();
    }

    private static GoogleMap map(AppCompatActivity screen) {
        // A one-element array lets the lambda store the map, since a lambda can only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync delivers its map through the main looper, so idling it runs the callback
        // before map[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void flashlightLightsTheTorchUntilLeft() {
        ActivityController<FlashlightActivity> controller = fromToolkit(TestApp.startApp(), "Flashlight", FlashlightActivity.class);
        // Reads the activity's private camera field to check the torch without going through the
        // UI.
        Camera camera = ReflectionHelpers.getField(controller.get(), "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        // Full brightness is set on the window while the torch is on.
        assertEquals(1f, controller.get().getWindow().getAttributes().screenBrightness, 0f);
        // Leaving the screen is modelled by pause alone, which must turn the flash off and release
        // the camera.
        controller.pause();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void hoursShowTodayInBoldOverTheDepartmentImage() throws Exception {
        ActionBarTabs tabs = TestApp.startApp();
        // Opens the department menu, which lists the contact rows tapped below.
        shadowOf(tabs).clickMenuItem(R.id.menu_open_dept_menu);
        MainScreenTest.frames(tabs);
        MainScreenTest.tapContactRow(tabs, "Service");
        MainScreenTest.tapContactRow(tabs, "Hours");
        // Hours is built from the intent the Hours row started, the same way fromToolkit builds
        // its tools.
        HoursActivity hours = Robolectric.buildActivity(HoursActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        LinearLayout rows = hours.findViewById(R.id.hoursView);
        // One row is expected for each day of the week.
        assertEquals(7, rows.getChildCount());
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so minus one gives rows 0 to
        // 6; on a Wednesday (4) this is row 3.
        TextView today = (TextView) ((LinearLayout) rows.getChildAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1)).getChildAt(0);
        // Today's day label alone carries one bold or italic StyleSpan.
        assertEquals(1, ((Spanned) today.getText()).getSpans(0, today.length(), StyleSpan.class).length);
        // The background image is downloaded off the main thread, so the test waits for the
        // drawable to appear.
        waitFor(() -> ((ImageView) hours.findViewById(R.id.hoursBackground)).getDrawable() != null);
        // The downloaded image is also stored under a name built from the location and the
        // department.
        assertTrue(app.getFileStreamPath("bgLoc101Dept12.png").exists());
    }

    @Test
    public void rewardsPointsShowsKnownCardAndRefusesUnknownOne() throws Exception {
        NCompassTracActivity rewards = fromToolkit(TestApp.startApp(), "Rewards Points", NCompassTracActivity.class).get();
        // Saving with an empty card number is refused with a dialog before anything is sent.
        shadowOf(rewards).clickMenuItem(R.id.ncompass_trac_menu_save);
        assertEquals("Please enter your card number.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(rewards, R.id.ncompass_trac_account_num_edit, "4400123456");
        // A three-digit zip is enough to reach the zip check once a card number is present.
        type(rewards, R.id.ncompass_trac_zip_code_edit, "902");
        shadowOf(rewards).clickMenuItem(R.id.ncompass_trac_menu_save);
        assertEquals("Please enter your 5-digit zip code.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        type(rewards, R.id.ncompass_trac_zip_code_edit, "90210");
        shadowOf(rewards).clickMenuItem(R.id.ncompass_trac_menu_save);
        // A valid card and a five-digit zip are looked up on the back end, and on success the
        // read-only view shows the account.
        waitFor(() -> rewards.findViewById(R.id.ncompass_trac_readonly_view).getVisibility() == View.VISIBLE);
        // The balance is shown with a thousands separator.
        assertEquals("1,250", text(rewards, R.id.ncompass_trac_points_balance));
        assertEquals("Jane Driver", text(rewards, R.id.ncompass_trac_user_name));

        // Edit switches back to the form so another card number can be tried.
        shadowOf(rewards).clickMenuItem(R.id.ncompass_trac_menu_edit);
        type(rewards, R.id.ncompass_trac_account_num_edit, "4400999999");
        shadowOf(rewards).clickMenuItem(R.id.ncompass_trac_menu_save);
        // An unknown card leaves the form showing and explains why in a dialog.
        waitFor(() -> rewards.findViewById(R.id.ncompass_trac_edit_view).getVisibility() == View.VISIBLE);
        assertEquals("No rewards account matches that card number and zip code.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void webViewLoadsThePageAndGoesBackThroughHistory() {
        WebViewActivity web = fromToolkit(TestApp.startApp(), "Service Specials", WebViewActivity.class).get();
        // The toolkit item's page is served from the center's base URL.
        String url = center.base() + "/pages/specials.html";
        WebView page = web.findViewById(R.id.webview);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView does not load pages, so the test calls the client's onPageFinished
        // itself to mark the load as done.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(View.GONE, web.findViewById(R.id.webViewLoadingLayout).getVisibility());
        assertEquals(page.getTitle(), web.getSupportActionBar().getTitle().toString()); // the page title, once loaded
        // Claiming history makes the back key go back a page instead of closing the screen.
        shadowOf(page).setCanGoBack(true);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Exactly one goBack call is expected for one back press.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
    }

    @Test
    public void preferredLocationTapIsTheLocationTheFormShowsAndSends() throws Exception {
        // The forms show their location button when the app starts at the default location.
        center.appsXml = center.appsXml.replace(">location_selector<", ">default_location<");
        // Clearing the cache makes the start read the edited apps.xml instead of a configuration
        // cached earlier.
        ReflectionHelpers.setStaticField(AppSettings.class, "cachedConfig", null); // read anew from the download
        ActionBarTabs tabs = TestApp.startApp();
        // Set after the start but before the form opens, so the form finds a saved profile.
        UserPrefs.setFirstName(app, "Jane"); // a profile saved before, or the form asks for one first
        ActivityController<MailActivity> form = fromToolkit(tabs, "Refer a Friend", MailActivity.class);
        Button location = form.get().findViewById(R.id.messageLocationSelectorBtn);
        assertTrue(location.isShown());
        location.performClick();
        PreferredLocationSelectorActivity selector = InventoryTest.follow(form.get(), PreferredLocationSelectorActivity.class);
        ListView list = selector.findViewById(R.id.genericListView);
        shadowOf(list).performItemClick(0); // the other location: the default one is not listed
        assertTrue(selector.isFinishing());
        // Pausing and resuming the form makes it pick up the location the selector saved.
        form.pause().resume();
        assertEquals("Example Honda Northside", location.getText().toString());
        type(form.get(), R.id.messageFirstNameEditText, "Sam");
        type(form.get(), R.id.messageLastNameEditText, "Lee");
        type(form.get(), R.id.messageUserPhoneEditText, "555-0199");
        shadowOf(form.get()).clickMenuItem(R.id.menu_send);
        // Sending posts to the center off the main thread, so the test waits for a
        // received_message record.
        waitFor(() -> !center.records("received_message").isEmpty());
        // The sent location_id holds the location's display name as the form showed it.
        assertEquals("Example Honda Northside", center.records("received_message").get(0).get("location_id"));
    }

    @Test
    public void geofenceOfTheChosenDealerShowsItsMessageOnEntering() throws Exception {
        ActionBarTabs tabs = TestApp.startApp(); // the start asks for the location permission, granted
        // Clears the geofence the start registered, so the wait below sees only the one the new
        // choice adds.
        LocationServices.GeofencingApi.removeGeofences(null, Arrays.asList("5")); // as registered by the start's choice
        MainScreenTest.openFromDrawer(tabs, "Change Location");
        LocationSelectorActivity selector = InventoryTest.follow(tabs, LocationSelectorActivity.class);
        // Choosing the first location again registers its geofence.
        shadowOf((ListView) selector.findViewById(R.id.listViewLoc)).performItemClick(0);
        waitFor(() -> !LocationServices.GeofencingApi.getGeofences().isEmpty());
        // reportTransition returns true when a registered geofence with that id was found and the
        // entry was reported.
        assertTrue(LocationServices.GeofencingApi.reportTransition("5", Geofence.GEOFENCE_TRANSITION_ENTER, new Location("gps")));
        // The transition is delivered as a started service intent, which the test runs itself
        // through GeofenceTransitionsIntentService.
        Intent transition = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, transition).create().handleIntent();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The notification's text is the chosen dealer's message for entering the geofence.
        assertEquals("You're near Hillside Honda: stop by for a free car wash", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
