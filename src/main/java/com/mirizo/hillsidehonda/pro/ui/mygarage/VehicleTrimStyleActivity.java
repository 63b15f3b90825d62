/*
 * Lists the distinct trim names decoded for a vehicle and records the user's choice. onCreate
 * groups the parallel "trim" and "aCode" string-array extras into StringCollector rows keyed by
 * trim name, and buildTrimNames turns those rows into the adapter's labels.
 * TrimStyleItemClickListener handles taps. onStyleChosen then either forwards the choice to
 * VehicleAddEditView for a VIN-decoded vehicle, or writes it into the stored vehicle and opens the
 * screen named by fromWhatActivity. The row comes from selectedIndex and the A-code from the
 * itemIndex argument.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.ServerRequester;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import java.util.ArrayList;
import java.util.List;

/*	
 * This activity is the "Choose Trim" page, used when several trims match
 * the vehicle. This activity lets you choose which trim package of your
 * vehicle is correct before moving on to the next screen.
 */
public class VehicleTrimStyleActivity extends AppCompatActivity {
	/**
	 * Holds StringCollector rows in order of first appearance; a row's index matches the list
	 * position shown.
	 */
	List trimList;
	String[] trimNames;
	String[] aCodes;
	/**
	 * Holds each trimList row's name at the same index; these are the strings the adapter
	 * displays.
	 */
	String[] styleNames;
	ListView listView;
	ArrayAdapter adapter;
	TextView yearText;
	TextView modelText;
	TextView makeText;
	TextView trimLabel;
	TextView trimText;
	boolean trimSelected;
	int selectedIndex;
	ActionBar actionBar;
	String fromWhatActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_vehicle_trim_style_activity);

    //Set up action bar
		actionBar = ActionBarHelper.setupActionBar(this, false, getString(R.string.please_choose_your_trim));

    //Get UI elements
		listView = (ListView)findViewById(R.id.proVehicleTrimStyleActivityListView);
		yearText = (TextView)findViewById(R.id.proVehicleTrimStyleActivityYearText);
		makeText = (TextView)findViewById(R.id.proVehicleTrimStyleActivityMakeText);
		modelText = (TextView)findViewById(R.id.proVehicleTrimStyleActivityModelText);
		trimText = (TextView)findViewById(R.id.proVehicleTrimStyleActivityTrimText);
		trimLabel = (TextView)findViewById(R.id.proVehicleTrimStyleActivityTrimLabel);
		trimText.setVisibility(View.INVISIBLE);
		trimLabel.setVisibility(View.INVISIBLE);

    //Set text boxes from the passed year, make and model
		yearText.setText(this.getIntent().getStringExtra("year"));
		makeText.setText(this.getIntent().getStringExtra("make"));
		modelText.setText(this.getIntent().getStringExtra("model"));
        
		trimSelected = false;
		// The "trim" extra must be present, or trimNames.length throws. "aCode" must be at least
		// as long, because aCodes[i] is read for every trim.
		trimNames = this.getIntent().getStringArrayExtra("trim");
		aCodes = this.getIntent().getStringArrayExtra("aCode");
		fromWhatActivity = this.getIntent().getStringExtra("fromWhatActivity");
		trimList = new ArrayList();

		// Names match case-insensitively, and a row keeps the spelling of its first occurrence.
		// Trims ["LX","EX","lx"] with codes ["A1","A2","A3"] give two rows: LX holding A1 and A3,
		// and EX holding A2.
		for(int i =0; i < trimNames.length; i++){
			boolean trimFound = false;

			// The !trimFound condition ends the search at the first matching row.
			for(int n = 0; n < trimList.size() && !trimFound; n++) {
				if(trimNames[i].equalsIgnoreCase(((StringCollector)trimList.get(n)).getName())) {
					((StringCollector)trimList.get(n)).addItem(aCodes[i]);
					trimFound = true;
				}
			}
			if(!trimFound) {
				StringCollector tempCollection = new StringCollector(trimNames[i]);
				tempCollection.addItem(aCodes[i]);
				trimList.add(tempCollection);
			}
		}
		buildTrimNames();

    //Fill out the list and add the listener for when something is clicked
		adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, styleNames);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new TrimStyleItemClickListener(this));
	}
	
	private void buildTrimNames() {
		styleNames = new String[trimList.size()];
		for (int i = 0; i < trimList.size(); i++){
			styleNames[i] = ((StringCollector)trimList.get(i)).getName();
		}
	}

	// Stores or passes on the chosen trim and A-code, then opens the next screen
	static void onStyleChosen(VehicleTrimStyleActivity activity, int itemIndex) {
		Log.d("TEST", "fromWhatActivity = " + activity.fromWhatActivity);
		String chosenVehicleName = activity.getIntent().getStringExtra("chosenVehicleName");
		// "fromVin" is the marker VehicleInputVinActivity sets. Any other value is treated as a
		// stored vehicle's nickname, and a missing extra throws here.
		if(chosenVehicleName.equals("fromVin")) {
			Intent intent = new Intent(activity, VehicleAddEditView.class);
			intent.putExtra("fromWhatActivity", activity.getIntent().getStringExtra("fromWhatActivity"));
			intent.putExtra("typeOfMessage", activity.getIntent().getStringExtra("typeOfMessage"));
			intent.putExtra("chosenVehicleName", "fromVin");
			intent.putExtra("vin", activity.getIntent().getStringExtra("vin"));
			intent.putExtra("year", activity.getIntent().getStringExtra("year"));
			intent.putExtra("make", activity.getIntent().getStringExtra("make"));
			intent.putExtra("model", activity.getIntent().getStringExtra("model"));
			// The trim name comes from row selectedIndex, and the A-code from that row's entry at
			// itemIndex.
			intent.putExtra("trim", ((StringCollector)activity.trimList.get(activity.selectedIndex)).getName());
			intent.putExtra("aCode", ((StringCollector)activity.trimList.get(activity.selectedIndex)).getItem(itemIndex));
			activity.startActivity(intent);
			return;
		}
		// Callers other than these four go to the tabs host without saving anything. A null
		// fromWhatActivity throws at this comparison.
		if(!activity.fromWhatActivity.equalsIgnoreCase("myGarage") && !activity.fromWhatActivity.equals("VehicleAddEditView")
				&& !activity.fromWhatActivity.equals("VehicleMileageActivity") && !activity.fromWhatActivity.equals("service_guide")) {
			Intent intent = new Intent(activity, ActionBarTabs.class);
			intent.putExtra("tab", 3);
			activity.startActivity(intent);
			return;
		}
		VehicleDatabase database = new VehicleDatabase(activity);
		database.open();
		Vehicle vehicle = database.getVehicle(chosenVehicleName);
		// The A-code, trim, year, make and model are set on the loaded vehicle, then written
		// column by column. updateStyle writes the getWarrantyExpiry value unchanged, since
		// nothing here sets it.
		vehicle.setOwnerEmail(((StringCollector)activity.trimList.get(activity.selectedIndex)).getItem(itemIndex));
		vehicle.setWarrantyMiles(((StringCollector)activity.trimList.get(activity.selectedIndex)).getName());
		vehicle.setDriveType(activity.getIntent().getStringExtra("year"));
		vehicle.setFuelType(activity.getIntent().getStringExtra("make"));
		vehicle.setDealerCode(activity.getIntent().getStringExtra("model"));
		Log.d("TEST", "Setting the Acode in the db");
		database.updateACode(vehicle);
		// Reads the vehicle back from the database only to log the stored A-code.
		Log.d("TEST", "Acode from db is: " + database.getVehicle(chosenVehicleName).getOwnerEmail());
		database.updateYear(vehicle, vehicle.getDriveType());
		database.updateMake(vehicle, vehicle.getFuelType());
		database.updateModel(vehicle, vehicle.getDealerCode());
		database.updateTrim(vehicle, vehicle.getWarrantyMiles());
		database.updateStyle(vehicle, vehicle.getWarrantyExpiry());
		Intent intent;
		if(activity.fromWhatActivity.equals("VehicleMileageActivity")) {
			intent = new Intent(activity, VehicleMileageActivity.class);
			intent.putExtra("chosenVehicle", vehicle);
			intent.putExtra("vehicleName", vehicle.getNickname());
		} else if(activity.fromWhatActivity.equals("VehicleAddEditView")) {
			intent = new Intent(activity, VehicleAddEditView.class);
			intent.putExtra("chosenVehicleName", vehicle.getNickname());
		} else {
			// For "myGarage", which passed the check above, the data is already saved and the
			// method returns here without opening a screen.
			if(!activity.fromWhatActivity.equals("service_guide")) {
				return;
			}
			intent = new Intent(activity, ScheduleServiceGuideStep1.class);
			intent.putExtra("vehicleName", vehicle.getNickname());
			intent.putExtra("displaySuccessMessage", activity.getIntent().getBooleanExtra("displaySuccessMessage", false));
			ServerRequester syncHelper = new ServerRequester(activity);
			// The vehicle is sent to the server only when a user id is stored; otherwise the
			// change stays local.
			if(!UserPrefs.getUserId(activity).equalsIgnoreCase("")) {
				syncHelper.sendVehicle(vehicle, activity);
			}
		}
		activity.startActivity(intent);
	}
}
