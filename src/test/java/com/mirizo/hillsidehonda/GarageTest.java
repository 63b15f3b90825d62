/*
 * Exercises My Garage under Robolectric: adding vehicles by manual entry, typed or scanned VIN and
 * year/make/model lists, then editing, notes, photo, deletion, mileage, service history and
 * drop-off status, with the back end answered by the recorder from AppCenterTest. Static helpers
 * lay the path to each screen: garage starts the app and opens the tab, addVehicle picks an entry
 * choice, detail taps the single stored vehicle, and form, mileage and serviceHistory go one step
 * further. next builds whichever activity the previous screen started, and waitFor polls the main
 * looper for up to ten seconds. Vehicles are seeded with stored, which writes values through the
 * Vehicle setters the screens read back.
 */
package com.mirizo.hillsidehonda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.hardware.Camera;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.mirizo.hillsidehonda.pro.data.database.ServiceHistoryStore;
import com.mirizo.hillsidehonda.pro.logic.HomeTileType;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceHistory;
import com.mirizo.hillsidehonda.pro.ui.inventory.InventoryFragmentStatePager;
import org.robolectric.util.ReflectionHelpers;

import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** My Garage: the vehicle list, entering a vehicle by VIN or year/make/model, the add/edit form. */
@RunWith(RobolectricTestRunner.class)
public class GarageTest extends AppCenterTest {
    /**
     * VIN that the back end decodes to a single style, so the add/edit form opens directly.
     */
    static final String CIVIC = "2HGFC2F59JH512345";   // one style in the stand-in's table
    /**
     * VIN that decodes to three styles, so the user is sent to the trim chooser.
     */
    static final String ACCORD = "1HGCV1F34LA012345";  // three styles

    @Test
    public void emptyGarageAddsAVehicleByFullManualEntry() {
        // Item 3 of the entry dialog opens the add/edit form with empty fields.
        Activity form = addVehicle(3); // Full Manual Entry
        type(form, R.id.proVehicleYear, "2012");
        type(form, R.id.proVehicleMake, "Toyota");
        type(form, R.id.proVehicleModel, "Corolla");
        shadowOf(form).clickMenuItem(R.id.menu_save);
        // Saving from an empty garage returns to the tabs screen, which now lists one vehicle.
        ActionBarTabs garage = (ActionBarTabs) next(form);
        ListView list = garage.findViewById(R.id.myGarageListView);
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row for reading its text.
        TextView make = list.getAdapter().getView(0, null, list).findViewById(R.id.myGarageMakeTextView);
        assertEquals("Toyota", make.getText().toString());
    }

    @Test
    public void typedVinWithOneStyleFillsTheFormAndIsSavedAndSent() {
        Activity form = waitForNext(vinEntry(CIVIC));
        // Puts a customer id in the UserData preferences before saving; the customer_vehicle
        // record awaited below is sent after the save.
        app().getSharedPreferences("UserData", 0).edit().putString("customerId", "1001").commit();
        assertEquals("Civic", text(form, R.id.proVehicleModel));
        assertEquals("2018", text(form, R.id.proVehicleYear));
        shadowOf(form).clickMenuItem(R.id.menu_save);
        // Saved under a name made from year, make and model, since no nickname was typed.
        Vehicle saved = store(form).getVehicle("2018 Honda Civic");
        // The decoded style id is stored in the field read by getOwnerEmail and the style name in
        // the one read by getWarrantyExpiry.
        assertEquals("4101", saved.getOwnerEmail());
        assertEquals("LX 4dr Sedan", saved.getWarrantyExpiry());
        Map<String, String> sent = waitForRecord("customer_vehicle");
        assertEquals(CIVIC, sent.get("vin"));
        assertEquals("LX", sent.get("trim"));
    }

    @Test
    public void vinOfWrongLengthIsRefused() {
        // Dropping the first character leaves 16 characters, one short of the required 17.
        vinEntry(CIVIC.substring(1));
        assertEquals(app().getString(R.string.the_vin_number_needs_to_be_17_characters_in_length_),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The length check stops the VIN before any decode request is sent.
        assertTrue(center.received.stream().noneMatch(r -> r.path().equals("/api/vin_decoder")));
    }

    @Test
    public void vinTheBackEndDoesNotKnowIsNotFound() {
        vinEntry("JTDKB20U793123456");
        // The entry choices are a list dialog, so a latest alert with no list view means a newer,
        // plain alert has appeared.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() == null); // an alert after the entry choices
        assertEquals(app().getString(R.string.couldn_t_find_vin), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void vinWithSeveralStylesLetsTheUserChooseTheTrim() {
        Activity chooser = waitForNext(vinEntry(ACCORD));
        ListView trims = chooser.findViewById(R.id.proVehicleTrimStyleActivityListView);
        assertEquals(3, trims.getAdapter().getCount());
        // Item 1 of the three styles is passed to the form as trim Sport, style code 4002 and year
        // 2020.
        shadowOf(trims).performItemClick(1);
        Intent form = shadowOf(chooser).getNextStartedActivity();
        assertEquals("Sport", form.getStringExtra("trim"));
        assertEquals("4002", form.getStringExtra("aCode"));
        assertEquals("2020", form.getStringExtra("year"));
    }

    @Test
    public void yearMakeModelListsComeFromTheBackEndUpToTheStyle() {
        Activity ymm = addVehicle(2); // Enter Year, Make, Model
        ListView list = ymm.findViewById(R.id.ymmListView);
        // Each level loads from the back end only after the previous pick, so the loop waits for
        // the value to be listed before tapping it.
        for (String pick : new String[] {"2018", "Honda", "CR-V", "Touring AWD"}) {
            waitFor(() -> contains(list, pick));
            shadowOf(list).performItemClick(indexOf(list, pick));
        }
        Intent form = shadowOf(ymm).getNextStartedActivity();
        assertEquals("CR-V", form.getStringExtra("model"));
        assertEquals("Touring AWD", form.getStringExtra("trim"));
        assertEquals("4202", form.getStringExtra("aCode"));
    }

    @Test
    public void scannedVinGoesOnToTheVinScreen() throws Exception {
        Activity scanner = addVehicle(1); // Scan Vin
        // The encoded text has one extra leading character, yet the VIN screen shows the plain
        // VIN, as the assertion below shows.
        BitMatrix bars = new MultiFormatWriter().encode("I" + CIVIC, BarcodeFormat.CODE_39, 800, 100);
        // Builds a grayscale frame of one byte per pixel, row by row: index i is column i % width
        // and row i / width, with set modules dark (0) and the rest white (255).
        byte[] frame = new byte[bars.getWidth() * bars.getHeight()];
        for (int i = 0; i < frame.length; i++) frame[i] = bars.get(i % bars.getWidth(), i / bars.getWidth()) ? 0 : (byte) 255;
        // The scanner's private camera is read by reflection and its preview size set to the
        // frame's size, so the decoder reads the frame with the right width and height.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Parameters size = camera.getParameters();
        size.setPreviewSize(bars.getWidth(), bars.getHeight());
        camera.setParameters(size);
        ((Camera.PreviewCallback) ReflectionHelpers.getField(scanner, "previewCallback")).onPreviewFrame(frame, camera);
        Activity vinEntry = next(scanner);
        assertEquals(CIVIC, text(vinEntry, R.id.proVehicleVinActivityInput));
        // The scanner passes the VIN screen the name of the garage flow it came from.
        assertEquals("myGarage", vinEntry.getIntent().getStringExtra("originalActivity"));
    }

    @Test
    public void formChecksTheYearAndKeepsStyleAndTrimOnEdit() {
        Activity form = form("Blue");
        // 1908 is refused, and the alert message begins with the valid-year text.
        type(form, R.id.proVehicleYear, "1908");
        shadowOf(form).clickMenuItem(R.id.menu_save);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(app().getString(R.string.please_provide_a_valid_year_)));
        type(form, R.id.proVehicleYear, "2018");
        type(form, R.id.proVehicleLicense, "ABC 123");
        shadowOf(form).clickMenuItem(R.id.menu_save);
        // The typed license is stored in the field read by getOwnerPhone, while the style values
        // seeded by stored are kept through the edit.
        Vehicle saved = store(form).getVehicle("Blue");
        assertEquals("ABC 123", saved.getOwnerPhone());
        assertEquals("LX", saved.getWarrantyMiles());
        assertEquals("LX 4dr Sedan", saved.getWarrantyExpiry());
    }

    @Test
    public void notesFromTheFormAreSavedWithTheVehicle() {
        Activity form = form("Blue");
        form.findViewById(R.id.proVehicleNotesButton).performClick();
        Activity notes = next(form);
        type(notes, R.id.proMyGarageDetailNotes, "Winter tires in the trunk");
        shadowOf(notes).clickMenuItem(R.id.menu_save);
        // Notes are stored in the field read by getLicensePlate on the same vehicle.
        assertEquals("Winter tires in the trunk", store(notes).getVehicle("Blue").getLicensePlate());
    }

    @Test
    public void photoFromTheGalleryIsSavedWithTheVehicle() throws Exception {
        // Writes a 40×30 PNG into the app's files dir so the gallery result points to a real
        // image.
        java.io.File photo = new java.io.File(app().getFilesDir(), "blue.png");
        try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity form = form("Blue");
        form.findViewById(R.id.proVehicleAddImage).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands back the file's URI as the picker result; the form then shows the image and clears
        // the label.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        assertEquals("", text(form, R.id.proVehicleAddImage)); // the thumbnail in place of the label
        shadowOf(form).clickMenuItem(R.id.menu_save);
        // The file path is stored in the field read by getTransmissionCode.
        assertEquals(photo.getPath(), store(form).getVehicle("Blue").getTransmissionCode());
    }

    @Test
    public void formDeletesTheVehicleOnceConfirmed() {
        Activity form = form("Blue");
        shadowOf(form).clickMenuItem(R.id.menu_delete);
        // The delete happens only after the confirm dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(null, store(form).getVehicle("Blue"));
        // After deleting, the form starts the tabs screen.
        assertEquals(ActionBarTabs.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailDeletesAVehicleWithoutServiceOnceConfirmed() {
        // An empty status means the vehicle is not dropped off, so the detail allows the delete.
        stored("Blue", CIVIC, "4101", "30000", "");
        Activity detail = detail("Blue");
        // The mileage text is filled after loading, so its appearance marks the detail as ready.
        waitFor(() -> text(detail, R.id.myGarageDetailMileage).length() > 0);
        shadowOf(detail).clickMenuItem(R.id.menu_delete_vehicle);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(null, store(detail).getVehicle("Blue"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void serviceButtonsFollowTheDropOffStatusAndOpenTheDropOff() throws Exception {
        String id = dropOff("Blue");
        // Moves the back-end drop-off to dropped_off before the detail loads its status.
        center.dropOffs.move(id, "dropped_off");
        Activity detail = detail("Blue");
        waitFor(() -> text(detail, R.id.proMyGarageDetailVsmBtnDescText).length() > 0);
        assertEquals(app().getString(R.string.vehicle_dropped_off_pending_service), text(detail, R.id.proMyGarageDetailVsmBtnDescText));
        assertEquals("Service Details", text(detail, R.id.proMyGarageDetailScheduleServiceBtnText));
        // While the vehicle is dropped off the drop-off button is hidden and the schedule button
        // shows service details.
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.proMyGarageDetailDropOffBtn).getVisibility());
        detail.findViewById(R.id.proMyGarageDetailScheduleServiceBtn).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The drop-off id returned by the back end is passed on to the details screen.
        assertEquals(Long.parseLong(id), shadowOf(detail).getNextStartedActivity().getLongExtra("vehicleDropOffId", 0));
    }

    @Test
    public void confirmedAppointmentGoesToTheCalendar() throws Exception {
        center.dropOffs.confirm(dropOff("Blue"), "2025-01-14 09:00:00UTC");
        Activity detail = detail("Blue");
        waitFor(() -> detail.findViewById(R.id.proMyGarageAddToCalendarBtn).getVisibility() == android.view.View.VISIBLE);
        detail.findViewById(R.id.proMyGarageAddToCalendarBtn).performClick();
        Intent event = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        // The event begins at the confirmed time, read as UTC, in epoch milliseconds.
        assertEquals(1736845200000L, event.getLongExtra("beginTime", 0));
    }

    @Test
    public void detailShowsTheVehicleAndRefusesDeleteWhileDroppedOff() {
        stored("Blue", CIVIC, "4101", "30000", "dropped_off");
        Activity detail = detail("Blue");
        waitFor(() -> text(detail, R.id.myGarageDetailMileage).length() > 0);
        // Mileage 30000 is shown with a grouping comma and a unit.
        assertEquals("30,000 miles", text(detail, R.id.myGarageDetailMileage));
        assertEquals(CIVIC, text(detail, R.id.myGarageDetailVin));
        shadowOf(detail).clickMenuItem(R.id.menu_delete_vehicle);
        assertEquals(app().getString(R.string.you_cannot_delete_a_vehicle_that_is_currently_dropped_off_),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNotNull(store(detail).getVehicle("Blue"));
        shadowOf(detail).clickMenuItem(R.id.menu_edit_mileage);
        // The mileage screen can still be opened while the vehicle is dropped off.
        assertFalse(shadowOf(detail).getNextStartedActivity().hasFileDescriptors()); // the system refuses those
    }

    @Test
    public void newMileageMustBeHigherThanTheLast() {
        stored("Blue", CIVIC, "4101", "30000", "");
        Activity mileage = mileage("Blue");
        type(mileage, R.id.proVehicleCurrentMileage, "20000");
        mileage.findViewById(R.id.proVehicleMileageSaveButton).performClick();
        // The alert ends with the last recorded mileage, 30000, which a new value must exceed;
        // 20000 is refused and 35000 is then saved.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("30000"));
        type(mileage, R.id.proVehicleCurrentMileage, "35000");
        mileage.findViewById(R.id.proVehicleMileageSaveButton).performClick();
        assertEquals("35000", store(mileage).getVehicle("Blue").getMileage());
    }

    @Test
    public void serviceRequestShowsPendingInHistoryAndCanBeMarkedComplete() {
        Activity history = serviceHistory();
        LinearLayout rows = history.findViewById(R.id.ServiceHistoryLayout);
        // One row for the single request seeded by serviceHistory.
        assertEquals(1, rows.getChildCount());
        // The first history row is found by view id 0.
        rows.findViewById(0).performClick();
        Activity detail = next(history);
        assertEquals("Oil change", text(detail, R.id.myGarageServiceHistoryDetailServiceType));
        detail.findViewById(R.id.myGarageServiceHistoryDetailBtn).performClick();
        ServiceHistoryStore store = new ServiceHistoryStore(detail);
        store.open();
        // Marking it complete turns the seeded completed flag from "false" to "true".
        assertEquals("true", store.getServiceHistoriesByName(history.getIntent().getLongExtra("customerVehicleId", 0)).get(0).getCompleted());
    }

    @Test
    public void serviceHistoryRecordCanBeDeleted() {
        Activity history = serviceHistory();
        ((LinearLayout) history.findViewById(R.id.ServiceHistoryLayout)).findViewById(0).performClick();
        Activity detail = next(history);
        shadowOf(detail).clickMenuItem(R.id.menu_delete);
        Activity list = next(detail);
        // The history list restarted after the delete has no rows.
        assertEquals(0, ((LinearLayout) list.findViewById(R.id.ServiceHistoryLayout)).getChildCount());
    }

    @Test
    public void vehicleWithoutStyleIsConfirmedByItsVin() {
        // An empty styleId leaves the vehicle without a style, so opening mileage first asks to
        // confirm it by VIN.
        stored("Old", ACCORD, "", "1000", "");
        Activity mileage = mileage("Old");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity chooser = next(mileage);
        // Item 2 of the three styles stores style id 4003, trim EX-L and year 2020 in place of the
        // seeded 2018.
        shadowOf((ListView) chooser.findViewById(R.id.proVehicleTrimStyleActivityListView)).performItemClick(2);
        Vehicle confirmed = store(chooser).getVehicle("Old");
        assertEquals("4003", confirmed.getOwnerEmail());
        assertEquals("EX-L", confirmed.getWarrantyMiles());
        assertEquals("2020", confirmed.getDriveType());
    }

    @Test
    public void vinNotValidOffersOtherWaysAndIgnoreKeepsTheVehicleAsEntered() {
        // A VIN the back end cannot decode, so the confirmation leads to the other entry choices.
        stored("Old", "JTDKB20U793123456", "", "1000", "");
        mileage("Old");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("VIN Not Valid", shadowOf(options).getTitle().toString());
        // Four options, of which item 3 is Ignore.
        assertEquals(4, options.getListView().getAdapter().getCount());
        shadowOf(options).clickOnItem(3); // Ignore
        // Ignore marks the vehicle as manualEntry in the field read by getDrivetrainCode.
        assertEquals("manualEntry", store(options.getContext()).getVehicle("Old").getDrivetrainCode());
    }

    @Test
    public void vinLookupInInventoryOpensTheMatchOrSaysNotFound() {
        ActionBarTabs tabs = TestApp.startApp();
        MainScreenTest.tapToolkit(tabs, "VIN Scanner");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Manually Enter VIN
        Activity vinEntry = next(tabs);
        // This first VIN matches inventory and opens the inventory pager; the second, the garage
        // VIN, ends in the not-found alert.
        type(vinEntry, R.id.proVehicleVinActivityInput, "1HGCI25N100000XXX");
        vinEntry.findViewById(R.id.proVehicleVinActivityButton).performClick();
        waitFor(() -> shadowOf(vinEntry).peekNextStartedActivity() != null);
        assertEquals(InventoryFragmentStatePager.class.getName(), shadowOf(vinEntry).getNextStartedActivity().getComponent().getClassName());
        // Kept so the wait below can tell when a newer alert has replaced it.
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        type(vinEntry, R.id.proVehicleVinActivityInput, CIVIC);
        vinEntry.findViewById(R.id.proVehicleVinActivityButton).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != choices);
        assertEquals(app().getString(R.string.couldn_t_find_vin), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    // --- the way there

    /** From the start: the drawer's My Garage entry. */
    static ActionBarTabs garage() {
        ActionBarTabs tabs = TestApp.startApp();
        MessagesTest.openTab(tabs, HomeTileType.MY_GARAGE);
        return tabs;
    }

    /** The empty garage's add button, then this choice of the entry dialog; returns the screen it opens. */
    static Activity addVehicle(int choice) {
        ActionBarTabs tabs = garage();
        tabs.findViewById(R.id.proMyGarageTabEmptyAddVehicle).performClick();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // The entry dialog always offers four choices, so the indexes callers pass are 0 to 3.
        assertEquals(4, choices.getListView().getAdapter().getCount());
        shadowOf(choices).clickOnItem(choice);
        return next(tabs);
    }

    /** The garage's only vehicle (this one) tapped in the list: its detail. */
    static Activity detail(String name) {
        ActionBarTabs tabs = garage();
        shadowOf((ListView) tabs.findViewById(R.id.myGarageListView)).performItemClick(0);
        // Checks that the started detail is for the expected vehicle before building it.
        assertEquals(name, shadowOf(tabs).peekNextStartedActivity().getStringExtra("chosenVehicleName"));
        return next(tabs);
    }

    /** The detail's Edit Vehicle: the add/edit form. */
    static Activity form(String name) {
        // Seeds the vehicle with a style and no mileage before reaching the form.
        stored(name, CIVIC, "4101", "", "");
        Activity detail = detail(name);
        shadowOf(detail).clickMenuItem(R.id.menu_edit_vehicle);
        return next(detail);
    }

    /** The detail's Update Mileage. */
    static Activity mileage(String name) {
        Activity detail = detail(name);
        shadowOf(detail).clickMenuItem(R.id.menu_edit_mileage);
        return next(detail);
    }

    /** The detail's Service History button, for a vehicle with a pending oil change in the history table. */
    static Activity serviceHistory() {
        ServiceHistory request = new ServiceHistory();
        // The request is linked to the vehicle by the value read through getLastServiceTime of the
        // stored row.
        request.setCustomerVehicleId(stored("Blue", CIVIC, "4101", "30000", "").getLastServiceTime());
        request.setServiceType("Oil change");
        request.setDateTime("05/03/2024 9:30 AM");
        request.setComments("Noise when braking");
        request.setCompleted("false");
        ServiceHistoryStore store = new ServiceHistoryStore(app());
        store.open();
        store.insertServiceHistory(request);
        Activity detail = detail("Blue");
        detail.findViewById(R.id.proMyGarageDetailServiceHistoryBtn).performClick();
        return next(detail);
    }

    /** A vehicle the user has dropped off: the back end holds the drop-off, the vehicle its id. */
    String dropOff(String name) throws Exception {
        // Posts straight to the back end's drop-off endpoint; the reply is comma-separated and its
        // second field is the new drop-off id.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(center.base() + "/api/vehicle_drop_offs").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write("customer_vehicle_id=7".getBytes());
        String id = new String(post.getInputStream().readAllBytes()).split(",")[1];
        Vehicle v = stored(name, CIVIC, "4101", "30000", "pending");
        // Ties the back-end drop-off id to the stored vehicle, which the detail uses to load its
        // status.
        store(app()).updateDropOffId(v, id);
        return id;
    }

    /** The VIN screen from the entry dialog, with the VIN typed and submitted. */
    static Activity vinEntry(String vin) {
        Activity screen = addVehicle(0); // Manually Enter VIN
        type(screen, R.id.proVehicleVinActivityInput, vin);
        screen.findViewById(R.id.proVehicleVinActivityButton).performClick();
        idle();
        return screen;
    }

    static Activity next(Activity from) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        try {
            // Builds the started screen from the class named in the intent's component, passing
            // that intent along.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Activity waitForNext(Activity from) {
        Intent[] found = new Intent[1];
        // A one-element array lets the lambda keep the peeked intent; peek leaves it queued so
        // next can take it.
        waitFor(() -> (found[0] = shadowOf(from).peekNextStartedActivity()) != null);
        return next(from);
    }

    Map<String, String> waitForRecord(String kind) {
        waitFor(() -> !center.records(kind).isEmpty());
        // Returns the first record of this kind once one exists.
        return center.records(kind).get(0);
    }

    /** A vehicle as the form stores it (year/make/model in their garage fields, style from the VIN). */
    static Vehicle stored(String name, String vin, String styleId, String mileage, String status) {
        Vehicle v = new Vehicle();
        v.setNickname(name);
        v.setEngine(vin);
        v.setDriveType("2018");
        v.setFuelType("Honda");
        v.setDealerCode("Civic");
        // Both style fields are filled only when styleId is non-empty; an empty one gives a
        // vehicle with no style.
        v.setWarrantyMiles(styleId.isEmpty() ? "" : "LX");
        v.setWarrantyExpiry(styleId.isEmpty() ? "" : "LX 4dr Sedan");
        v.setOwnerEmail(styleId);
        v.setMileage(mileage);
        // Status is stored through setTrimCode; tests pass "", "pending" or "dropped_off".
        v.setTrimCode(status);
        VehicleDatabase store = new VehicleDatabase(app());
        store.open();
        return store.insertVehicle(v);
    }

    static VehicleDatabase store(android.content.Context context) {
        // Opens a new VehicleDatabase on the given context for each call.
        VehicleDatabase store = new VehicleDatabase(context);
        store.open();
        return store;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean contains(ListView list, String value) {
        return indexOf(list, value) >= 0;
    }

    static int indexOf(ListView list, String value) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares by equals against each adapter item, so the lists here must hold strings.
            if (value.equals(list.getAdapter().getItem(i))) return i;
        }
        // -1 when no item matches, which contains treats as absent.
        return -1;
    }

    static android.content.Context app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks and the stand-in answer meanwhile). */
    static void waitFor(BooleanSupplier condition) {
        // The condition is checked first, so an already true condition returns without running the
        // looper; the timeout is reached only after a failed check.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
