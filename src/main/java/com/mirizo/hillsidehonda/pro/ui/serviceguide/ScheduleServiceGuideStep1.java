/*
 * First step of the service-guide wizard. The profile name comes from the "UserData" preferences
 * and the garage from VehicleDatabase. reload refreshes both on create and on every resume.
 * selectVehicle matches a nickname against the loaded garage and updates the vehicle and odometer
 * views. Because chosenVehicle is re-matched by nickname on each reload, it always points at a
 * freshly loaded row or at nothing. The listeners all receive this activity and act on its fields.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.VehicleMigration;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;

import java.util.List;

/**
 * Step 1 of the service guide: the profile, the vehicle (chosen from the garage or added there)
 * and its odometer. Next (VehicleNextClickListener) checks them and opens step 2.
 */
public class ScheduleServiceGuideStep1 extends AppCompatActivity {
    Context context = this;
    /**
     * null while no garage vehicle is selected. The odometer view is then disabled.
     */
    Vehicle chosenVehicle;
    /**
     * Filled by reload. selectVehicle and showVehicleChooser both read it, so reload must run
     * first.
     */
    List vehicles;
    /**
     * This sentinel value stands for "no profile saved" and matches the preferences default in
     * reload.
     */
    String firstName = "noProfileAvailable";
    VehicleMigration migrationHelper;
    TextView profileView;
    TextView vehicleView;
    TextView odometerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_service_guide_step1);
        AnalyticsTracker.trackScreenView(this, "Service Guide Vehicle");

        View actionBarView = ((LayoutInflater) getSupportActionBar().getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionbar_custom_view_next_cancel, null);
        actionBarView.findViewById(R.id.actionbar_cancel).setOnClickListener(new CancelClickListener(this));
        actionBarView.findViewById(R.id.actionbar_next).setOnClickListener(new VehicleNextClickListener(this));
        ActionBar actionBar = getSupportActionBar();
        // The mask covers home, title and custom, and only custom is set, so the action bar shows
        // the Next/Cancel view alone.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        migrationHelper = new VehicleMigration(this);
        profileView = findViewById(R.id.ScheduleServiceGuideStep1Profile);
        vehicleView = findViewById(R.id.ScheduleServiceGuideStep1Vehicle);
        odometerView = findViewById(R.id.ScheduleServiceGuideStep1Odometer);
        profileView.setOnClickListener(new ProfileClickListener(this));
        vehicleView.setOnClickListener(new VehicleChooserClickListener(this));
        odometerView.setOnClickListener(new OdometerClickListener(this));
        findViewById(R.id.ScheduleServiceGuideStep1AddVehicle).setOnClickListener(new AddVehicleClickListener(this));
        findViewById(R.id.ScheduleServiceGuideStep1Reload).setOnClickListener(new ReloadClickListener(this));

        // Must run before selectVehicle, which searches the vehicles list that reload loads.
        reload(this);
        // Preselects the vehicle named by the launching intent, if any.
        if (getIntent().getStringExtra("vehicleName") != null) {
            selectVehicle(this, getIntent().getStringExtra("vehicleName"));
        }
        // The migration success message appears only when the intent asks for it.
        if (getIntent().getBooleanExtra("displaySuccessMessage", false)) {
            migrationHelper.showMigrationSuccess();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A profile or vehicle made on another screen shows on return.
        reload(this);
    }

    /** Reads the profile and the garage again and shows the chosen vehicle as stored now. */
    static void reload(ScheduleServiceGuideStep1 step) {
        // Falls back to the sentinel when no first name is stored, which shows the prompt text.
        step.firstName = step.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("firstName", "noProfileAvailable");
        step.profileView.setText(step.firstName.equals("noProfileAvailable") ? step.getString(R.string.please_enter_your_profile_information_) : step.firstName);
        VehicleDatabase db = new VehicleDatabase(step);
        db.open();
        step.vehicles = db.getAllVehicles();
        db.close();
        // Re-matching by nickname picks up changed data such as mileage. It clears the choice if
        // the vehicle is gone.
        if (step.chosenVehicle != null) {
            selectVehicle(step, step.chosenVehicle.getNickname());
        }
    }

    /** Makes the garage vehicle with this nickname the chosen one. */
    static void selectVehicle(ScheduleServiceGuideStep1 step, String nickname) {
        // Cleared first so that an unknown nickname leaves no vehicle chosen.
        step.chosenVehicle = null;
        for (Object vehicle : step.vehicles) {
            // Every vehicle is checked, so if nicknames repeat, the last match wins.
            if (((Vehicle) vehicle).getNickname().equals(nickname)) {
                step.chosenVehicle = (Vehicle) vehicle;
            }
        }
        step.vehicleView.setText(step.chosenVehicle == null ? step.getString(R.string.please_choose_a_vehicle_) : nickname);
        // Shows the stored mileage of the chosen vehicle, or nothing when none is chosen.
        step.odometerView.setText(step.chosenVehicle == null ? "" : step.chosenVehicle.getMileage());
        step.odometerView.setEnabled(step.chosenVehicle != null);
    }

    /** The garage's nicknames, then the "add vehicle" entry (VehicleChoiceDialogListener). */
    final void showVehicleChooser() {
        // One slot longer than the garage. For example, two vehicles give [nick0, nick1, "add new
        // vehicle"], so index 2 is the add entry.
        String[] items = new String[vehicles.size() + 1];
        for (int i = 0; i < vehicles.size(); i++) {
            items[i] = ((Vehicle) vehicles.get(i)).getNickname();
        }
        items[vehicles.size()] = getString(R.string.add_new_vehicle);
        // The listener receives the items array so it can read the tapped entry.
        new AlertDialog.Builder(this).setItems(items, new VehicleChoiceDialogListener(this, items)).show();
    }
}
