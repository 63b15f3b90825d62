package com.mirizo.hillsidehonda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import appcenter.AppCenter;

import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.DepartmentManager;
import com.mirizo.hillsidehonda.pro.logic.models.CatalogItem;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.ui.FlashlightActivity;
import com.mirizo.hillsidehonda.pro.ui.HoursActivity;
import com.mirizo.hillsidehonda.pro.ui.LoanCalculatorActivity;
import com.mirizo.hillsidehonda.pro.ui.NCompassTracActivity;
import com.mirizo.hillsidehonda.pro.ui.ParkingAssistantActivity;
import com.mirizo.hillsidehonda.pro.ui.PreferredLocationSelectorActivity;
import com.mirizo.hillsidehonda.pro.ui.WebViewActivity;

import org.junit.After;
import org.junit.Before;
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

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** The toolkit's tools, each opened after the app's start with the intent the app sends. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private AppCenter center;

    @Before
    public void startAppCenter() throws Exception {
        center = new AppCenter();
        center.start(8085);
    }

    @After
    public void stopAppCenter() {
        center.stop();
    }

    /** Runs the main looper (and the app's background work) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        TestApp.startApp();
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    @Test
    public void loanCalculatorGivesPaymentAndAffordableValue() {
        LoanCalculatorActivity loan = open(LoanCalculatorActivity.class, new Intent()).get();
        type(loan, R.id.proLoanCalcVehiclePriceEditText, "20000");
        type(loan, R.id.proLoanCalcInterestRateEditText, "5");
        assertEquals("60", text(loan, R.id.proLoanCalcTermEditText)); // the dealer's default term
        assertEquals("$377.42", text(loan, R.id.proLoanCalcEstMonthlyPaymentEditText));
        type(loan, R.id.proLoanCalcVehiclePriceEditText, "0");
        assertEquals("The vehicle value cannot be $0.00", ((EditText) loan.findViewById(R.id.proLoanCalcVehiclePriceEditText)).getError().toString());

        loan.getSupportActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Value of Vehicle", text(loan, R.id.proLoanCalcMonthlyPaymentLbl));
        type(loan, R.id.proLoanCalcDesiredPaymentText, "300");
        assertEquals("$15,897.21", text(loan, R.id.proLoanCalcEstMonthlyPaymentEditText));
    }

    @Test
    public void parkingAssistantKeepsCarMeterAndReminder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location("gps");
        here.setLatitude(34.05);
        here.setLongitude(-118.25);
        FusedLocationProviderApi.setLastLocation(here);
        ActivityController<ParkingAssistantActivity> controller = open(ParkingAssistantActivity.class, new Intent());
        ParkingAssistantActivity parking = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(parking).clickMenuItem(R.id.menu_reset_parked_location);
        parking.findViewById(R.id.btnToggleMapView).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map(parking).getMapType());

        parking.findViewById(R.id.btnSetMeter).performClick();
        TimePickerDialog meter = (TimePickerDialog) ShadowDialog.getLatestDialog();
        meter.updateTime(1, 30);
        meter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(parking, R.id.btnSetMeter).startsWith("1:"));

        parking.findViewById(R.id.btnSetReminder).performClick();
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) reminder.findViewById(R.id.minutespinner)).setSelection(3); // 15 minutes
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long inMinutes = (alarm.triggerAtTime - System.currentTimeMillis()) / 60000;
        assertTrue(inMinutes >= 74 && inMinutes <= 75);
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification fed = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Feed the meter.", fed.tickerText.toString());

        controller.pause().stop().destroy();
        ParkingAssistantActivity reopened = Robolectric.buildActivity(ParkingAssistantActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(reopened, R.id.btnSetMeter).startsWith("1:"));
        assertTrue(text(reopened, R.id.btnSetReminder).startsWith("15 minutes before"));
        assertEquals("Your Car", map(reopened).getMarkers().get(0).getTitle());
    }

    private static GoogleMap map(AppCompatActivity screen) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void flashlightLightsTheTorchUntilLeft() {
        ActivityController<FlashlightActivity> controller = open(FlashlightActivity.class, new Intent());
        Camera camera = ReflectionHelpers.getField(controller.get(), "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(1f, controller.get().getWindow().getAttributes().screenBrightness, 0f);
        controller.pause();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void hoursShowTodayInBoldOverTheDepartmentImage() throws Exception {
        TestApp.startApp();
        DepartmentManager.saveSelectedDepartment(app, 1);
        CatalogItem service = DepartmentManager.readSelectedDepartment(app);
        Intent intent = new Intent(app, HoursActivity.class).putExtra("hours", service.hours)
                .putExtra("title", service.name).putExtra("deptId", service.id);
        HoursActivity hours = Robolectric.buildActivity(HoursActivity.class, intent).setup().get();
        LinearLayout rows = hours.findViewById(R.id.hoursView);
        assertEquals(7, rows.getChildCount());
        TextView today = (TextView) ((LinearLayout) rows.getChildAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1)).getChildAt(0);
        assertEquals(1, ((Spanned) today.getText()).getSpans(0, today.length(), StyleSpan.class).length);
        waitFor(() -> ((ImageView) hours.findViewById(R.id.hoursBackground)).getDrawable() != null);
        assertTrue(app.getFileStreamPath("bgLoc" + DealerData.getStoredDealer(app).id + "Dept" + service.id + ".png").exists());
    }

    @Test
    public void rewardsPointsShowsKnownCardAndRefusesUnknownOne() throws Exception {
        NCompassTracActivity rewards = open(NCompassTracActivity.class, new Intent()).get();
        shadowOf(rewards).clickMenuItem(R.id.ncompass_trac_menu_save);
        assertEquals("Please enter your card number.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(rewards, R.id.ncompass_trac_account_num_edit, "4400123456");
        type(rewards, R.id.ncompass_trac_zip_code_edit, "902");
        shadowOf(rewards).clickMenuItem(R.id.ncompass_trac_menu_save);
        assertEquals("Please enter your 5-digit zip code.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        type(rewards, R.id.ncompass_trac_zip_code_edit, "90210");
        shadowOf(rewards).clickMenuItem(R.id.ncompass_trac_menu_save);
        waitFor(() -> rewards.findViewById(R.id.ncompass_trac_readonly_view).getVisibility() == View.VISIBLE);
        assertEquals("1,250", text(rewards, R.id.ncompass_trac_points_balance));
        assertEquals("Jane Driver", text(rewards, R.id.ncompass_trac_user_name));

        shadowOf(rewards).clickMenuItem(R.id.ncompass_trac_menu_edit);
        type(rewards, R.id.ncompass_trac_account_num_edit, "4400999999");
        shadowOf(rewards).clickMenuItem(R.id.ncompass_trac_menu_save);
        waitFor(() -> rewards.findViewById(R.id.ncompass_trac_edit_view).getVisibility() == View.VISIBLE);
        assertEquals("No rewards account matches that card number and zip code.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void webViewLoadsThePageAndGoesBackThroughHistory() {
        String url = "http://127.0.0.1:8085/pages/specials.html";
        WebViewActivity web = open(WebViewActivity.class, new Intent().putExtra("url", url).putExtra("ganScreenTitle", "Specials")).get();
        WebView page = web.findViewById(R.id.webview);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(View.GONE, web.findViewById(R.id.webViewLoadingLayout).getVisibility());
        assertEquals(page.getTitle(), web.getSupportActionBar().getTitle().toString()); // the page title, once loaded
        shadowOf(page).setCanGoBack(true);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
    }

    @Test
    public void preferredLocationTapStoresTheLocationForTheForms() {
        PreferredLocationSelectorActivity selector = open(PreferredLocationSelectorActivity.class, new Intent()).get();
        ListView list = selector.findViewById(R.id.genericListView);
        shadowOf(list).performItemClick(1);
        Dealer chosen = DealerData.getDealerOrDefault(selector);
        assertEquals(list.getItemAtPosition(1), chosen.name);
        assertTrue(selector.isFinishing());
    }

    @Test
    public void geofenceOfTheChosenDealerShowsItsMessageOnEntering() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestApp.startApp();
        waitFor(() -> !LocationServices.GeofencingApi.getGeofences().isEmpty());
        Location there = new Location("gps");
        assertTrue(LocationServices.GeofencingApi.reportTransition("5", Geofence.GEOFENCE_TRANSITION_ENTER, there));
        Intent transition = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, transition).create().handleIntent();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("You're near Hillside Honda: stop by for a free car wash", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
