/*
 * Shows a grid of thumbnail photos for the vehicle passed as a parcelable extra. The
 * comma-separated photosThumb string is split into imageUrls. The grid's adapter and click
 * listener both get this activity, which holds imageUrls and the screen density in package-visible
 * fields. Up opens the tab host on tab 1.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.GridView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.Inventory;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;

public class InventoryThumbGridActivity extends AppCompatActivity{

	
	Context context;
	String[] imageUrls;
	Inventory vehicle;
	float density;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	
		setContentView(R.layout.pro_inventory_thumb_grid_activity);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		density = metrics.density;
		
		AnalyticsTracker.trackScreenView(this, "Inventory Image Grid");
		
		ActionBarHelper.setup(this, true, getIntent().getStringExtra("makeModel"));
		
		vehicle = (Inventory) getIntent().getParcelableExtra("nChosenVehicle");

		// "[,]" is a regex matching a single comma, so "a.jpg,b.jpg" gives two entries. An empty
		// string gives one empty entry, and trailing empty entries are dropped.
		imageUrls = vehicle.photosThumb.split("[,]");
		
		
		GridView gridview = (GridView) findViewById(R.id.inventoryThumbGridView);
		gridview.setAdapter(new ThumbGridAdapter(this, this));

		gridview.setOnItemClickListener(new ThumbGridClickListener(this));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up navigation starts ActionBarTabs on tab 1 rather than finishing this activity.
			Intent intent = new Intent(this, ActionBarTabs.class);
			intent.putExtra("tab", 1);
			startActivityForResult(intent, 0);
		}
		return super.onOptionsItemSelected(item);
	}
	
}
