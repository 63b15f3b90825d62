/*
 * Shows a vehicle's description and its option list in two web views. The vehicle arrives as a
 * parcelable extra and the action bar title as a string extra. An empty description is replaced by
 * a fixed message, and an empty options string hides the options view and its header. Up finishes
 * the activity.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.Inventory;

public class InventoryMoreDetailsActivity extends AppCompatActivity {

	Inventory vehicle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AnalyticsTracker.trackScreenView(this, "Inventory More Details");

		Intent callingIntent = this.getIntent();
		// The extra must be present, because vehicle is dereferenced below without a check.
		vehicle = (Inventory) callingIntent
				.getParcelableExtra("nChosenVehicle");
		this.setContentView(R.layout.pro_inventory_more_details);
		
		ActionBarHelper.setup(this, true, 
				getIntent().getStringExtra("actionBarTitle"));

		// Setup web view to show inventory description
		WebView detailsWebView = (WebView) findViewById(R.id.inventoryMoreDetailsDescriptionWebView);
		// Comparing against "" ignoring case is just an emptiness test. Description and options
		// must be non-null.
		if (vehicle.description.equalsIgnoreCase("")) {
			detailsWebView.loadDataWithBaseURL(null, "No Details Available.",
					"text/html", "UTF-8", null);
		} else {
			detailsWebView.loadDataWithBaseURL(null, vehicle.description, "text/html",
					"UTF-8", null);
		}

		// Setup web view to show options (if there are any)
		WebView optionsWebView = (WebView) findViewById(R.id.inventoryMoreDetailsOptionsWebView);
		if (vehicle.options.equalsIgnoreCase("")) {
			TextView optionsHeader = (TextView) findViewById(R.id.inventoryMoreDetailsOptionsHeader);
			optionsWebView.setVisibility(View.GONE);
			optionsHeader.setVisibility(View.GONE);
			
		} else {
			// Each comma closes one list item and opens the next. For example, "ABS,Heated seats"
			// becomes <ul><li>ABS</li><li>Heated seats</li></ul>. A comma inside an option's text
			// also splits it.
			String optionString = vehicle.options.replaceAll(
					",", "</li><li>");
			optionString = "<ul><li>" + optionString + "</li></ul>";
			optionsWebView.loadDataWithBaseURL(null, optionString, "text/html",
					"UTF-8", null);
		}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
