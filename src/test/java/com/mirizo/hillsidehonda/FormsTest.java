package com.mirizo.hillsidehonda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.database.ServiceHistoryStore;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.models.Inventory;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;
import com.mirizo.hillsidehonda.pro.ui.AddressActivity;
import com.mirizo.hillsidehonda.pro.ui.IdentityActivity;
import com.mirizo.hillsidehonda.pro.ui.MailActivity;
import com.mirizo.hillsidehonda.pro.ui.NotificationSettingsActivity;
import com.mirizo.hillsidehonda.pro.ui.mygarage.ServiceHistoryActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import appcenter.AppCenter;

/** The message forms, the profile and the notification settings, from the entries the app gives them. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {
    private AppCenter center;
    private Context app;

    @Before
    public void setUp() throws Exception {
        center = new AppCenter();
        center.start(8085);
        app = RuntimeEnvironment.getApplication();
        // What the app's start leaves: apps.xml downloaded and the first location chosen
        AppUtils.downloadAppsXml(center.base() + "/api/apps.xml", app);
        DealerData.selectDealer(app, 101);
        DealerData.storeDealerAt(app, 0);
    }

    @After
    public void tearDown() {
        center.stop();
    }

    @Test
    public void contactDrawerAndTileFormsSendTheirFields() {
        profile();
        MailActivity feedback = form("feedback", null);
        type(feedback, R.id.messageCommentsEditText, "Great service");
        assertEquals("Great service", send(feedback, "feedback").get("comment"));
        MailActivity part = form("order_part", null);
        type(part, R.id.messagePartEditText, "08200-9008");
        Map<String, String> sent = send(part, "order_part");
        assertEquals("08200-9008", sent.get("partNumber"));
        assertEquals("Jane", sent.get("first_name"));
        assertEquals("jane@example.com", sent.get("email_address"));
        assertEquals("Text", sent.get("preferred_contact_method"));

        MailActivity quote = form("simple_quote", null);
        type(quote, R.id.messageYearEditText, "2021");
        type(quote, R.id.messageMakeEditText, "Honda");
        type(quote, R.id.messageModelEditText, "Pilot");
        sent = send(quote, "simple_quote");
        assertEquals("2021 Honda Pilot", sent.get("vehicle_year") + " " + sent.get("vehicle_make") + " " + sent.get("vehicle_model"));

        MailActivity referral = form("referral_form", null);
        type(referral, R.id.messageFirstNameEditText, "Sam");
        type(referral, R.id.messageLastNameEditText, "Lee");
        type(referral, R.id.messageUserPhoneEditText, "555-0199");
        type(referral, R.id.messageSalesRepEditText, "Pat");
        sent = send(referral, "referral_form");
        assertEquals("Sam Lee", sent.get("referral_name"));
        assertEquals("555-0199", sent.get("referral_phone_number"));
        assertEquals("Pat", sent.get("sales_representative"));
    }

    @Test
    public void datedFormsSendThePickedDateAndVehicle() {
        profile();
        Vehicle civic = vehicle();
        MailActivity pickup = form("express_pickup", null);
        pickDateTime(pickup);
        assertEquals("3/15/2030 2:30 PM", send(pickup, "express_pickup").get("requested_datetime"));

        MailActivity estimate = form("schedule_estimate", null);
        pickDateTime(estimate);
        type(estimate, R.id.messageDamageEditText, "Dented door");
        Map<String, String> sent = send(estimate, "schedule_estimate");
        assertEquals("Dented door", sent.get("damage_description"));
        assertEquals(civic.getEngine(), sent.get("vehicle_vin"));
        assertEquals("Civic", sent.get("vehicle_model"));
    }

    @Test
    public void inventoryFormsSendTheChosenVehicle() {
        profile();
        Inventory car = new Inventory();
        car.year = "2024";
        car.make = "Honda";
        car.model = "Accord";
        car.vin = "1HGCY1F30RA000001";
        car.stock = "A100";
        Intent extras = new Intent().putExtra("nChosenVehicle", car);

        MailActivity question = form("vehicle_question", extras);
        Map<String, String> sent = send(question, "vehicle_question");
        assertEquals(app.getString(R.string.i_have_a_question_about_this_vehicle), sent.get("comment"));
        assertEquals("A100", sent.get("vehicle_stock"));

        MailActivity drive = form("test_drive", extras);
        assertEquals("2024 Honda Accord", ((TextView) drive.findViewById(R.id.messageVehicleText)).getText().toString());
        pickDateTime(drive);
        sent = send(drive, "test_drive");
        assertEquals("Accord", sent.get("vehicle_model"));
        assertEquals("3/15/2030 2:30 PM", sent.get("requested_datetime"));
    }

    @Test
    public void creditFormsSendTheApplicantsValues() {
        profile();
        MailActivity credit = form("credit_form", null);
        type(credit, R.id.messageUserPhoneEditText, "555-0142");
        credit.findViewById(R.id.messageBirthDateButton).performClick();
        idle();
        DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birth.updateDate(1990, 2, 7);
        birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        credit.findViewById(R.id.messageAddressButton).performClick();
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
        assertEquals("March 07, 1990", sent.get("birth_date"));
        assertEquals("1 Main St, Springfield, IL 62701", sent.get("home_address"));
        assertEquals(app.getString(R.string.rent), sent.get("residence_type"));

        MailActivity simple = form("simple_credit_form", null);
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
    public void scheduleServiceSavesHistoryAndSendsOnlyWhenAsked() {
        profile();
        Vehicle civic = vehicle();
        MailActivity service = form("schedule_service", null);
        pickDateTime(service);
        shadowOf(service).clickMenuItem(R.id.menu_send);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent history = shadowOf(service).getNextStartedActivityForResult().intent;
        assertEquals(ServiceHistoryActivity.class.getName(), history.getComponent().getClassName());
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
        assertEquals(1, store.countByName(civic.getLastServiceTime()));
    }

    @Test
    public void missingRequiredFieldShowsItsMessageAndSendsNothing() {
        profile();
        UserPrefs.setPhone(app, "");
        MailActivity credit = form("credit_form", null);
        credit.findViewById(R.id.messageBirthDateButton).performClick();
        idle();
        DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birth.updateDate(1985, 5, 1);
        birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(credit).clickMenuItem(R.id.menu_send);
        idle();
        assertEquals(app.getString(R.string.phone_number_cannot_be_blank),
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        sleep(500);
        idle();
        assertTrue(center.received.stream().noneMatch(r -> r.path().endsWith("create_new_message")));
    }

    @Test
    public void formWithoutProfileGoesThroughTheProfileWhichReachesTheBackEnd() {
        MailActivity feedback = Robolectric.buildActivity(MailActivity.class,
                new Intent(app, MailActivity.class).putExtra("typeOfMessage", "feedback")).setup().get();
        Intent toProfile = shadowOf(feedback).getNextStartedActivityForResult().intent;
        IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class, toProfile).setup().get();
        type(identity, R.id.proMailFirstName, "Jane");
        type(identity, R.id.proMailLastName, "Doe");
        type(identity, R.id.proMailEmail, "jane@example.com");
        shadowOf(identity).clickMenuItem(R.id.menu_identity_save);
        Intent next = shadowOf(identity).getNextStartedActivityForResult().intent;
        assertEquals("feedback", next.getStringExtra("typeOfMessage"));
        Map<String, String> profile = await(() -> center.records("customer_profile").isEmpty() ? null : center.records("customer_profile").get(0));
        assertEquals("Jane Doe jane@example.com", profile.get("first_name") + " " + profile.get("last_name") + " " + profile.get("email_address"));
        assertEquals(center.records("customer").get(0).get("customer_id"), profile.get("customer_id"));
        await(() -> UserPrefs.getProfileState(app).equals("true") ? "" : null);
    }

    @Test
    public void notificationSwitchesLoadAndSave() {
        Map<String, String> kept = new HashMap<>(Map.of("device_token", UserPrefs.getDeviceToken(app), "sales", "false",
                "service", "true", "general", "false"));
        center.records.put("notification_settings", new java.util.concurrent.CopyOnWriteArrayList<>(List.of(kept)));
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        CompoundButton sales = settings.findViewById(R.id.notification_settings_sales_switch);
        await(() -> settings.findViewById(R.id.notification_settings_loading_layout).getVisibility() == android.view.View.GONE ? "" : null);
        assertEquals("false true false", sales.isChecked() + " "
                + ((CompoundButton) settings.findViewById(R.id.notification_settings_service_switch)).isChecked() + " "
                + ((CompoundButton) settings.findViewById(R.id.notification_settings_general_switch)).isChecked());
        sales.performClick();
        shadowOf(settings).clickMenuItem(R.id.menu_identity_save);
        await(() -> settings.isFinishing() ? "" : null);
        assertEquals("true", center.records("notification_settings").get(0).get("sales"));
        assertEquals("false", center.records("notification_settings").get(0).get("general"));
    }

    // A stored profile, as the profile screen leaves it
    private void profile() {
        UserPrefs.setFirstName(app, "Jane");
        UserPrefs.setLastName(app, "Doe");
        UserPrefs.setEmail(app, "jane@example.com");
        UserPrefs.setPhone(app, "555-0100");
        UserPrefs.setContactPref(app, 2);
    }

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

    private MailActivity form(String type, Intent extras) {
        Intent intent = new Intent(app, MailActivity.class).putExtra("typeOfMessage", type)
                .putExtra("isMainDept", true).putExtra("actionBarTitle", type);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(MailActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    // The date/time row: 15 March 2030, 14:30
    private static void pickDateTime(MailActivity form) {
        form.findViewById(R.id.messageDateTimeButton).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 2, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
       idle();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
       idle();
        idle();
    }

    // Sends the form and returns what reached the back end; the form closes on success
    private Map<String, String> send(MailActivity form, String type) {
        shadowOf(form).clickMenuItem(R.id.menu_send);
        Map<String, String> sent = await(() -> message(type));
        await(() -> form.isFinishing() ? "" : null);
        return sent;
    }

    private Map<String, String> message(String type) {
        return center.records("received_message").stream().filter(m -> type.equals(m.get("message_type"))).findFirst().orElse(null);
    }

    private static <T> T await(Supplier<T> found) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            T value = found.get();
            if (value != null) return value;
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
            throw new IllegalStateException(e);
        }
    }
}
