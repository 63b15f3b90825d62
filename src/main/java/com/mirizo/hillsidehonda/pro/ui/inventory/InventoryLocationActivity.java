/*
 * Lists the names returned by DealerData.getLoggedDealerNames in a ListView through
 * LocationsAdapter. The list is read once in onCreate and copied into a String array for the
 * adapter.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.adapters.LocationsAdapter;

import java.util.List;

public class InventoryLocationActivity extends AppCompatActivity {

	ListView locationsList;
	LocationsAdapter locationsAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_inventory_locations);

		locationsList = (ListView) findViewById(R.id.inventoryLocationsList);

		List locationsArray = DealerData
				.getLoggedDealerNames(this);

		// The copy goes into a String array of exact size. Any element that is not a String would
		// make toArray throw.
		locationsAdapter = new LocationsAdapter(this, (String[]) locationsArray.toArray(
				new String[locationsArray.size()]));
		locationsList.setAdapter(locationsAdapter);
	}
}
