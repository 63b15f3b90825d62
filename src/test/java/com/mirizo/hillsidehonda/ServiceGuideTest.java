/*
 * Walks the service appointment guide screen by screen: each next helper clicks a control, takes
 * the intent the current activity started and builds that activity fresh with Robolectric, so
 * screens are chained by intents and not by a running task stack. garageVehicle seeds the profile
 * and a stored vehicle for the guide's vehicle picker, and each sent request is checked in
 * center's received_message records. This file's waitFor polls the main looper against a 10 s
 * wall-clock deadline and fails on timeout.
 */
package com.mirizo.hillsidehonda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.app.AppCompatActivity;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import appcenter.AppCenter;

import com.mirizo.hillsidehonda.pro.data.database.ServiceHistoryStore;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.ClickListenerFactory;
import com.mirizo.hillsidehonda.pro.logic.HomeTileType;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceHistory;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideServiceAdvisor;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideStep1;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideStep2;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideSummary;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The service appointment guide: step 1 to 3, the summary and its send, the advisor choice. */
@RunWith(RobolectricTestRunner.class)
public class ServiceGuideTest extends AppCenterTest {

    @Before
    public void setUp() throws Exception {
        // Granted before each test so no guide screen stops on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void serviceIsScheduledForAGarageVehicleAndLandsInItsHistory() {
        ActionBarTabs tabs = TestApp.startApp();
        Vehicle civic = garageVehicle(tabs);
        Activity step1 = scheduleFromToolkit(tabs);
        step1.findViewById(R.id.ScheduleServiceGuideStep1Vehicle).performClick();
        // The first item in the chooser dialog is the vehicle garageVehicle stored.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity step2 = next(step1, R.id.actionbar_next);
        ListView items = step2.findViewById(R.id.ScheduleServiceGuideStep2ListView);
        // Rows 0 and 2 give the service list the send reports, joined with a comma in row order.
        shadowOf(items).performItemClick(0);
        shadowOf(items).performItemClick(2);
        // Step 3 is set to a specific time: DatePicker months are zero-based, so month 4 is sent
        // as 05, and hour 14 minute 30 becomes 2:30 PM.
        Activity step3 = next(step2, R.id.actionbar_next);
        ((RadioButton) step3.findViewById(R.id.ScheduleServiceGuideStep3SpecificDateTime)).setChecked(true);
        ((DatePicker) step3.findViewById(R.id.ScheduleServiceGuideStep3Date)).updateDate(2030, 4, 14);
        ((TimePicker) step3.findViewById(R.id.ScheduleServiceGuideStep3Time)).setCurrentHour(14);
        ((TimePicker) step3.findViewById(R.id.ScheduleServiceGuideStep3Time)).setCurrentMinute(30);
        Activity summary = next(step3, R.id.actionbar_next);

        ListView options = summary.findViewById(R.id.ScheduleServiceGuide4ListView);
        assertEquals("No", text(options, 0)); // the dealer lends a loaner
        // Row 0 flips the loaner answer to Yes, row 1 opens the advisor list where row 1 gives
        // advisor id 1, and row 2 opens the notes screen.
        shadowOf(options).performItemClick(0);
        shadowOf(options).performItemClick(1);
        Activity advisors = next(summary);
        shadowOf((ListView) advisors.findViewById(R.id.ScheduleServiceGuideServiceAdvisorListView)).performItemClick(1);
        shadowOf(options).performItemClick(2);
        Activity notes = next(summary);
        ((EditText) notes.findViewById(R.id.notesEditText)).setText("Brakes squeak");
        // The saved note must reach the sent comment.
        shadowOf(notes).clickMenuItem(R.id.menu_save);

        ((AppCompatActivity) summary).getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next).performClick();
        // The send is done when the alert titled with the attention string appears; a null title
        // is compared as the text null.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && summary.getString(R.string.attention).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // The first received_message record is the appointment; the mileage 12345 is sent grouped
        // as 12,345, and the model equals the value garageVehicle passed to setDealerCode.
        Map<String, String> sent = center.records("received_message").get(0);
        assertEquals("schedule_service", sent.get("message_type"));
        assertEquals("Oil Change, Brake Inspection", sent.get("service_type"));
        assertEquals("Tue 05/14/2030 2:30 PM", sent.get("requested_datetime"));
        assertEquals("1", sent.get("advisor_id"));
        assertEquals("Yes", sent.get("loaner"));
        assertTrue(sent.get("comment").contains("Brakes squeak"));
        assertEquals("12,345", sent.get("odometer"));
        assertEquals("Civic", sent.get("vehicle_model"));

        // Confirming the alert starts another screen, and next asserts that one was started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(summary);
        ServiceHistoryStore history = new ServiceHistoryStore(tabs);
        history.open();
        // History is looked up by the value the stored vehicle's getLastServiceTime returns; one
        // row with the chosen time and the note is expected.
        List<ServiceHistory> rows = history.getServiceHistoriesByName(civic.getLastServiceTime());
        assertEquals(1, rows.size());
        assertEquals("05/14/2030 - 2:30 PM", rows.get(0).getDateTime());
        assertEquals("Brakes squeak", rows.get(0).getComments());
    }

    @Test
    public void nextWithoutAVehicleAsksForOne() {
        ActionBarTabs tabs = TestApp.startApp();
        // A first name satisfies the profile check, so the guide reaches the vehicle check and,
        // with no vehicle stored, stops with a toast.
        tabs.getSharedPreferences("UserData", 0).edit().putString("firstName", "Alex").commit();
        Activity step1 = scheduleFromToolkit(tabs);
        ((AppCompatActivity) step1).getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next).performClick();
        assertEquals(tabs.getString(R.string.please_choose_a_vehicle_), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void nextWithoutServiceItemsAsksForASelection() {
        TestApp.startApp();
        // Step 2 is built straight from an intent carrying a vehicle name; Next with nothing
        // ticked only shows a toast.
        Activity step2 = Robolectric.buildActivity(ScheduleServiceGuideStep2.class, new Intent().putExtra("vehicleName", "Civic")).setup().get();
        ((AppCompatActivity) step2).getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next).performClick();
        assertEquals(step2.getString(R.string.selectionRequired), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(step2).getNextStartedActivity());
    }

    @Test
    public void advisorChoiceIsStoredAndReadBack() {
        TestApp.startApp();
        Activity advisors = Robolectric.buildActivity(ScheduleServiceGuideServiceAdvisor.class).setup().get();
        // Picking row 2 saves that advisor and closes the list; a new list then opens with row 2
        // checked.
        shadowOf((ListView) advisors.findViewById(R.id.ScheduleServiceGuideServiceAdvisorListView)).performItemClick(2);
        assertTrue(advisors.isFinishing());
        assertEquals("Sam Chen", DealerData.getSelectedOption(advisors).getName());
        Activity again = Robolectric.buildActivity(ScheduleServiceGuideServiceAdvisor.class).setup().get();
        assertEquals(2, ((ListView) again.findViewById(R.id.ScheduleServiceGuideServiceAdvisorListView)).getCheckedItemPosition());
    }

    @Test
    public void sendWithTheBackEndDownOffersRetryWhichSends() throws Exception {
        ActionBarTabs tabs = TestApp.startApp();
        garageVehicle(tabs);
        java.util.ArrayList<String> items = new java.util.ArrayList<>(List.of("Oil Change"));
        // The summary is built directly from extras, with next_best and an empty date.
        Activity summary = Robolectric.buildActivity(ScheduleServiceGuideSummary.class, new Intent().putExtra("vehicleName", "My Civic")
                .putStringArrayListExtra("chosenServiceItems", items).putExtra("dateTimeType", "next_best").putExtra("date", "")).setup().get();
        // Stopping the back end makes the send fail into the Connection Error dialog.
        center.stop();
        ((AppCompatActivity) summary).getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection Error", shadowOf(retry).getTitle().toString());
        // A new AppCenter on port 8085 replaces center, so the retry's records are read from it.
        center = new AppCenter();
        center.start(8085);
        // Retry sends again; next_best is sent as its display text.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !center.records("received_message").isEmpty());
        assertEquals("Next Best Date & Time", center.records("received_message").get(0).get("requested_datetime"));
    }

    @Test
    public void theServiceDepartmentsOwnSchedulingPageOpensInsteadOfTheGuide() {
        // A form_url element is inserted into the apps XML before the app starts; with it,
        // Schedule Service opens that page instead of the guide.
        center.appsXml = center.appsXml.replaceFirst("<service_types>", "<form_url>{base}/pages/schedule.html</form_url><service_types>");
        ActionBarTabs tabs = TestApp.startApp();
        MainScreenTest.tapToolkit(tabs, "Schedule Service");
        assertEquals(center.base() + "/pages/schedule.html", MainScreenTest.nextUrl(tabs));
    }

    @Test
    public void nextAsksForTheProfileThenMigratesAVehicleWithoutAStyleId() {
        ActionBarTabs tabs = TestApp.startApp();
        // The vehicle is stored with blank fields, which makes the guide ask for an update once
        // the vehicle is picked.
        GarageTest.stored("My Civic", GarageTest.CIVIC, "", "12345", "");
        Activity step1 = scheduleFromToolkit(tabs);
        View next = ((AppCompatActivity) step1).getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next);
        // With no first name stored, Next stops with the profile toast before any vehicle check.
        next.performClick();
        assertEquals(tabs.getString(R.string.please_enter_your_profile_information_), ShadowToast.getTextOfLatestToast());
        tabs.getSharedPreferences("UserData", 0).edit().putString("firstName", "Alex").commit();
        step1.findViewById(R.id.ScheduleServiceGuideStep1Vehicle).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        next.performClick();
        // The update dialog's positive button opens the style list; picking the first style and
        // building the following screen ends in the Success! dialog.
        waitFor(() -> "Update Needed".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity styles = next(step1);
        shadowOf((ListView) styles.findViewById(R.id.proVehicleTrimStyleActivityListView)).performItemClick(0);
        next(styles);
        assertEquals("Success!", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // After the update, the stored vehicle's owner email holds 4101, the same value
        // garageVehicle writes.
        assertEquals("4101", GarageTest.store(tabs).getVehicle("My Civic").getOwnerEmail());
    }

    @Test
    public void contactDrawerGarageAndPostboardOpenTheGuideThePostboardWithItsCoupon() throws Exception {
        // A coupon code on the first seeded message must lead the comment sent from the guide that
        // the message's button opens.
        center.records("push_message").get(0).put("coupon_code", "SPRING10");
        ActionBarTabs tabs = TestApp.startApp();
        garageVehicle(tabs);
        shadowOf(tabs).clickMenuItem(R.id.menu_open_dept_menu);
        MainScreenTest.frames(tabs);
        // The Service row selects that department, and Schedule Service then starts the guide's
        // first step.
        MainScreenTest.tapContactRow(tabs, "Service");
        MainScreenTest.tapContactRow(tabs, "Schedule Service");
        assertTrue(next(tabs) instanceof ScheduleServiceGuideStep1);

        MessagesTest.openTab(tabs, HomeTileType.MY_GARAGE);
        // Tapping the garage vehicle opens its detail screen, whose schedule button starts step 1
        // with that vehicle preselected.
        shadowOf((ListView) tabs.findViewById(R.id.myGarageListView)).performItemClick(0);
        Activity detail = next(tabs);
        detail.findViewById(R.id.proMyGarageDetailScheduleServiceBtn).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("My Civic", ((TextView) next(detail).findViewById(R.id.ScheduleServiceGuideStep1Vehicle)).getText().toString());

        // Row 0's action button on the postboard starts the guide.
        MessagesTest.row(MessagesTest.postboard(tabs, 3), 0).findViewById(R.id.postBoardActionBtn).performClick();
        Activity step1 = next(tabs);
        step1.findViewById(R.id.ScheduleServiceGuideStep1Vehicle).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity step2 = next(step1, R.id.actionbar_next);
        shadowOf((ListView) step2.findViewById(R.id.ScheduleServiceGuideStep2ListView)).performItemClick(0);
        // Step 3 is passed with its defaults to reach the summary.
        Activity summary = next(next(step2, R.id.actionbar_next), R.id.actionbar_next);
        ((AppCompatActivity) summary).getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next).performClick();
        waitFor(() -> !center.records("received_message").isEmpty());
        assertTrue(center.records("received_message").get(0).get("comment").startsWith("SPRING10"));
    }

    // --- the way there

    /** A profile and a garage vehicle, as the profile and garage screens store them. */
    static Vehicle garageVehicle(Activity screen) {
        // Profile names go into the UserData preferences that the guide checks before moving on.
        screen.getSharedPreferences("UserData", 0).edit().putString("firstName", "Alex").putString("lastName", "Lee").commit();
        Vehicle vehicle = new Vehicle();
        vehicle.setNickname("My Civic");
        vehicle.setDriveType("2018");
        vehicle.setFuelType("Honda");
        vehicle.setDealerCode("Civic");
        vehicle.setEngine("2HGFC2F59JH512345");
        vehicle.setOwnerEmail("4101");
        vehicle.setMileage("12345");
        // The vehicle returned by insertVehicle is what callers use for later history lookups.
        VehicleDatabase store = new VehicleDatabase(screen);
        store.open();
        return store.insertVehicle(vehicle);
    }

    /** The toolkit's Schedule Service item on the main screen, through the listener its tiles get. */
    static Activity scheduleFromToolkit(ActionBarTabs tabs) {
        // The listener is built the way a toolkit tile's is and clicked with a null view.
        ClickListenerFactory.createListener(tabs, HomeTileType.SCHEDULE_SERVICE, "Schedule Service", "toolkit").onClick(null);
        return next(tabs);
    }

    static Activity next(Activity from, int actionBarButton) {
        ((AppCompatActivity) from).getSupportActionBar().getCustomView().findViewById(actionBarButton).performClick();
        return next(from);
    }

    static Activity next(Activity from) {
        // Draining the looper first lets a start posted by the click happen before the intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        try {
            // The activity class named in the intent is built and taken through setup; a class not
            // on the test classpath fails the test.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String text(ListView list, int row) {
        return ((android.widget.TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.serviceSummaryItemValue)).getText().toString();
    }

    static void waitFor(BooleanSupplier condition) {
        // Each pass idles the main looper, then sleeps 20 ms; after 10 s of wall time the test
        // fails with timed out.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A final idle runs what the change that met the condition posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
