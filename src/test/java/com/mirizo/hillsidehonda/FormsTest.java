/*
 * Drives the app's message forms, profile screen and notification settings end to end under
 * Robolectric, then checks the fields that reach the back-end recorder inherited from
 * AppCenterTest. Each test seeds preferences or the vehicle database and starts the app through
 * TestApp. It follows taps to each new screen with open, fills text fields with type and the
 * pickers with pickDateTime or birthDate, and calls send, which taps the send menu item and polls
 * the recorded messages. Polling happens in await, which runs the main looper between short
 * sleeps, because dialogs, started screens and replies appear only after queued work runs.
 */
package com.mirizo.hillsidehonda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.database.ServiceHistoryStore;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.logic.models.Inventory;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;
import com.mirizo.hillsidehonda.pro.ui.AddressActivity;
import com.mirizo.hillsidehonda.pro.ui.IdentityActivity;
import com.mirizo.hillsidehonda.pro.ui.MailActivity;
import com.mirizo.hillsidehonda.pro.ui.NotificationSettingsActivity;
import com.mirizo.hillsidehonda.pro.ui.inventory.InventoryFragmentStatePager;
import com.mirizo.hillsidehonda.pro.ui.mygarage.ServiceHistoryActivity;
import com.mirizo.hillsidehonda.pro.ui.mygarage.VehicleAddEditView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The message forms, the profile and the notification settings, from the entries the app gives them. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest extends AppCenterTest {
    /**
     * Application context, assigned in setUp before each test and used for preferences, the
     * database and string resources.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void contactDrawerFormsGoThroughTheProfileAndSendTheirFields() {
        // Seeds one vehicle before the app starts; the vehicle_vin and vehicle_model checked for
        // the body-shop estimate at the end of this test equal the values stored here.
        vehicle();
        ActionBarTabs tabs = TestApp.startApp();
        shadowOf(tabs).clickMenuItem(R.id.menu_open_dept_menu);
        MainScreenTest.frames(tabs);
        MainScreenTest.tapContactRow(tabs, "Send Feedback");
        // No profile is stored in this test, so the feedback row starts the profile screen first,
        // and the feedback form is opened only after that screen is saved.
        IdentityActivity identity = open(IdentityActivity.class);
        type(identity, R.id.proMailFirstName, "Jane");
        type(identity, R.id.proMailLastName, "Doe");
        type(identity, R.id.proMailEmail, "jane@example.com");
        ((Spinner) identity.findViewById(R.id.proIdentityContactPrefSpinner)).setSelection(2);
        shadowOf(identity).clickMenuItem(R.id.menu_identity_save);
        MailActivity feedback = open(MailActivity.class);
        assertEquals("feedback", feedback.getIntent().getStringExtra("typeOfMessage"));
        type(feedback, R.id.messageCommentsEditText, "Great service");
        assertEquals("Great service", send(feedback, "feedback").get("comment"));

        // The same tabs screen stays live across all four forms; send waited for each form to
        // finish before the next row is tapped.
        MainScreenTest.tapContactRow(tabs, "Parts");
        MainScreenTest.tapContactRow(tabs, "Order a Part");
        MailActivity part = open(MailActivity.class);
        type(part, R.id.messagePartEditText, "08200-9008");
        Map<String, String> sent = send(part, "order_part");
        assertEquals("08200-9008", sent.get("partNumber"));
        // Department id 13 belongs to the Parts row, and the profile saved earlier is sent along
        // with this form without being typed again.
        assertEquals("13", sent.get("department_id"));
        assertEquals("Jane", sent.get("first_name"));
        assertEquals("jane@example.com", sent.get("email_address"));
        assertEquals("Text", sent.get("preferred_contact_method"));

        MainScreenTest.tapContactRow(tabs, "Sales");
        MainScreenTest.tapContactRow(tabs, "Get a Quote");
        MailActivity quote = open(MailActivity.class);
        type(quote, R.id.messageYearEditText, "2021");
        type(quote, R.id.messageMakeEditText, "Honda");
        type(quote, R.id.messageModelEditText, "Pilot");
        sent = send(quote, "simple_quote");
        // The three vehicle fields are joined with spaces so one assertion covers all of them.
        assertEquals("2021 Honda Pilot", sent.get("vehicle_year") + " " + sent.get("vehicle_make") + " " + sent.get("vehicle_model"));

        MainScreenTest.tapContactRow(tabs, "Body Shop");
        MainScreenTest.tapContactRow(tabs, "Schedule Estimate");
        MailActivity estimate = open(MailActivity.class);
        pickDateTime(estimate);
        type(estimate, R.id.messageDamageEditText, "Dented door");
        sent = send(estimate, "schedule_estimate");
        assertEquals("Dented door", sent.get("damage_description"));
        // These match the VIN and model given to vehicle() above, so the estimate form sends the
        // stored vehicle's data.
        assertEquals("2HGFC2F59KH000001", sent.get("vehicle_vin"));
        assertEquals("Civic", sent.get("vehicle_model"));
    }

    @Test
    public void toolkitPickupAndReferralFormsSendTheirFields() {
        // The stored profile supplies the name, email, phone and contact preference the forms
        // send, since none are typed in this test.
        profile();
        ActionBarTabs tabs = TestApp.startApp();
        MainScreenTest.tapToolkit(tabs, "Express Pickup");
        MailActivity pickup = open(MailActivity.class);
        pickDateTime(pickup);
        // pickDateTime's choice is sent as month/day/year with a 12-hour time; 14:30 becomes 2:30
        // PM.
        assertEquals("3/15/2030 2:30 PM", send(pickup, "express_pickup").get("requested_datetime"));

        MainScreenTest.tapToolkit(tabs, "Refer a Friend");
        MailActivity referral = open(MailActivity.class);
        type(referral, R.id.messageFirstNameEditText, "Sam");
        type(referral, R.id.messageLastNameEditText, "Lee");
        type(referral, R.id.messageUserPhoneEditText, "555-0199");
        type(referral, R.id.messageSalesRepEditText, "Pat");
        Map<String, String> sent = send(referral, "referral_form");
        // First and last name are joined by one space into referral_name.
        assertEquals("Sam Lee", sent.get("referral_name"));
        assertEquals("555-0199", sent.get("referral_phone_number"));
        assertEquals("Pat", sent.get("sales_representative"));
    }

    @Test
    public void inventoryDetailFormsSendTheChosenVehicle() {
        profile();
        InventoryFragmentStatePager pager = InventoryTest.openDetail(TestApp.startApp(), "Odyssey");
        LinearLayout buttons = pager.findViewById(R.id.inventoryDetailButtons);
        // Child indexes of inventoryDetailButtons are positional, so 2, 3, 6 and 7 here depend on
        // the layout's button order; the trailing comments name the button each index is.
        buttons.getChildAt(2).performClick(); // Ask a question
        MailActivity question = open(MailActivity.class);
        // The vehicle the detail screen passed to the form, read back so the checks compare
        // against whatever the inventory feed returned rather than fixed values.
        Inventory car = question.getIntent().getParcelableExtra("nChosenVehicle");
        Map<String, String> sent = send(question, "vehicle_question");
        // Nothing is typed into the question form, so its comment is the default question text
        // from resources.
        assertEquals(app.getString(R.string.i_have_a_question_about_this_vehicle), sent.get("comment"));
        assertEquals(car.stock, sent.get("vehicle_stock"));

        buttons.getChildAt(3).performClick(); // Get a Quote
        assertEquals(car.vin, send(open(MailActivity.class), "quote").get("vehicle_vin"));

        buttons.getChildAt(7).performClick(); // Test drive
        MailActivity drive = open(MailActivity.class);
        // The form's vehicle label combines the chosen vehicle's year with a fixed make and the
        // model shown in the detail.
        assertEquals(car.year + " Honda Odyssey", ((TextView) drive.findViewById(R.id.messageVehicleText)).getText().toString());
        pickDateTime(drive);
        sent = send(drive, "test_drive");
        assertEquals("Odyssey", sent.get("vehicle_model"));
        assertEquals("3/15/2030 2:30 PM", sent.get("requested_datetime"));

        buttons.getChildAt(6).performClick(); // Apply for credit
        MailActivity credit = open(MailActivity.class);
        // The phone_number checked below is the one profile() stored, as no phone is typed into
        // this form.
        birthDate(credit, 1990, 2, 7);
        sent = send(credit, "credit_form");
        assertEquals(car.stock, sent.get("vehicle_stock"));
        assertEquals("555-0100", sent.get("phone_number"));
    }

    @Test
    public void toolkitCreditFormsSendTheApplicantsValues() {
        profile();
        ActionBarTabs tabs = TestApp.startApp();
        MainScreenTest.tapToolkit(tabs, "Apply for Credit");
        MailActivity credit = open(MailActivity.class);
        type(credit, R.id.messageUserPhoneEditText, "555-0142");
        birthDate(credit, 1990, 2, 7);
        credit.findViewById(R.id.messageAddressButton).performClick();
        // The address button starts AddressActivity for a result; the test builds that screen from
        // the same intent and hands its result back with receiveResult, since Robolectric does not
        // pass results between activities by itself.
        Intent toAddress = shadowOf(credit).getNextStartedActivityForResult().intent;
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, toAddress).setup().get();
        type(address, R.id.proAddressActivityAddress, "1 Main St");
        type(address, R.id.proAddressActivityCity, "Springfield");
        type(address, R.id.proAddressActivityState, "IL");
        type(address, R.id.proAddressActivityZip, "62701");
        address.findViewById(R.id.proAddressActivityOkBtn).performClick();
        shadowOf(credit).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        ((Spinner) credit.findViewById(R.id.messageResTypeSpinner)).setSelection(2);
        Map<String, String> sent = send(credit, "credit_form");
        assertEquals("555-0142", sent.get("phone_number"));
        // birthDate's month argument is zero-based, so 2 is sent as March, with the day
        // zero-padded.
        assertEquals("March 07, 1990", sent.get("birth_date"));
        // The four address fields come back as one string: street, city, state and zip, with
        // commas after street and city.
        assertEquals("1 Main St, Springfield, IL 62701", sent.get("home_address"));
        assertEquals(app.getString(R.string.rent), sent.get("residence_type"));

        MainScreenTest.tapToolkit(tabs, "Quick Credit");
        MailActivity simple = open(MailActivity.class);
        type(simple, R.id.messageFirstNameEditText, "Ann");
        type(simple, R.id.messageLastNameEditText, "Ray");
        type(simple, R.id.messageStreetAddressEditText, "2 Elm St");
        type(simple, R.id.messageCityEditText, "Peoria");
        ((Spinner) simple.findViewById(R.id.messageStateSpinner)).setSelection(14);
        type(simple, R.id.messageZipCodeEditText, "61602");
        sent = send(simple, "simple_credit_form");
        assertEquals("Ann Ray 2 Elm St Peoria IL 61602", sent.get("first_name") + " " + sent.get("last_name") + " "
                + sent.get("address") + " " + sent.get("city") + " " + sent.get("state") + " " + sent.get("zip_code"));
    }

    @Test
    public void vehicleAddedFromAFormOpensScheduleServiceWhichSavesHistoryAndSendsOnlyWhenAsked() {
        profile();
        ActionBarTabs tabs = TestApp.startApp();
        shadowOf(tabs).clickMenuItem(R.id.menu_open_dept_menu);
        MainScreenTest.frames(tabs);
        MainScreenTest.tapContactRow(tabs, "Body Shop");
        MainScreenTest.tapContactRow(tabs, "Schedule Estimate");
        MailActivity estimate = open(MailActivity.class);
        // Item 3 of the vehicle-entry dialog is Full Manual Entry, which opens the add/edit
        // screen.
        estimate.findViewById(R.id.messageCreateVehicleButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // Full Manual Entry
        VehicleAddEditView entry = open(VehicleAddEditView.class);
        type(entry, R.id.proVehicleYear, "2019");
        type(entry, R.id.proVehicleMake, "Honda");
        type(entry, R.id.proVehicleModel, "Civic");
        shadowOf(entry).clickMenuItem(R.id.menu_save);
        // Saving a vehicle created from a form starts a schedule-service form rather than going
        // back to the estimate.
        MailActivity service = open(MailActivity.class);
        assertEquals("schedule_service", service.getIntent().getStringExtra("typeOfMessage"));
        VehicleDatabase db = new VehicleDatabase(app);
        db.open();
        // The first row read back is the vehicle just saved, as this test inserts no other.
        Vehicle civic = db.getAllVehicles().get(0);
        pickDateTime(service);
        // Sending shows a confirm dialog; the negative button is taken first to check that
        // declining opens service history and sends nothing.
        shadowOf(service).clickMenuItem(R.id.menu_send);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent history = shadowOf(service).getNextStartedActivityForResult().intent;
        assertEquals(ServiceHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The history screen is opened with the value read through getLastServiceTime, the same
        // key used below to count stored history rows.
        assertEquals(civic.getLastServiceTime(), history.getLongExtra("customerVehicleId", 0));
        assertTrue(center.records("received_message").isEmpty());

        shadowOf(service).clickMenuItem(R.id.menu_send);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Map<String, String> sent = await(() -> message("schedule_service"));
        assertEquals("3/15/2030 2:30 PM", sent.get("requested_datetime"));
        assertEquals("2019", sent.get("vehicle_year"));
        ServiceHistoryStore store = new ServiceHistoryStore(app);
        store.open();
        // Only one history row exists for the vehicle after both the declined and the confirmed
        // send.
        assertEquals(1, store.countByName(civic.getLastServiceTime()));
    }

    @Test
    public void missingRequiredFieldShowsItsMessageAndSendsNothing() {
        profile();
        // Blanking the stored phone leaves the credit form without its required phone number.
        UserPrefs.setPhone(app, "");
        MainScreenTest.tapToolkit(TestApp.startApp(), "Apply for Credit");
        MailActivity credit = open(MailActivity.class);
        birthDate(credit, 1985, 5, 1);
        shadowOf(credit).clickMenuItem(R.id.menu_send);
        idle();
        assertEquals(app.getString(R.string.phone_number_cannot_be_blank),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Waits half a second and runs the looper again so that a send started in spite of the
        // alert would have time to be recorded; the check below then shows none was.
        sleep(500);
        idle();
        assertTrue(center.received.stream().noneMatch(r -> r.path().endsWith("create_new_message")));
    }

    @Test
    public void profileFromSettingsSavesAndReachesTheBackEnd() throws Exception {
        // Runs before startApp so the app starts with a messaging token already delivered.
        FirebaseMessaging.getInstance().deliverToken(app);
        ActionBarTabs tabs = TestApp.startApp();
        MainScreenTest.openFromDrawer(tabs, "Settings");
        tabs.findViewById(R.id.settings_identity_button).performClick();
        IdentityActivity identity = open(IdentityActivity.class);
        type(identity, R.id.proMailFirstName, "Jane");
        type(identity, R.id.proMailLastName, "Doe");
        type(identity, R.id.proMailEmail, "jane@example.com");
        shadowOf(identity).clickMenuItem(R.id.menu_identity_save);
        assertEquals(Activity.RESULT_OK, shadowOf(identity).getResultCode());
        // Returns the first customer_profile record; null while none exists keeps await polling.
        Map<String, String> profile = await(() -> center.records("customer_profile").isEmpty() ? null : center.records("customer_profile").get(0));
        assertEquals("Jane Doe jane@example.com", profile.get("first_name") + " " + profile.get("last_name") + " " + profile.get("email_address"));
        // The profile is sent with the customer_id of the customer record created for this app.
        assertEquals(center.records("customer").get(0).get("customer_id"), profile.get("customer_id"));
        // An empty string is returned as the non-null value await needs once the profile state
        // reads "true".
        await(() -> UserPrefs.getProfileState(app).equals("true") ? "" : null);
        // the device registered again for the customer, with the fields the start registers it with
        Map<String, String> device = await(() -> center.records("apn_device").stream().filter(d -> profile.get("customer_id").equals(d.get("customer_id"))).findFirst().orElse(null));
        // Location and gcm fields are joined so one assertion covers both.
        assertEquals("101 true", device.get("location_id") + " " + device.get("gcm"));
    }

    @Test
    public void notificationSwitchesFromSettingsLoadAndSave() {
        ActionBarTabs tabs = TestApp.startApp();
        // Map.of gives an immutable map, so the seeded settings for this device's token are copied
        // into a HashMap before being placed in the list the back end reads.
        Map<String, String> kept = new HashMap<>(Map.of("device_token", UserPrefs.getDeviceToken(app), "sales", "false",
                "service", "true", "general", "false"));
        center.records.put("notification_settings", new java.util.concurrent.CopyOnWriteArrayList<>(List.of(kept)));
        MainScreenTest.openFromDrawer(tabs, "Settings");
        tabs.findViewById(R.id.settings_push_message_btn).performClick();
        NotificationSettingsActivity settings = open(NotificationSettingsActivity.class);
        CompoundButton sales = settings.findViewById(R.id.notification_settings_sales_switch);
        // The switches hold the loaded values only after the loading layout is hidden.
        await(() -> settings.findViewById(R.id.notification_settings_loading_layout).getVisibility() == android.view.View.GONE ? "" : null);
        assertEquals("false true false", sales.isChecked() + " "
                + ((CompoundButton) settings.findViewById(R.id.notification_settings_service_switch)).isChecked() + " "
                + ((CompoundButton) settings.findViewById(R.id.notification_settings_general_switch)).isChecked());
        // Flips sales from false to true; general stays false, which the last assertion checks.
        sales.performClick();
        shadowOf(settings).clickMenuItem(R.id.menu_identity_save);
        // The screen finishes after the save, so waiting for isFinishing lets the save request be
        // recorded before the checks.
        await(() -> settings.isFinishing() ? "" : null);
        assertEquals("true", center.records("notification_settings").get(0).get("sales"));
        assertEquals("false", center.records("notification_settings").get(0).get("general"));
    }

    // A stored profile, as the profile screen leaves it
    private void profile() {
        // Contact preference 2 matches spinner position 2, which the first test sends as Text.
        UserPrefs.setFirstName(app, "Jane");
        UserPrefs.setLastName(app, "Doe");
        UserPrefs.setEmail(app, "jane@example.com");
        UserPrefs.setPhone(app, "555-0100");
        UserPrefs.setContactPref(app, 2);
    }

    /**
     * Stores one vehicle and returns what insertVehicle gives back; the value given to setEngine
     * is the one later sent as vehicle_vin, and the one given to setDealerCode is sent as
     * vehicle_model.
     */
    private Vehicle vehicle() {
        Vehicle civic = new Vehicle();
        civic.setNickname("My Civic");
        civic.setEngine("2HGFC2F59KH000001");
        civic.setDriveType("2019");
        civic.setFuelType("Honda");
        civic.setDealerCode("Civic");
        VehicleDatabase db = new VehicleDatabase(app);
        db.open();
        return db.insertVehicle(civic);
    }

    /** Builds the next screen of this type that the app started, with the app's intent. */
    private static <T extends Activity> T open(Class<T> type) {
        // Runs the looper first so that starts posted by the preceding tap are recorded.
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips started screens of any other type; if none matches, getNextStartedActivity returns
        // null and the loop fails with a NullPointerException.
        while (!next.getComponent().getClassName().equals(type.getName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // setup runs the activity through create, start and resume, so its views are ready for
        // findViewById.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    // The credit form's date-of-birth picker
    private static void birthDate(MailActivity credit, int year, int month, int day) {
        credit.findViewById(R.id.messageBirthDateButton).performClick();
        idle();
        // The birth-date button's dialog is the latest one after the looper ran.
        DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birth.updateDate(year, month, day);
        birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    // The date/time row: 15 March 2030, 14:30
    private static void pickDateTime(MailActivity form) {
        form.findViewById(R.id.messageDateTimeButton).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 2 is the third month, which is why the sent text starts with 3/.
        date.updateDate(2030, 2, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The time picker appears only after the date is confirmed, so it is fetched as the latest
        // dialog after that idle.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // Sends the form and returns what reached the back end; the form closes on success
    private Map<String, String> send(MailActivity form, String type) {
        shadowOf(form).clickMenuItem(R.id.menu_send);
        // Polls until a message of this type is recorded, then until the form finishes, so the
        // next tap starts from the screen below it.
        Map<String, String> sent = await(() -> message(type));
        await(() -> form.isFinishing() ? "" : null);
        return sent;
    }

    private Map<String, String> message(String type) {
        // First recorded message of this type, or null when none exists yet so await keeps
        // polling.
        return center.records("received_message").stream().filter(m -> type.equals(m.get("message_type"))).findFirst().orElse(null);
    }

    /**
     * Polls for up to 10 seconds of wall time, running the looper before each check; null means
     * not yet, so a supplier with no value to return signals success with an empty string.
     */
    private static <T> T await(Supplier<T> found) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            T value = found.get();
            if (value != null) return value;
            // The deadline is checked after each attempt, so the supplier is always tried at least
            // once.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            sleep(20);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Turns an interrupt into an unchecked failure so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
