/*
 * Takes a VIN, typed in or passed from the scanner, and routes the decoded vehicle data to the
 * next screen. onCreate reads the launch extras, fills in the input and hands the field to
 * VinSubmitClickListener. The static helpers take the activity as a parameter and read its fields.
 * They build the decoder and inventory URLs, pick an analytics category, and open the add/edit
 * screen, the trim chooser, the migration path or a not-found alert. The fields originalActivity,
 * fromWhatActivity, vehicle and fromMigration are set in onCreate, and the helpers depend on them.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.VehicleMigration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * This activity is pretty self explanatory, its a simple vehicle entry
 * via VIN. You can either type it in yourself or scan the barcode in. 
 * It kicks you off to the VehicleAddEditView or VehicleTrimStyleActivity activity.
 *
 */
public class VehicleInputVinActivity extends AppCompatActivity {
	EditText vinInput;
	Button vinButton;
	RelativeLayout progressBar;
	ArrayList decodedVehicles = new ArrayList();
	/**
	 * Set when the object is constructed, so it always refers to this activity; the helpers use it
	 * as the Context for intents and alerts.
	 */
	Context context = this;
	Button rescanButton;
	TextView instructions;
	String fromWhatActivity;
	String originalActivity;
	String vin;
	Vehicle vehicle;
	boolean fromMigration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_vehicle_input_vin_activity);

		getWindow().setBackgroundDrawable(null);

		AnalyticsTracker.trackScreenView(this, "VIN Vehicle Entry");

		ActionBarHelper.setupActionBar(this, false, getString(R.string.enter_your_vin));

		vinInput = (EditText)findViewById(R.id.proVehicleVinActivityInput);
		vinButton = (Button)findViewById(R.id.proVehicleVinActivityButton);
		rescanButton = (Button)findViewById(R.id.proVehicleVinRescanButton);
		progressBar = (RelativeLayout)findViewById(R.id.proVehicleVinActivityLoadingImage);
        instructions = (TextView)findViewById(R.id.proVehicleVinActivityInstructions);

		fromWhatActivity = this.getIntent().getStringExtra("fromWhatActivity");
		originalActivity = this.getIntent().getStringExtra("originalActivity");
		fromMigration = getIntent().getBooleanExtra("fromMigration", false);

		// Missing extras become empty strings, so the equalsIgnoreCase calls below and in
		// getAnalyticsCategory cannot throw on null.
		if(originalActivity == null)
			originalActivity = "";
		if(fromWhatActivity == null)
			fromWhatActivity = "";
		
		// The inventory branch is an else-if, so a scanned VIN keeps the "verify" instructions
		// even when the screen was launched from inventory.
		if(fromWhatActivity.equalsIgnoreCase("vinReader")){
			vin = this.getIntent().getStringExtra("vin");
			vinInput.setText(vin);
			rescanButton.setVisibility(View.VISIBLE);
			rescanButton.setOnClickListener(new VinCameraClickListener(this));
            instructions.setText(R.string.please_verify_the_vin_below_is_correct_);
		}else if(originalActivity.equalsIgnoreCase("inventory") || fromWhatActivity.equalsIgnoreCase("inventory")) {
            instructions.setText(R.string.please_enter_the_vin_vehicle_identification_number_found);
        }
		// This runs after the scanner branch, so during migration it overwrites any scanned VIN
		// with the passed vehicle's getEngine value. A "vehicle" parcelable extra is required
		// here, or getEngine is called on null.
		if(fromMigration) {
			vehicle = getIntent().getParcelableExtra("vehicle");
			vinInput.setText(vehicle.getEngine());
		}

		vinButton.setOnClickListener(new VinSubmitClickListener(this, vinInput));
	}
	
	/**
	 * getTrims, getStyles and getACodes each produce arrays parallel to the list, so index i in
	 * all three comes from the same decoded vehicle. VehicleTrimStyleActivity pairs trims with
	 * A-codes by that index. An empty list gives empty arrays.
	 */
	private static String[] getTrims(ArrayList vehicles) {
		String[] trims = new String[vehicles.size()];
		for(int i = 0; vehicles.size() > i; i++) {
			Vehicle temp = (Vehicle) vehicles.get(i);
			trims[i] = temp.getWarrantyMiles();
		}
		return trims;
	}
	
	static String[] getStyles(ArrayList vehicles) {
		String[] styles = new String[vehicles.size()];
		for(int i = 0; vehicles.size() > i; i++) {
			Vehicle temp = (Vehicle) vehicles.get(i);
			styles[i] = temp.getWarrantyExpiry();
		}
		return styles;
	}
	
	static String[] getACodes(ArrayList vehicles) {
		String[] aCodes = new String[vehicles.size()];
		for(int i = 0; vehicles.size() > i; i++) {
			Vehicle temp = (Vehicle) vehicles.get(i);
			aCodes[i] = temp.getOwnerEmail();
		}
		return aCodes;
	}

	// Encodes a value for use as a URL query parameter
	private static String encodeParam(String value) {
		// String.valueOf turns a null VIN into the text "null" before encoding, and a space
		// becomes "+". UTF-8 is always supported, so the catch branch returns the raw text.
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	// Builds the VIN decoder request URL
	static String buildVinDecodeUrl(VehicleInputVinActivity activity, String vin) {
		// Only the VIN is URL-encoded; the resource strings are appended as they are.
		return activity.getString(R.string.appcenter) + "/api/vin_decoder?api_key="
				+ activity.getString(R.string.api_key) + "&bundle_id=" + activity.getString(R.string.bundle_id)
				+ "&vin=" + encodeParam(vin);
	}

	// Builds the inventory lookup URL for the given VIN
	static String buildInventoryUrl(VehicleInputVinActivity activity, String vin) {
		String baseUrl = activity.getString(R.string.appcenter) + "/api/inventory_items.xml?api_key="
				+ activity.getString(R.string.api_key) + "&bundle_id=" + activity.getString(R.string.bundle_id);
		// The ids are joined with commas, so ["12", "34"] becomes "12,34".
		ArrayList inventoryIds = (ArrayList) DealerData.getDealerUrls(activity);
		String ids = "";
		for(int i = 0; i < inventoryIds.size(); i++) {
			if(i > 0) {
				ids = ids + ",";
			}
			ids = ids + (String) inventoryIds.get(i);
		}
		// The inventory_id parameter is left out only when the joined text is exactly "0", that
		// is, a single id "0". An empty list still adds "&inventory_id=" with no value.
		String params = (!ids.equals("0") ? "&inventory_id=" + ids : "") + "&vin=" + encodeParam(vin);
		String query = baseUrl + params;
		// Only the parameters are logged; the base URL carries the API key
		Log.d("TEST", "This is the query : ".concat(String.valueOf(params)));
		return query;
	}

	static String getAnalyticsCategory(VehicleInputVinActivity activity) {
		// Only originalActivity decides the category; the default empty string falls through to
		// the my-garage category.
		if(activity.originalActivity.equalsIgnoreCase("inventory")) {
			return "inventory_vin_processing";
		}
		return "my_garage_vin_processing";
	}

	// Opens the add/edit screen for the first decoded vehicle
	static void openVehicleAddEdit(VehicleInputVinActivity activity, ArrayList vehicles) {
		// The list must be non-empty; get(0) throws on an empty list. The raw fromWhatActivity
		// extra is forwarded, which may be null, not the normalized field.
		Vehicle decoded = (Vehicle) vehicles.get(0);
		Intent intent = new Intent(activity.context, VehicleAddEditView.class);
		intent.putExtra("fromWhatActivity", activity.getIntent().getStringExtra("fromWhatActivity"));
		intent.putExtra("typeOfMessage", activity.getIntent().getStringExtra("typeOfMessage"));
		intent.putExtra("chosenVehicleName", "fromVin");
		intent.putExtra("vin", activity.vin);
		intent.putExtra("year", decoded.getDriveType());
		intent.putExtra("make", decoded.getFuelType());
		intent.putExtra("model", decoded.getDealerCode());
		intent.putExtra("trim", decoded.getWarrantyMiles());
		intent.putExtra("style", decoded.getWarrantyExpiry());
		intent.putExtra("aCode", decoded.getOwnerEmail());
		intent.putExtra("modelId", decoded.getPurchaseDate());
		activity.startActivity(intent);
	}

	static void openMigration(VehicleInputVinActivity activity, ArrayList vehicles) {
		Vehicle decoded = (Vehicle) vehicles.get(0);
		// Finishing afterwards removes this screen from the back stack once VehicleMigration has
		// taken the stored vehicle and the first decoded vehicle.
		VehicleMigration.migrateVehicle(activity.context, activity.vehicle, decoded, activity.fromWhatActivity);
		activity.finish();
	}

	static void showVinNotFound(VehicleInputVinActivity activity) {
		AlertHelper.showAlert(activity.context, activity.getString(R.string.couldn_t_find_vin),
				activity.getString(R.string.this_vin_could_not_be_found_in_the_database_please_confirm_vin_is_correctly_entered_));
	}

	// Lets the user choose between the trims decoded for the VIN
	static void openTrimStyleSelection(VehicleInputVinActivity activity, ArrayList vehicles) {
		// Year, make, model and modelId come from the first entry, but trim, style and aCode go as
		// whole arrays so the next screen can list every decoded option.
		Vehicle decoded = (Vehicle) vehicles.get(0);
		Intent intent = new Intent(activity.context, VehicleTrimStyleActivity.class);
		intent.putExtra("fromWhatActivity", activity.getIntent().getStringExtra("fromWhatActivity"));
		// The migration extras are re-read from the intent rather than from the fields, so the
		// vehicle forwarded is the one this screen was launched with.
		if(activity.getIntent().getBooleanExtra("fromMigration", false)) {
			intent.putExtra("fromMigration", activity.getIntent().getBooleanExtra("fromMigration", false));
			intent.putExtra("vehicle", (Parcelable) activity.getIntent().getParcelableExtra("vehicle"));
		}
		intent.putExtra("typeOfMessage", activity.getIntent().getStringExtra("typeOfMessage"));
		intent.putExtra("chosenVehicleName", "fromVin");
		intent.putExtra("vin", activity.vin);
		intent.putExtra("year", decoded.getDriveType());
		intent.putExtra("make", decoded.getFuelType());
		intent.putExtra("model", decoded.getDealerCode());
		intent.putExtra("trim", getTrims(vehicles));
		intent.putExtra("style", getStyles(vehicles));
		intent.putExtra("aCode", getACodes(vehicles));
		intent.putExtra("modelId", decoded.getPurchaseDate());
		activity.startActivity(intent);
	}
}
