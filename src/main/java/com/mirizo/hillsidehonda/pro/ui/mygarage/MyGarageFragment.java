/*
 * Shows the user's saved vehicles as a list tab, or an empty-state add-vehicle area when there are
 * none. Vehicles are read from VehicleDatabase in onCreateView and again in onResume. The item
 * click, long click and add-vehicle listeners read the vehicles list, context and location dialog
 * fields, so those fields must be set before any listener fires. Every entry point for adding a
 * vehicle is allowed only with a valid preferred location or the default-location setting.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.data.xml.AppSettings;
import com.mirizo.hillsidehonda.pro.data.xml.BackgroundImages;
import com.mirizo.hillsidehonda.pro.logic.adapters.GarageListAdapter;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.PreferredLocationDialog;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;

import java.util.ArrayList;

public class MyGarageFragment extends Fragment {
	
	/**
	 * Listeners index this list by list position, so it must match the adapter's contents;
	 * onResume replaces it with a fresh load.
	 */
	ArrayList vehicles;
	Context context;
	ListView garageList;
	PreferredLocationDialog locationHelper;
	RelativeLayout emptyAddVehicleLayout;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Nothing to inflate into without a container
		if (container == null) {
			return null;
		}

		// Loaded here so that onActivityCreated, which runs after this, can choose between the
		// list and the empty state by its size.
		this.vehicles = loadVehicles();

		return inflater.inflate(R.layout.pro_my_garage_tab, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity, which the listeners also use for settings checks and analytics.
		context = getActivity();
		
		setHasOptionsMenu(true);

		// Set the screen background
		ImageView bg = (ImageView) getView().findViewById(R.id.proMyGarageBg);
		bg.setImageBitmap(BackgroundImages
				.getCustomBackgroundBitmap(getActivity()));

		// Set up the list view
		this.garageList = (ListView) getView().findViewById(
				R.id.myGarageListView);

		// Set up empty my garage
		this.emptyAddVehicleLayout = (RelativeLayout) getView().findViewById(
				R.id.proMyGarageTabEmptyAddVehicle);

		this.locationHelper = new PreferredLocationDialog(context);

		// With no vehicles, only the empty-state tap target gets a listener; the list stays hidden
		// and has no adapter.
		if (vehicles.size() == 0) {
			garageList.setVisibility(View.GONE);
			emptyAddVehicleLayout.setOnClickListener(new AddVehicleClickListener(this));
		} else {

			// Get the empty state views
			TextView emptyNoVehicles = (TextView) getView().findViewById(
					R.id.proMyGarageEmptyNoVehiclesTextView);
			TextView emptyFluffText = (TextView) getView().findViewById(
					R.id.proMyGarageEmptyFluffTextView);

			// Set the visibility of the empty state
			emptyNoVehicles.setVisibility(View.GONE);
			emptyFluffText.setVisibility(View.GONE);
			emptyAddVehicleLayout.setVisibility(View.GONE);

			// Populate the list view
			garageList
					.setAdapter(new GarageListAdapter(
							getActivity(), vehicles));
			garageList.invalidate();

			// Set up the click state for the list view
			garageList.setClickable(true);
			garageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			garageList.setOnItemClickListener(new VehicleItemClickListener(this));
			garageList.setOnItemLongClickListener(
					new VehicleItemLongClickListener(this));

		}

	}

	@Override
	public void onResume() {
		// Refresh the list
        this.vehicles = loadVehicles();
        ArrayList arraylist;
        arraylist = vehicles;
        // The list is rebound only when the reload returns vehicles; on an empty result the
        // previous adapter stays.
        if (arraylist != null && arraylist.size() > 0) {
            ListAdapter adapter = new GarageListAdapter(getActivity(),
                    vehicles);
            garageList.setAdapter(adapter);
            garageList.invalidate();
        }

		// Track this screen
		AnalyticsTracker.trackScreenView(context, "My Garage");		
		super.onResume();
	}

	/**
	 * Load up the user's vehicle list from the database
	 */
	private ArrayList loadVehicles() {
        // Opens the database and returns every stored vehicle; the cast assumes getAllVehicles
        // returns an ArrayList.
        VehicleDatabase dataSource = new VehicleDatabase(getActivity());
        dataSource.open();

        return (ArrayList) dataSource.getAllVehicles();

	}
	
	final void startAddVehicle() {
        // Passes the activity and the string "myGarage" to AlertHelper's add-vehicle opener.
        AlertHelper.openAddVehicle(getActivity(), "myGarage");		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
		inflater.inflate(R.menu.my_garage_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Only the add-vehicle item is handled; it repeats AddVehicleClickListener's location
        // check, with a title-bar analytics label.
        switch (item.getItemId()) {
        case R.id.menu_add_vehicle:
            if (locationHelper.isLocationValid()
                    || AppSettings.isDefaultLocation(context)) {

                AnalyticsTracker.trackEvent(
                        context,
                        "my_garage_list",
                        "button_press",
                        "add_customer_vehicle/button_location=title_bar");
                startAddVehicle();
            } else
                locationHelper.showLocationDialog();
            break;
        }
        // Returns true for every item, including unhandled ones, so each selection counts as
        // consumed.
        return true;
    }
	

}
