/*
 * Robolectric tests that drive the accident guide screen by screen and check what
 * AccidentDataStore holds afterwards. Each screen is built from the intent the previous one
 * started (open), forms are typed into and saved (fill), and results go back to the screen that
 * opened them (back). The chain main → record → emergency, notes or witness list → form follows
 * the app's own navigation. Other tests seed an accident straight into the store (storedAccident)
 * and enter it again through the main screen's list (reopen) to check loading, editing and
 * deleting.
 */
package com.mirizo.hillsidehonda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirizo.hillsidehonda.pro.logic.AccidentDataStore;
import com.mirizo.hillsidehonda.pro.logic.models.BaseDeal;
import com.mirizo.hillsidehonda.pro.logic.models.OfferDetails;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceHistory2;
import com.mirizo.hillsidehonda.pro.ui.accidentguide.AccidentGuideEmergencyPersActivity;
import com.mirizo.hillsidehonda.pro.ui.accidentguide.AccidentGuideFormActivity;
import com.mirizo.hillsidehonda.pro.ui.accidentguide.AccidentGuideMainActivity;
import com.mirizo.hillsidehonda.pro.ui.accidentguide.AccidentGuideNotesActivity;
import com.mirizo.hillsidehonda.pro.ui.accidentguide.AccidentGuideRecordActivity;
import com.mirizo.hillsidehonda.pro.ui.accidentguide.AccidentGuideWitnessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The accident guide: its screens store everything in accidentGuideDB through AccidentDataStore. */
@RunWith(RobolectricTestRunner.class)
public class AccidentGuideTest {
    /**
     * Robolectric creates a fresh application for each test, and the store counts asserted below
     * rely on starting from only what that test wrote.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start, postCreate and resume and makes the activity visible, so its
     * views and click listeners exist on return.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks a view and starts the screen that the click asked for. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent the click started; if the click started
        // nothing it is null and the next line fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building from that same intent keeps whatever extras the opener put in it.
        return start(type, next);
    }

    /** Hands a finished screen's result back to the screen that opened it. */
    private static void back(Activity to, Activity from) {
        // Only screens still open get a back key press; a form whose save already finished it is
        // not pressed again.
        if (!from.isFinishing()) from.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // receiveResult finds the request code that `to` used for from's launching intent and
        // calls to's onActivityResult with from's result code and data, as the system would.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static EditText field(Activity form, int index) {
        // The form's fields are the children of proAccidentGuideForm1's parent, addressed by
        // position from 0; a child at that position that is not an EditText fails the cast.
        return (EditText) ((ViewGroup) form.findViewById(R.id.proAccidentGuideForm1).getParent()).getChildAt(index);
    }

    /** Types the values into the form's fields from the first one on and saves. */
    private static void fill(Activity opener, Activity form, String... values) {
        // Fields past values.length keep their text: the police form gets four values and the
        // ambulance form two.
        for (int i = 0; i < values.length; i++) field(form, i).setText(values[i]);
        form.findViewById(R.id.proAccidentGuideFormSaveBtn).performClick();
        back(opener, form);
    }

    private static String row(Activity list, int textId) {
        ListView view = list.findViewById(R.id.proAccidentGuideWitnessListView);
        // Builds row 0's view straight from the adapter rather than reading laid-out children,
        // then reads the text view textId inside it; an empty list fails here.
        return ((TextView) view.getAdapter().getView(0, null, view).findViewById(textId)).getText().toString();
    }

    private long storedAccident() {
        AccidentDataStore store = new AccidentDataStore(app);
        // savePoliceReport returns the accident id under which the notes and both witnesses are
        // saved; -1 stands in the slot where the later models take that id.
        long id = store.savePoliceReport(new BaseDeal("Metro police", "Officer Kim", "4411", "R-77", -1));
        store.saveNotes("Hit at the light", id);
        store.saveWitness(new ServiceHistory2("Ann Lee", "555-0101", "1 Main St", "ann@example.com", id));
        // Saved through saveWitness, yet editsTheOtherDriver reads this one back through
        // getOtherDrivers(id).
        store.saveWitness(new OfferDetails("Bob Ray", "555-0102", "2 Oak Ave", "bob@example.com", id,
                "2015", "Ford", "Focus", "D123", "ABC-123", "Acme", "P-9", "555-0199"));
        return id;
    }

    private AccidentGuideRecordActivity reopen(AccidentGuideMainActivity main) {
        LinearLayout accidents = main.findViewById(R.id.proAccidentGuideMainAccidents);
        // Child 0 of the accident list is the first stored accident; clicking it starts the record
        // screen for it.
        accidents.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return start(AccidentGuideRecordActivity.class, next);
    }

    @Test
    public void theSystemStartsTheMainScreenWhichOpensRoadsideAssistance() {
        Intent intent = new Intent().setClassName(app, AccidentGuideMainActivity.class.getName());
        // Resolving the explicit intent and reading exported checks that the manifest lets the
        // system launch the main screen from outside the app.
        assertTrue(app.getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
        AccidentGuideMainActivity main = start(AccidentGuideMainActivity.class, intent);
        main.findViewById(R.id.proAccidentGuideMainRoadsideBtn).performClick();
        // The roadside screen is only checked as the click's target by class name; it is not
        // built.
        assertEquals("com.mirizo.hillsidehonda.pro.ui.RoadsideAssistanceActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordsPoliceAmbulanceNotesWitnessAndOtherDriver() {
        AccidentGuideMainActivity main = start(AccidentGuideMainActivity.class, new Intent(app, AccidentGuideMainActivity.class));
        AccidentGuideRecordActivity record = open(main, R.id.proAccidentGuideMainRecordBtn, AccidentGuideRecordActivity.class);
        Activity emergency = open(record, R.id.proAccidentGuideRecordEmergencyBtn, AccidentGuideEmergencyPersActivity.class);
        // Each fill saves its form and hands the result back to the emergency screen before the
        // next button is tapped.
        fill(emergency, open(emergency, R.id.proAccidentGuideEmergencyPoliceBtn, AccidentGuideFormActivity.class),
                "Metro police", "Officer Kim", "4411", "R-77");
        fill(emergency, open(emergency, R.id.proAccidentGuideEmergencyAmbulanceBtn, AccidentGuideFormActivity.class),
                "City ambulance", "555-0100");
        // Backing out of the emergency screen passes its result to the record screen before notes
        // are opened.
        back(record, emergency);
        Activity notes = open(record, R.id.proAccidentGuideRecordNotesBtn, AccidentGuideNotesActivity.class);
        ((EditText) notes.findViewById(R.id.proAccidentGuideNotesEditText)).setText("Hit at the light");
        notes.findViewById(R.id.proAccidentGuideNotesSaveBtn).performClick();
        back(record, notes);
        Activity witnesses = open(record, R.id.proAccidentGuideRecordWitnessBtn, AccidentGuideWitnessActivity.class);
        fill(witnesses, open(witnesses, R.id.proAccidentGuideWitnessAddBtn, AccidentGuideFormActivity.class),
                "Ann Lee", "1 Main St", "555-0101", "ann@example.com");
        back(record, witnesses);
        Activity drivers = open(record, R.id.proAccidentGuideRecordOtherDriverBtn, AccidentGuideWitnessActivity.class);
        // Other drivers use the same list and form screens as witnesses; the twelve values fill
        // positions 0 to 11, so "Acme" lands at position 9.
        fill(drivers, open(drivers, R.id.proAccidentGuideWitnessAddBtn, AccidentGuideFormActivity.class),
                "Bob Ray", "2 Oak Ave", "555-0102", "bob@example.com", "2015", "Ford", "Focus", "D123", "ABC-123", "Acme", "P-9", "555-0199");
        assertEquals("Acme", row(drivers, R.id.proWitnessItemInsuranceCo));

        AccidentDataStore store = new AccidentDataStore(app);
        // Only one accident exists, so every screen above wrote into the same record.
        assertEquals(1, store.getAccidents().size());
        String[] accident = store.getAccident(store.getAccidentId(0));
        // getAccident returns a flat String array: the second police value sits at 3, the first
        // ambulance value at 6 and the notes at 10.
        assertEquals("Officer Kim", accident[3]);
        assertEquals("City ambulance", accident[6]);
        assertEquals("Hit at the light", accident[10]);
        assertEquals("Ann Lee", store.getWitnesses(store.getAccidentId(0)).get(0).getServiceName());
        // getEmail on the stored OfferDetails returns the seventh form value (position 6), and
        // getServiceName above returns the witness's first value.
        assertEquals("Focus", ((OfferDetails) store.getOtherDrivers(store.getAccidentId(0)).get(0)).getEmail());
    }

    @Test
    public void editsTheOtherDriver() {
        long id = storedAccident();
        AccidentGuideRecordActivity record = reopen(start(AccidentGuideMainActivity.class, new Intent(app, AccidentGuideMainActivity.class)));
        AccidentGuideWitnessActivity drivers = open(record, R.id.proAccidentGuideRecordOtherDriverBtn, AccidentGuideWitnessActivity.class);
        ListView list = drivers.findViewById(R.id.proAccidentGuideWitnessListView);
        // Clicking row 0 starts the form for the driver already stored, instead of an empty one.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(drivers).getNextStartedActivity();
        AccidentGuideFormActivity form = start(AccidentGuideFormActivity.class, next);
        // Position 9 holds the value stored in OfferDetails' tenth argument, the same slot fill
        // used when the driver was entered.
        assertEquals("Acme", field(form, 9).getText().toString());
        field(form, 9).setText("Best Insurance");
        form.findViewById(R.id.proAccidentGuideFormSaveBtn).performClick();
        back(drivers, form);
        assertEquals("Best Insurance", row(drivers, R.id.proWitnessItemInsuranceCo));
        List<ServiceHistory2> stored = new AccidentDataStore(app).getOtherDrivers(id);
        // Still one driver: saving the edited form updated the stored row instead of adding
        // another.
        assertEquals(1, stored.size());
        // Unedited fields keep their stored value; position 7 reads back through getTitle.
        assertEquals("D123", ((OfferDetails) stored.get(0)).getTitle());
    }

    @Test
    public void showsTheRecordAfterReopening() {
        storedAccident();
        AccidentGuideRecordActivity record = reopen(start(AccidentGuideMainActivity.class, new Intent(app, AccidentGuideMainActivity.class)));
        Activity notes = open(record, R.id.proAccidentGuideRecordNotesBtn, AccidentGuideNotesActivity.class);
        assertEquals("Hit at the light", ((EditText) notes.findViewById(R.id.proAccidentGuideNotesEditText)).getText().toString());
        Activity witnesses = open(record, R.id.proAccidentGuideRecordWitnessBtn, AccidentGuideWitnessActivity.class);
        assertEquals("Ann Lee", row(witnesses, R.id.proWitnessItemName));
        Activity emergency = open(record, R.id.proAccidentGuideRecordEmergencyBtn, AccidentGuideEmergencyPersActivity.class);
        Activity police = open(emergency, R.id.proAccidentGuideEmergencyPoliceBtn, AccidentGuideFormActivity.class);
        // Position 1 shows the second police value, in the same order BaseDeal received them.
        assertEquals("Officer Kim", field(police, 1).getText().toString());
    }

    @Test
    public void addsTheFireDepartmentThroughTheFormAndEditsItAfterReopening() {
        ActivityController<AccidentGuideMainActivity> main =
                Robolectric.buildActivity(AccidentGuideMainActivity.class, new Intent(app, AccidentGuideMainActivity.class)).setup();
        AccidentGuideRecordActivity record = open(main.get(), R.id.proAccidentGuideMainRecordBtn, AccidentGuideRecordActivity.class);
        Activity emergency = open(record, R.id.proAccidentGuideRecordEmergencyBtn, AccidentGuideEmergencyPersActivity.class);
        fill(emergency, open(emergency, R.id.proAccidentGuideEmergencyFireDeptBtn, AccidentGuideFormActivity.class), "County fire", "555-0111");
        // Pausing and resuming the main screen makes it list its accidents again, so reopen finds
        // the one just created.
        main.pause().resume();
        Activity again = open(reopen(main.get()), R.id.proAccidentGuideRecordEmergencyBtn, AccidentGuideEmergencyPersActivity.class);
        Activity form = open(again, R.id.proAccidentGuideEmergencyFireDeptBtn, AccidentGuideFormActivity.class);
        // The fire form reopens with the stored name at position 0.
        assertEquals("County fire", field(form, 0).getText().toString());
        fill(again, form, "County fire", "555-0222");
        AccidentDataStore store = new AccidentDataStore(app);
        // Still one accident, so the second save edited the existing record; the fire values sit
        // at 8 and 9.
        assertEquals(1, store.getAccidents().size());
        String[] accident = store.getAccident(store.getAccidentId(0));
        assertEquals("County fire", accident[8]);
        assertEquals("555-0222", accident[9]);
    }

    @Test
    public void deletesTheAccident() {
        long id = storedAccident();
        ActivityController<AccidentGuideMainActivity> main =
                Robolectric.buildActivity(AccidentGuideMainActivity.class, new Intent(app, AccidentGuideMainActivity.class)).setup();
        AccidentGuideRecordActivity record = reopen(main.get());
        record.findViewById(R.id.proAccidentGuideRecordDeleteBtn).performClick();
        // Resuming the main screen refreshes its list after the delete.
        main.pause().resume();
        assertEquals(0, ((LinearLayout) main.get().findViewById(R.id.proAccidentGuideMainAccidents)).getChildCount());
        // Deleting the accident also removed the witnesses saved under its id.
        assertEquals(0, new AccidentDataStore(app).getWitnesses(id).size());
    }
}
