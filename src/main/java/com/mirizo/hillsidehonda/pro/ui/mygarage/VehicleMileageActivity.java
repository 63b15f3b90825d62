/*
 * Records a new odometer reading and a yearly mileage estimate for the vehicle passed in as the
 * "chosenVehicle" parcelable. onCreate shows the stored mileage as a hint and fills in the
 * estimate. It also starts VehicleMileageMigrateTask when VehicleMigration reports the VIN
 * missing. The static helpers isMileageValid, saveMileage and openNextScreen are meant for
 * MileageSaveClickListener and read previousMileage, the two inputs and fromWhatActivity, so
 * onCreate must have set these up first.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.VehicleMigration;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideStep1;

/**
 * Some simple mileage entry for the vehicle. If no mileage estimate is stored,
 * it assumes 12,000.
 */
public class VehicleMileageActivity extends AppCompatActivity {

    /**
     * Built when the object is constructed but not opened until saveMileage, which calls open
     * before writing.
     */
    VehicleDatabase vehicleDatabase = new VehicleDatabase(this);
    Vehicle chosenVehicle = new Vehicle();
    EditText currentMileageInput;
    EditText estimateInput;
    Context context = this;
    String previousMileage;
    String fromWhatActivity = "";
    VehicleMigration vehicleSyncHelper;

    static void displayMessage(VehicleMileageActivity activity, String message) {
        activity.showMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_my_garage_mileage_history);

        getWindow().setBackgroundDrawable(null);

        AnalyticsTracker.trackScreenView(this, "Vehicle Mileage Entry");

        ActionBarHelper.setupActionBar(this, false, getString(R.string.mileage_history));

        // This replaces the placeholder Vehicle. If the extra is absent, the vehicle is null and
        // the calls below hit the NullPointerException handlers.
        chosenVehicle = getIntent().getParcelableExtra("chosenVehicle");
        vehicleSyncHelper = new VehicleMigration(this);

        if(VehicleMigration.isVinMissing(chosenVehicle)){
            new VehicleMileageMigrateTask(this, (byte) 0).execute();
        }

        currentMileageInput = (EditText) findViewById(R.id.proVehicleCurrentMileage);
        estimateInput = (EditText) findViewById(R.id.proVehicleMileageEstimate);

        try
        {
            // A null mileage lands in the catch, which sets previousMileage to "000000". An empty
            // string skips both paths, so previousMileage stays null and isMileageValid later
            // treats it as "000000".
            if(chosenVehicle.getMileage().length() != 0) {
                previousMileage = chosenVehicle.getMileage();
                currentMileageInput.setHint("Previous: " + previousMileage);
            }
        } catch (NullPointerException e) {
            previousMileage = "000000";  // Assuming 000000 if not set by user...
            chosenVehicle.setMileage("");
        }

        try{
            // A null trim, an empty trim or "12000" shows 12000. Any other value, for example
            // "15000", is shown as it is.
            if(chosenVehicle.getTrim().equals("12000") || chosenVehicle.getTrim().equals("")){
                estimateInput.setText("12000");
            } else {
                estimateInput.setText(chosenVehicle.getTrim());
            }
        } catch (NullPointerException e) {
            estimateInput.setText("12000");
        }

        Button btn = (Button) findViewById(R.id.proVehicleMileageSaveButton);
        btn.setOnClickListener(new MileageSaveClickListener(this));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getString returns null for a missing key, which is why openNextScreen checks
            // for null.
            fromWhatActivity = extras.getString("fromWhatActivity");
        }

    }

    private void showMessage(String message) {
        AlertHelper.showAlert(context, null, message);
    }

    // The new mileage must be greater than the previous one
    static boolean isMileageValid(VehicleMileageActivity activity) {
        // Either value fails parseInt when it is empty, not a number or above 2147483647, and the
        // resulting NumberFormatException is not caught here.
        if (activity.previousMileage == null) {
            activity.previousMileage = "000000";
        }
        // The check is strictly greater. For a previous "045000" and an entry of "45000", 45000 <
        // 45000 is false, so the alert is shown and the save is refused.
        if (Integer.parseInt(activity.previousMileage) < Integer.parseInt(activity.currentMileageInput.getText().toString())) {
            return true;
        }
        activity.showMessage(activity.getString(R.string.please_make_sure_you_entered_mileage_is_greater_than_your_previous_mileage_of_)
                + activity.previousMileage);
        return false;
    }

    static void saveMileage(VehicleMileageActivity activity) {
        activity.vehicleDatabase.open();
        // The estimate is stored on the in-memory vehicle through setServiceIntervalMiles. The
        // database call receives the vehicle and the new mileage string.
        activity.chosenVehicle.setMileage(activity.currentMileageInput.getText().toString());
        activity.chosenVehicle.setServiceIntervalMiles(activity.estimateInput.getText().toString());
        activity.vehicleDatabase.updateMileage(activity.chosenVehicle, activity.chosenVehicle.getMileage());
    }

    static void openNextScreen(VehicleMileageActivity activity) {
        String fromWhatActivity = activity.fromWhatActivity;
        // Only "service_guide" goes back into the guide, passing the new reading as resetOdometer.
        // Every other source, including null, opens the tabs host with tab 3.
        if (fromWhatActivity != null && fromWhatActivity.equals("service_guide")) {
            Intent intent = new Intent(activity, ScheduleServiceGuideStep1.class);
            intent.putExtra("resetOdometer", activity.currentMileageInput.getText().toString());
            intent.putExtra("vehicleName", activity.chosenVehicle.getNickname());
            activity.startActivityForResult(intent, 0);
            return;
        }
        Intent intent = new Intent(activity, ActionBarTabs.class);
        intent.putExtra("tab", 3);
        activity.startActivityForResult(intent, 0);
    }
}
