package com.mirizo.hillsidehonda.pro.logic.image;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;
import com.mirizo.hillsidehonda.pro.ui.mygarage.VehicleAddEditView;
import com.mirizo.hillsidehonda.pro.ui.mygarage.VehicleMileageActivity;
import com.mirizo.hillsidehonda.pro.ui.mygarage.VehicleTrimStyleActivity;
import com.mirizo.hillsidehonda.pro.ui.mygarage.VehicleYMMActivity;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Works out the next migration screen for a saved vehicle: VIN decoding first, then year, make and
 * model checks against the appcenter API. The checks make blocking network requests, so run them
 * off the main thread, as YmmLookupTask does.
 */
public final class VehicleMigration {
    /**
     * Written by saveManualVehicle and matched in fetchVinArray. isVinMissing and
     * BadVinOptionClickListener use the same literal, so keep them equal.
     */
    private final String manualEntryType = "manualEntry";
    Context context;
    String fromWhatActivity;
    Vehicle vehicle;
    /**
     * Holds Vehicle entries from the VIN decoder, or null when no request was made or it failed.
     */
    ArrayList vinArray = new ArrayList();
    /**
     * Every lookup path ends by assigning this, and the last assignment wins.
     */
    Intent resultIntent;
    /**
     * Assigned by BadVinClickListener. YmmLookupTask shows and hides it as a busy indicator.
     */
    View view;

    public VehicleMigration(Context context) {
        this.context = context;
    }

    /***
     * If we are missing a vin
     *
     * @param chosenVehicle - Vehicle being migrated
     * @return boolean - is vin missing for the chosen vehicle?
     */
    public static boolean isVinMissing(Vehicle chosenVehicle) {
        // The owner email value is what lookupVinData sends as aCode. getDrivetrainCode must not
        // be null here.
        String iCode = "";
        if (chosenVehicle.getOwnerEmail() != null && !chosenVehicle.getOwnerEmail().equalsIgnoreCase("")) {
            if (chosenVehicle.getOwnerEmail() != null) {
                iCode = chosenVehicle.getOwnerEmail();
            }
        }
        // True only for an empty code on a vehicle not marked manual entry. Once saved as manual
        // entry, a vehicle is never reported missing again.
        return iCode.equalsIgnoreCase("") && !chosenVehicle.getDrivetrainCode().equalsIgnoreCase("manualEntry");

    }

    /**
     * Parse the chosen vehicle into all its components that come back from the endpoint
     * so VYMM components can be chosen
     *
     * @return Intent for the next migration step
     */
    public Intent getMigrationIntent(Vehicle chosenVehicle, String fromWhatActivity) {
        // Starts with the VIN lookup.
        return getMigrationIntent(chosenVehicle, fromWhatActivity, false);

    }

    /**
     * Parse the chosen vehicle into all its components that come back from the endpoint
     * so VYMM components can be chosen
     *
     * @return Intent for the next migration step, or null if the vehicle was saved as entered
     */
    public Intent getMigrationIntent(Vehicle chosenVehicle, String fromWhatActivity, boolean skipVinLookup) {
        // Stored first because the lookup helpers read these fields instead of taking parameters.
        this.fromWhatActivity = fromWhatActivity;
        vehicle = chosenVehicle;

        // Both lookups are disabled, so save the vehicle as entered
        if (FeatureFlags.isDisabled(this.context, "vin_decoding") && FeatureFlags.isDisabled(this.context, "ymm_selection")) {
            // With both features off, the vehicle is saved as entered and the method returns null.
            // YmmLookupTask treats null as failure.
            saveManualVehicle();
        } else {
            // see if we have a Vin that needs to be populated.
            if (!skipVinLookup) {
                // May fall through to lookupYear itself when there is no VIN.
                lookupVinData(chosenVehicle);
            }
            // Since the vin data method above will lead us directly here
            // we can skip here too
            else {
                // Used once the user has chosen year, make and model entry, so the VIN is not
                // decoded again.
                lookupYear(chosenVehicle.getDriveType());
            }

            // Non-null here because every branch of the lookups assigns it. The bad-VIN carrier
            // intent gets these extras too.
            resultIntent.putExtra("fromMigration", true);
            resultIntent.putExtra("vehicle", chosenVehicle);
            return resultIntent;
        }

        return null;
    }

    /**
     * Three outcomes. Decoded entries lead to the trim and style screen. A VIN that does not
     * decode gives a badVin flag intent. No VIN goes on to the year check.
     */
    private void lookupVinData(Vehicle chosenVehicle) {
        vinArray = this.fetchVinArray(chosenVehicle);

        // A null list is treated as zero entries.
        int vinArraySize = 0;
        if (vinArray != null) {
            vinArraySize = vinArray.size();
        }

        Log.d("TEST", "vinArraySize = " + vinArraySize);

        // If vinArraySize > 0 then we are populating the vehicle variables from the VIN so we can populate the vehicle
        if (vinArraySize > 0) {
            Log.d("TEST", "Populating vehicle with Vin Data = " + vinArraySize);
            // Parallel arrays: index i holds trim, style and aCode of entry i. For example, three
            // decoded entries give three-element arrays.
            String[] trim = new String[vinArray.size()];
            String[] style = new String[vinArray.size()];
            String[] aCode = new String[vinArray.size()];
            for (int i = 0; vinArray.size() > i; i++) {
                trim[i] = ((Vehicle) vinArray.get(i)).getWarrantyMiles();
                style[i] = ((Vehicle) vinArray.get(i)).getWarrantyExpiry();
                aCode[i] = ((Vehicle) vinArray.get(i)).getOwnerEmail();
            }
            Intent vehicleMigrate = new Intent(context, VehicleTrimStyleActivity.class);
            vehicleMigrate.putExtra("fromWhatActivity", fromWhatActivity);
            vehicleMigrate.putExtra("chosenVehicleName", chosenVehicle.getNickname());
            Log.d("TEST", "chosenVehicleName = " + chosenVehicle.getNickname());
            vehicleMigrate.putExtra("vin", chosenVehicle.getEngine());
            // Year, make and model come from the first entry only. The other entries add only
            // trim, style and aCode.
            vehicleMigrate.putExtra("year", ((Vehicle) vinArray.get(0)).getDriveType());
            vehicleMigrate.putExtra("make", ((Vehicle) vinArray.get(0)).getFuelType());
            vehicleMigrate.putExtra("model", ((Vehicle) vinArray.get(0)).getDealerCode());
            vehicleMigrate.putExtra("trim", trim);
            vehicleMigrate.putExtra("style", style);
            vehicleMigrate.putExtra("aCode", aCode);
            vehicleMigrate.putExtra("modelId", chosenVehicle.getPurchaseDate());
            vehicleMigrate.putExtra("displaySuccessMessage", true);
            resultIntent = vehicleMigrate;
        } else {
            // See if there is a VIN
            if (chosenVehicle.getEngine() != null && chosenVehicle.getEngine().length() > 0) {
                // This intent has no target activity. BadVinClickListener reads the badVin flag
                // and shows options instead of starting it.
                Intent badVin = new Intent();
                badVin.putExtra("badVin", true);
                resultIntent = badVin;
            } else {
                // No VIN at all, so this skips the bad-VIN prompt and goes straight to the year
                // check.
                Log.d("TEST", "vin Search unsuccessful");
                // We don't have the VIN but just redirect anyway
                // No reason to show a message here
                this.lookupYear(chosenVehicle.getDriveType());
            }
        }
    }

    /**
     * Check the year against the appcenter and go on with the make if it is found.
     * Otherwise the user has to choose year, make and model.
     *
     * @param yearValue year of the vehicle being migrated
     */

    private void lookupYear(String yearValue) {
        // ymmNeeded counts the leading parts confirmed by the API: 0 for none, 1 for year, 2 for
        // year and make, 3 for all three (createModelIntent).
        boolean yearOutOfRange = true;

        // Check to see if the Year is In Range of what the app supports
        if (isYearSupported(yearValue)) {
            yearOutOfRange = false;
            // Target is in range so we are going to search for it
            this.lookupMake(vehicle.getDriveType(), vehicle.getFuelType());
        } else {

            AnalyticsTracker.trackEvent(context, "vehicle_migration", "action_result", "lookupYMM/invalidYear");
        }
        if (yearOutOfRange) {
            Intent vehicleMigrate = new Intent(context, VehicleYMMActivity.class);
            vehicleMigrate.putExtra("fromWhatActivity", fromWhatActivity);
            vehicleMigrate.putExtra("chosenVehicleName", vehicle.getNickname());
            // Also makes BadVinClickListener offer the alternative options.
            vehicleMigrate.putExtra("yearOutOfRange", true);
            vehicleMigrate.putExtra("ymmNeeded", 0);
            vehicleMigrate.putExtra("displaySuccessMessage", true);
            resultIntent = vehicleMigrate;
        }
    }

    /**
     * Called only after the year was confirmed.
     */
    private void lookupMake(String year, String make) {
        boolean makeOutOfRange = true;
        if (hasMakeItems(year, make)) {
            makeOutOfRange = false;
            // Target found so search model
            lookupModel(year, make, vehicle.getDealerCode());
        } else {
            AnalyticsTracker.trackEvent(context, "vehicle_migration", "action_result", "lookupYMM/invalidMake");
        }
        if (makeOutOfRange) {
            Intent vehicleMigrate = new Intent(context, VehicleYMMActivity.class);
            vehicleMigrate.putExtra("fromWhatActivity", fromWhatActivity);
            vehicleMigrate.putExtra("chosenVehicleName", vehicle.getNickname());
            vehicleMigrate.putExtra("year", vehicle.getDriveType());
            vehicleMigrate.putExtra("ymmNeeded", 1);
            vehicleMigrate.putExtra("displaySuccessMessage", true);
            resultIntent = vehicleMigrate;
        }
    }

    /**
     * Called only after year and make were confirmed.
     */
    private void lookupModel(String year, String make, String model) {
        boolean modelOutOfRange = true;
        // Check if the model is in range
        if (hasModelItems(year, make, model)) {
            modelOutOfRange = false;
        } else {
            AnalyticsTracker.trackEvent(context, "vehicle_migration",
                    "action_result", "lookupYMM/invalidModel");
        }

        if (modelOutOfRange) {
            Intent vehicleMigrate = new Intent(context,
                    VehicleYMMActivity.class);
            vehicleMigrate.putExtra("fromWhatActivity", fromWhatActivity);
            vehicleMigrate.putExtra("chosenVehicleName", vehicle.getNickname());
            vehicleMigrate.putExtra("year", vehicle.getDriveType());
            vehicleMigrate.putExtra("make", vehicle.getFuelType());
            vehicleMigrate.putExtra("ymmNeeded", 2);
            vehicleMigrate.putExtra("displaySuccessMessage", true);
            resultIntent = vehicleMigrate;

        } else {
            // All three parts were confirmed.
            createModelIntent();
        }
    }

    /**
     * Get the vehicles VIN data
     *
     * @param chosenVehicle the vehicle being migrated
     * @return the ArrayList from the endpoint
     */
    private ArrayList fetchVinArray(Vehicle chosenVehicle) {

        String entryType = chosenVehicle.getDrivetrainCode();
        // A null entry type is compared as empty so equals cannot throw.
        boolean isManualEntry = (entryType == null ? "" : entryType).equals(manualEntryType);
        ArrayList list = null;
        // Make sure we have a VIN to search here, if it's manualEntry don't bother
        if (!isManualEntry && chosenVehicle.getEngine() != null) {

            try {
                Log.d("TEST", "Trying to get the vinArray");
                String vin = chosenVehicle.getEngine();

                // Build the string for the query

                String combine = context.getString(R.string.appcenter) + "/api/vin_decoder" + "?api_key="
                        + context.getString(R.string.api_key) + "&bundle_id=" + context.getString(R.string.bundle_id) + "&vin=" + encodeParam(vin);

                // decodeVIN is tracked only when the request returns without an exception.
                list = ServerRequester.requestVehicleData(combine);
                AnalyticsTracker.trackEvent(context, "vehicle_migration",
                        "action_result", "decodeVIN");

            } catch (XmlPullParserException e) {
                // On failure list stays null, which lookupVinData treats like an empty result.
                e.printStackTrace();
                AnalyticsTracker.trackEvent(context, "vehicle_migration",
                        "action_result", "lookupYMM/invalidVIN");
            } catch (IOException ex) {
                AnalyticsTracker.trackEvent(context, "vehicle_migration",
                        "action_result", "lookupYMM/invalidVIN");
                ex.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Find out if the vehicles YMM is in the appcenter API. If it is we can migrate. It not we won't.
     *
     * @param year from vehicle
     * @return If the year is found in the endpoint
     */
    private boolean isYearSupported(String year) {
        // Any integer string is sent to the API. Whether the year is supported is decided by the
        // response, not by a numeric range.
        boolean yearInRange = false;

        // Null or empty returns false without a request.
        int length = year == null ? 0 : year.length();
        if (length != 0) {
            //Check if the string is an integer
            boolean isInteger = true;
            int i = 0;
            // One leading minus is allowed, but "-" alone is not an integer. For example, "2015"
            // and "-12" pass, and "20a5" fails.
            if (year.charAt(0) == '-') {
                if (length == 1) {
                    isInteger = false;
                }
                i = 1;
            }

            for (; isInteger && i < length; i++) {
                char c = year.charAt(i);
                // Outside '0'..'9'. The loop stops at the first non-digit.
                if (c <= '/' || c >= ':') {
                    isInteger = false;
                }
            }
            if (isInteger) {
                Log.d("TEST", "The year is an integer");
                yearInRange = true;
            }
        }
        // Search the appcenter
        if (yearInRange) {
            Log.d("TEST", "year is valid searching for year");

            // Get the year items from the API
            String YEAR = "ymm_items.xml?year=";
            ArrayList yearArrayList = new ArrayList();
            // The year is not encoded because it holds only digits and an optional minus.
            String combine = context.getString(R.string.appcenter) + "/api/" + YEAR + year;
            try {
                parseYmmItems(combine, yearArrayList);
            } catch (XmlPullParserException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Network or parse failures leave the list empty, so they count the same as "not
            // found".
            return yearArrayList.size() != 0;
        }
        return false;
    }

    /**
     * All the YMM components needed to migrate a vehicle found so build the results back to the mainActivity
     */
    private void createModelIntent() {
        Intent vehicleMigrate = new Intent(context, VehicleYMMActivity.class);
        vehicleMigrate.putExtra("fromWhatActivity", fromWhatActivity);
        vehicleMigrate.putExtra("chosenVehicleName", vehicle.getNickname());
        vehicleMigrate.putExtra("year", vehicle.getDriveType());
        vehicleMigrate.putExtra("make", vehicle.getFuelType());
        vehicleMigrate.putExtra("model", vehicle.getDealerCode());
        vehicleMigrate.putExtra("ymmNeeded", 3);
        vehicleMigrate.putExtra("displaySuccessMessage", true);
        resultIntent = vehicleMigrate;
    }

    /**
     * Build the search string to get Make from the endpoint and see if it is there.
     *
     * @param year from the vehicle
     * @param make from the vehicle
     * @return boolean If the query is found in the endpoint
     */
    private boolean hasMakeItems(String year, String make) {

        ArrayList yearArrayList = new ArrayList();
        String YEAR = "ymm_items.xml?year=";
        String MAKE = "&make=";
        // Build query
        String combine = context.getString(R.string.appcenter) + "/api/" + YEAR + year + MAKE + encodeParam(make);
        try {
            parseYmmItems(combine, yearArrayList);
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return yearArrayList.size() != 0;
    }

    /**
     * Build the search string to get Model from the endpoint and see if it is there.
     *
     * @param year  from the vehicle
     * @param make  from the vehicle
     * @param model from the vehicle
     * @return boolean If the query is found in the endpoint
     */
    private boolean hasModelItems(String year, String make, String model) {

        ArrayList yearArrayList = new ArrayList();
        String YEAR = "ymm_items.xml?year=";
        String MAKE = "&make=";
        String MODEL = "&model=";
        // Build query
        String combine = context.getString(R.string.appcenter) + "/api/" + YEAR + year + MAKE + encodeParam(make) + MODEL + encodeParam(model);
        try {
            parseYmmItems(combine, yearArrayList);
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return yearArrayList.size() != 0;
    }

    /**
     * Encode a string to utf8 format. This is for searching strings with a space like
     * 911 Carrera 4S.
     *
     * @param param The String that might need encoding
     * @return String encoded in UTF-8
     */
    private static String encodeParam(String param) {
        // Form encoding: a space becomes '+', so "911 Carrera 4S" becomes "911+Carrera+4S". param
        // must not be null. UTF-8 is always available, so the catch returns the input unchanged
        // only in theory.
        try {
            // Encode param
            param = URLEncoder.encode(param, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Get the query string back from the endpoint. Add every value to the arrayList
     *
     * @param url           for endpoint query
     * @param yearArrayList to be returned to the activity
     * @throws IOException
     * @throws XmlPullParserException
     */

    private static void parseYmmItems(String url, ArrayList yearArrayList) throws IOException, XmlPullParserException {
        // Collects the text of every <value> element, in document order.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Namespace-aware parsing makes getName return the local name, so a prefixed value element
        // matches too.
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();

        URL YmmItems = new URL(url);
        InputStream in = (InputStream) YmmItems.getContent();

        xpp.setInput(new InputStreamReader(in));
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if (xpp.getName().equals("value")) {
                        // Steps into the element's content. The loop's next() then moves past it.
                        xpp.next();

                        // An empty <value/> yields END_TAG here, whose text is null, so nothing is
                        // added.
                        if (xpp.getText() != null) {
                            yearArrayList.add(xpp.getText());
                        }
                    }
                    break;
            }
            eventType = xpp.next();
        }
    }

    /**
     * Marks the vehicle as manual entry, uploads it, and navigates only when started from the
     * drop-off screen. fromWhatActivity must not be null.
     */
    final void saveManualVehicle() {
        VehicleDatabase vdb = new VehicleDatabase(context);
        ServerRequester request = new ServerRequester(context);

        // The database must be opened before the update.
        vdb.open();

        // Save
        vdb.updateEntryType(vehicle, manualEntryType);
        // Send the vehicle to the server
        request.sendVehicle(vehicle, context);

        // If we are from the drop off screen go back there
        if (fromWhatActivity.equals("VehicleDropOff")) {

            Intent dropOffScreen = new Intent(context, ActionBarTabs.class);
            // Specify which tab to move to
            dropOffScreen.putExtra("tab", 3);
            dropOffScreen.putExtra("chosenVehicle", vehicle);
            dropOffScreen.putExtra("displaySuccessMessage", true);

            context.startActivity(dropOffScreen);
        }
    }

    /**
     * Not cancelable, so the user must choose OK or Not Now. migrationIntent is the result of
     * getMigrationIntent.
     */
    public void showUpdateAlert(String migrationText, final Intent migrationIntent, View view) {
        AlertDialog.Builder updateAlert = new AlertDialog.Builder(context);
        updateAlert.setMessage(migrationText).setTitle("Update Needed")
                .setMessage(migrationText).setCancelable(false)
                // First button in alert is "OK"
                .setPositiveButton("OK", new BadVinClickListener(this, migrationIntent, view))
                .setNegativeButton("Not Now", new NotNowClickListener(this));
        AlertDialog showDialog = updateAlert.create();


        AnalyticsTracker.trackEvent(context, "vehicle_migration",
                "action_result", "migrationAlert/displayed");

        showDialog.show();
    }

    public void showMigrationSuccess() {
        AlertHelper.showAlert(context,  "Success!", "You can now use this vehicle to schedule service appointments!");
        AnalyticsTracker.trackEvent(context, "vehicle_migration",
                "action_result", "migrationAlert/displayed");
    }

    /**
     * Stores the new vehicle data on the saved vehicle and
     * returns to the screen the migration started from.
     */
    public static void migrateVehicle(Context context, Vehicle vehicleFromDb, Vehicle newVehicle, String fromWhichActivity) {
        // Copies VIN, year, make, model, style and aCode onto the stored row, then returns to the
        // starting screen. fromWhichActivity must not be null. An unlisted value saves the data
        // but opens no screen.
        VehicleDatabase vdb = new VehicleDatabase(context);
        vdb.open();
        vdb.updateVin(vehicleFromDb, newVehicle.getEngine());
        vdb.updateYear(vehicleFromDb, newVehicle.getDriveType());
        vdb.updateMake(vehicleFromDb, newVehicle.getFuelType());
        vdb.updateModel(vehicleFromDb, newVehicle.getDealerCode());
        vdb.updateStyle(vehicleFromDb, newVehicle.getWarrantyExpiry());
        vdb.updateACode(vehicleFromDb, newVehicle.getOwnerEmail());

        // Return to the correct activity
        if (fromWhichActivity.equals("service_guide")
                || fromWhichActivity.equals("ScheduleServiceGuideStep1")) {
            // "service_guide" and "ScheduleServiceGuideStep1" both return to the same screen.
            Intent intent = new Intent(context,
                    ScheduleServiceGuideStep1.class);
            intent.putExtra("displaySuccessMessage", true);
            intent.putExtra("vehicleName", newVehicle.getNickname());
            context.startActivity(intent);
        } else if (fromWhichActivity.equals("VehicleAddEditView")) {
            Intent add_vehicle_appcenter = new Intent(context,
                    VehicleAddEditView.class);

            add_vehicle_appcenter.putExtra("chosenVehicleName", newVehicle.getNickname());
            add_vehicle_appcenter.putExtra("vin", newVehicle.getEngine());
            add_vehicle_appcenter.putExtra("year", newVehicle.getDriveType());
            add_vehicle_appcenter.putExtra("make", newVehicle.getFuelType());
            add_vehicle_appcenter.putExtra("model", newVehicle.getDealerCode());
            add_vehicle_appcenter.putExtra("trim", newVehicle.getWarrantyMiles());
            add_vehicle_appcenter.putExtra("style", newVehicle.getWarrantyExpiry());
            add_vehicle_appcenter.putExtra("aCode", newVehicle.getOwnerEmail());
            add_vehicle_appcenter.putExtra("modelId", newVehicle.getPurchaseDate());

            context.startActivity(add_vehicle_appcenter);
        } else if (fromWhichActivity.equals("VehicleMileageActivity")) {
            Intent mileage = new Intent(context,
                    VehicleMileageActivity.class);
            mileage.putExtra("vehicleName", newVehicle.getNickname());
            mileage.putExtra("chosenVehicle", newVehicle);
            mileage.putExtra("displaySuccessMessage", true);
            context.startActivity(mileage);
        } else if (fromWhichActivity.equals("VehicleDropOff")) {
            Intent dropOff = new Intent(context, ActionBarTabs.class);
            // Specify which tab to move to
            dropOff.putExtra("tab", 3);
            dropOff.putExtra("vehicleName", newVehicle.getNickname());
            dropOff.putExtra("chosenVehicle", newVehicle);
            dropOff.putExtra("displaySuccessMessage", true);
            context.startActivity(dropOff);
        }
    }

    /**
     * "0" is the default meaning no value is stored. It requests a customer id when none is
     * stored, and sends the registration again when one is stored.
     */
    public void syncUserData() {
        SharedPreferences preferences = context.getSharedPreferences("UserData", 0);
        String regId = preferences.getString("regId", "0");
        String customerId = preferences.getString("customerId", "0");
        Log.d("CustId", preferences.getString("customerId", "empty"));

        // Go get the customerId
        if (customerId.equalsIgnoreCase("0")) {
            // The success event is recorded when the request is made, not when it completes.
            ServerRequester.requestCustomerId(context);
            AnalyticsTracker.trackEvent(context, "vehicle_migration",
                    "action_result", "success");
        }

        // A registration id is stored, send it again
        if (!regId.equals("0")) {
            ServerRequester.registerDevice(context);
        }
    }
}
