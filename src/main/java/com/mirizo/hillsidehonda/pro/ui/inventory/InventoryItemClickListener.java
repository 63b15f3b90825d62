/*
 * Opens the detail pager when a vehicle row in the inventory list is tapped. It stores the tapped
 * position in a static field of the list activity and records an analytics event. In favorites
 * mode it first saves the activity's current list as favorites. The pager is then started for a
 * result and gets the item count and position as extras.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.pro.data.inventory.InventoryLoader;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.Inventory;

final class InventoryItemClickListener implements AdapterView.OnItemClickListener
{
	final InventoryListViewActivity activity;

	InventoryItemClickListener(final InventoryListViewActivity inventoryListViewActivity)
	{
		this.activity = inventoryListViewActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// noinspection ConstantConditions
		if (position < this.activity.inventoryItems.size())
		{
			// Positions at or past the list size are ignored, so a tap there does nothing.
			final Inventory inventory = this.activity.inventoryAdapter.getInventory(position);

			// The tapped position is kept in a static field, shared by every instance of the
			// activity, before the pager starts.
			InventoryListViewActivity.instanceCount = position;
			InventoryListViewActivity.clearActiveFlag(this.activity);

			if (this.activity.newOrUsed.equals("favorites"))
			{
				InventoryLoader.saveFavorites(this.activity.inventoryItems);

				// The label joins the record's fields. For example stock S1, VIN V1, year 2015,
				// make M and model X give "vehicle/stock_no=S1/vin_noV1/year=2015/make=M/model=X".
				AnalyticsTracker.trackEvent(this.activity.context, "inventory_favorite_list", "button_press",
						"vehicle/stock_no=" + inventory.stock +
								"/vin_no" + inventory.vin +
								"/year=" + inventory.year +
								"/make=" + inventory.make +
								"/model=" + inventory.model);
			}
			else
			{
				AnalyticsTracker.trackEvent(this.activity.context, "inventory_list", "button_press",
						"vehicle/stock_no=" + inventory.stock +
								"/vin_no" + inventory.vin +
								"/year=" + inventory.year +
								"/make=" + inventory.make +
								"/model=" + inventory.model);
			}

			Intent intent = new Intent(this.activity, InventoryFragmentStatePager.class);
			// The pager is given only a count and a position, so it must find the same list on its
			// own for the position to match.
			intent.putExtra("numOfVehicles", this.activity.inventoryItems.size());
			// Set position of item in listview
			intent.putExtra("position", position);

			// Start FragmentStatePager
			this.activity.startActivityForResult(intent, 0);
		}
	}
}
