/*
 * Turns the action bar's sort dropdown into a sort key. Positions 0 to 9 each set the activity's
 * sortOrder to a "field_DIRECTION" string, report it and reload the inventory. Any other position
 * is left unhandled. The dropdown entries must stay in this order, because only the index is
 * checked and never the item id.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.support.v7.app.ActionBar;

final class SortOptionListener implements ActionBar.OnNavigationListener
{
	final InventoryListViewActivity activity;

	/**
	 * The activity is held so each choice can write its sortOrder and start the reload.
	 */
	SortOptionListener(final InventoryListViewActivity inventoryListViewActivity) { this.activity = inventoryListViewActivity;}

	@Override
	public final boolean onNavigationItemSelected(int itemPosition, long itemId)
	{
		// Year Descending
		if (itemPosition == 0)
		{
			// For example, position 0 gives "year_DESC". The pairs alternate direction: year,
			// mileage and price list descending first, while make and model list ascending first.
			this.activity.sortOrder = "year_DESC";
			// Every branch reports the sort order before reloading, which starts again from the
			// first page.
			InventoryListViewActivity.trackSortOrder(this.activity);
			InventoryListViewActivity.reloadInventory(this.activity);
			return true;
		}
		// Year Ascending
		else if (itemPosition == 1)
		{
			this.activity.sortOrder = "year_ASC";
			InventoryListViewActivity.trackSortOrder(this.activity);
			InventoryListViewActivity.reloadInventory(this.activity);
			return true;
		}

		// Make Ascending
		else if (itemPosition == 2)
		{
			this.activity.sortOrder = "make_ASC";
			InventoryListViewActivity.trackSortOrder(this.activity);
			InventoryListViewActivity.reloadInventory(this.activity);
			return true;
		}
		// Make Descending
		else if (itemPosition == 3)
		{
			this.activity.sortOrder = "make_DESC";
			InventoryListViewActivity.trackSortOrder(this.activity);
			InventoryListViewActivity.reloadInventory(this.activity);
			return true;
		}

		// Model Ascending
		else if (itemPosition == 4)
		{
			this.activity.sortOrder = "model_ASC";
			InventoryListViewActivity.trackSortOrder(this.activity);
			InventoryListViewActivity.reloadInventory(this.activity);
			return true;
		}
		// Model Descending
		else if (itemPosition == 5)
		{
			this.activity.sortOrder = "model_DESC";
			InventoryListViewActivity.trackSortOrder(this.activity);
			InventoryListViewActivity.reloadInventory(this.activity);
			return true;
		}

		// Mileage Descending
		else if (itemPosition == 6)
		{
			this.activity.sortOrder = "mileage_DESC";
			InventoryListViewActivity.trackSortOrder(this.activity);
			InventoryListViewActivity.reloadInventory(this.activity);
			return true;
		}
		// Mileage Ascending
		else if (itemPosition == 7)
		{
			this.activity.sortOrder = "mileage_ASC";
			InventoryListViewActivity.trackSortOrder(this.activity);
			InventoryListViewActivity.reloadInventory(this.activity);
			return true;
		}

		// Price Descending
		else if (itemPosition == 8)
		{
			// The price choices use the key "sale-price", not "price", as the field part of the
			// string.
			this.activity.sortOrder = "sale-price_DESC";
			InventoryListViewActivity.trackSortOrder(this.activity);
			InventoryListViewActivity.reloadInventory(this.activity);
			return true;
		}
		// Price Ascending
		else if (itemPosition == 9)
		{
			this.activity.sortOrder = "sale-price_ASC";
			InventoryListViewActivity.trackSortOrder(this.activity);
			InventoryListViewActivity.reloadInventory(this.activity);
			return true;
		}

		// Returning false tells the action bar that no sort matched, so nothing is reloaded.
		return false;

	}
}
