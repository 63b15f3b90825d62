/*
 * Lists inventory vehicles, either the stored favorites or pages fetched from the inventory API.
 * onCreate reads the launch extras and, in favorites mode, fills the list from FavoritesStore.
 * Otherwise it installs a sort dropdown whose listener is given this activity, and the static
 * reloadInventory and trackSortOrder helpers act on that activity. onScroll asks
 * DownloadInventoryTask for the next page when the visible end reaches the loaded page boundary,
 * and buildQueryUrl turns the current fields into the request. onResume rereads favorites and
 * falls back to new inventory when none are stored.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.FavoritesStore;
import com.mirizo.hillsidehonda.pro.logic.adapters.InventoryListAdapter;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.Inventory;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;

import java.util.ArrayList;

public class InventoryListViewActivity extends AppCompatActivity implements AbsListView.OnScrollListener {
	ListView listView;
	boolean isActive;
	/**
	 * Pages are numbered from 1. With a page size of 20, page n is expected to end at item n*20.
	 */
	int pageNumber = 1;
	int pageSize = 20;
	public static int instanceCount;
	String sortOrder;
	Context context;
	String queryUrl;
	String newOrUsed;
	FavoritesStore favoritesStore;
	int vehicleCount;
	String appendString = "";
	/**
	 * This is a raw list. Favorites mode replaces it with the store's list, while reloadInventory
	 * clears it in place.
	 */
	ArrayList inventoryItems = new ArrayList();
	RelativeLayout progressBarLayout;
	RelativeLayout noInventoryLayout;
	InventoryListAdapter inventoryAdapter;
	Inventory inventory = null;
	boolean isSearch;

	// Clears the active flag so no cleanup runs on destroy
	static boolean clearActiveFlag(InventoryListViewActivity activity) {
		activity.isActive = false;
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_inventory_list_view);
		context = this;
		
		AnalyticsTracker.trackScreenView(context, "Inventory List");
		
		// This default is sent as the sort parameter until the dropdown changes the field.
		sortOrder = "year_DESC";

		// Setup loading layout & content layout
		progressBarLayout = (RelativeLayout) findViewById(R.id.inventoryProgressBarLayout);
		// The progress layout shows and the list stays hidden until data arrives. Favorites mode
		// swaps them straight away.
		progressBarLayout.setVisibility(View.VISIBLE);
		noInventoryLayout = (RelativeLayout) findViewById(R.id.inventoryNoInventoryLayout);
		listView = (ListView) findViewById(R.id.inventorylistView);
		listView.setVisibility(View.GONE);

		// Get inventory type
		newOrUsed = getIntent().getStringExtra("newOrUsed");
		// appendString is null when the extra is absent, and buildQueryUrl checks for that case.
		appendString = getIntent().getStringExtra("appendString");
		vehicleCount = getIntent().getIntExtra("numOfVehicles", 0);
		isSearch = getIntent().getBooleanExtra("isSearch", false);

		favoritesStore = new FavoritesStore(this);
		inventoryItems.clear();

		// The launching intent must supply newOrUsed. The value "favorites" selects the stored
		// list instead of API pages.
		if (newOrUsed.equals("favorites")) {
			// Get stored favorites
			favoritesStore.open();
			inventoryItems = favoritesStore.getFavorites();
			inventoryAdapter = new InventoryListAdapter(this,
					inventoryItems);
			// The store is opened only around the single read and closed straight after.
			favoritesStore.close();
			listView.setAdapter(inventoryAdapter);
			listView.setVisibility(View.VISIBLE);
			progressBarLayout.setVisibility(View.GONE);
		}
		// Setup the action bar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("");
		// Only API-backed lists get the sort dropdown.
		if (!newOrUsed.equals("favorites")) {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			// The labels are listed in this order, so a position reported by the dropdown indexes
			// into this array.
			String[] sortTypes = new String[] {
					getString(R.string.year_new_to_old_),
					getString(R.string.year_old_to_new_),
					getString(R.string.make_a_z_),
					getString(R.string.make_z_a_),
					getString(R.string.model_a_z_),
					getString(R.string.model_z_a_),
					getString(R.string.miles_high_to_low_),
					getString(R.string.miles_low_to_high_),
					getString(R.string.price_high_to_low_),
					getString(R.string.price_low_to_high_) };
			ArrayAdapter sortAdapter = new ArrayAdapter(
					getApplicationContext(),
					R.layout.pro_inventory_sort_list_item_closed, sortTypes);
			sortAdapter
					.setDropDownViewResource(R.layout.pro_inventory_sort_list_item);
			actionBar.setListNavigationCallbacks(sortAdapter,
					new SortOptionListener(this));
		}
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new InventoryItemClickListener(this));
	}

	/**
	 * Builds the request from the base endpoint plus, in order: inventory ids, new_used unless the
	 * mode is "all", the raw appendString, then page and sort. The result is also kept in
	 * queryUrl. For example, locations ["3","5"], mode "used", page 2 and sort "year_DESC" give
	 * ...&inventory_id=3,5&new_used=used&page=2&sort=year_DESC.
	 */
	final String buildQueryUrl() {
		queryUrl = "";
		String url = getString(R.string.appcenter)
				+ "/api/inventory_items.xml" + "?"
				+ "api_key=" + getString(R.string.api_key) + "&"
				+ "bundle_id=" + getString(R.string.bundle_id);
		// Work out correct locations
		String locations = "";
		ArrayList locationsArray = null;
		// Locations come from the intent only for a non-search, non-favorites list. A missing
		// intent list becomes ["0"], and a single entry is used as it is.
		if (!isSearch && !newOrUsed.equals("favorites")) {
			locationsArray = this.getIntent().getStringArrayListExtra(
					"locationChosenArray");
			if (locationsArray == null) {
				locationsArray = new ArrayList();
				locationsArray.add("0");
			}
			if (locationsArray.size() > 1) {
				for (int i = 0; i < locationsArray.size(); i++) {
					if (i > 0) {
						locations = locations + ",";
					}
					Log.d("TEST", "Location chosen is "
							+ locationsArray.get(i));
					locations = locations + locationsArray.get(i);
				}
			} else {
				locations = (String) locationsArray.get(0);
			}
		} else {
			locations = "0";
		}

		// Add locations to url
		if (!locations.equals("0")) {
			queryUrl = queryUrl + "&inventory_id=" + locations;
		}

		// If new or used is set add it to the query
		if (!newOrUsed.equals("all")) {
			queryUrl = queryUrl + "&" + "new_used=" + newOrUsed;
		}

		// If necessary add append string
		if (appendString != null) {
			// The string is inserted verbatim, so it must carry its own "&" separators.
			queryUrl = queryUrl + appendString;
		}

		// Add page number
		queryUrl = queryUrl + "&" + "page=" + pageNumber;

		// Add sort order
		queryUrl = queryUrl + "&" + "sort=" + sortOrder;

		queryUrl = url + queryUrl;
		// The api key is masked in the log
		Log.d("TEST", "This is the query : "
				+ queryUrl.replace(getString(R.string.api_key), "<api_key>"));
		return queryUrl;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Work out if we need to download more items.
		boolean fetchMoreOnScroll = false;
		boolean moreItems = false;

		// Only an exact match with the page boundary triggers a fetch. For example, on page 1 with
		// first visible item 12 and 8 rows visible, 12+8 = 20 = 1*20, so page 2 is fetched. After
		// the increment the boundary becomes 40, so the same scroll position will not fire again.
		if ((firstVisibleItem + visibleItemCount) == pageNumber * pageSize) {
			fetchMoreOnScroll = true;
		}

		// This stops fetching once the visible end passes the vehicle count given at launch.
		if ((firstVisibleItem + visibleItemCount) <= vehicleCount) {
			moreItems = true;
		}

		// Download more inventory once scrolled to end of list from 1st
		// position
		if (fetchMoreOnScroll && moreItems && !newOrUsed.equals("favorites")) {
			// The page is incremented before the URL is built, so the request asks for the next
			// page.
			pageNumber = pageNumber + 1;
			new DownloadInventoryTask(this, (byte) 0).execute(buildQueryUrl());
		} else {
			return;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected void onResume() {
		ActionBar actionBar = getSupportActionBar();
		// Favorites are reread on every resume, so the title count and the list follow the store's
		// current contents.
		if (newOrUsed.equals("favorites")) {
			favoritesStore.open();
			inventoryItems = favoritesStore.getFavorites();
			favoritesStore.close();

			if (inventoryItems.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				progressBarLayout.setVisibility(View.GONE);
				inventoryAdapter = new InventoryListAdapter(this,
						inventoryItems);
				actionBar.setTitle(getString(R.string.favorites) + " ("
						+ inventoryItems.size() + ")");
			} else {
				// No favorites have been stored so load the new inventory
				newOrUsed = "new";
				inventoryAdapter = new InventoryListAdapter(this,
						inventoryItems);
				new DownloadInventoryTask(this, (byte) 0).execute(buildQueryUrl());
				actionBar
						.setTitle(getString(R.string.no_favorites_selected));
				actionBar
						.setSubtitle(getString(R.string.browse_our_inventory_to_find_a_favorite_));
			}
			listView.setAdapter(inventoryAdapter);
		}
		// Set on every resume. onDestroy starts the cache clean only while this flag is true.
		isActive = true;
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (isActive) {
			new CacheCleanTask(this, (byte) 0).execute();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up navigation opens ActionBarTabs on tab 1 instead of finishing this activity.
			Intent intent = new Intent(this, ActionBarTabs.class);
			intent.putExtra("tab", 1);
			startActivityForResult(intent, 0);
		}
		return super.onOptionsItemSelected(item);
	}

	// Reports the chosen sort order
	static void trackSortOrder(InventoryListViewActivity activity) {
		// This sends the current sortOrder field, so a caller must update the field before
		// calling.
		AnalyticsTracker.trackEvent(activity.context, "inventory_list", "button_press",
				"sort/order=" + activity.sortOrder);
	}

	// Restarts loading from the first page
	static void reloadInventory(InventoryListViewActivity activity) {
		// Resets paging to page 1 and empties the shared list. For favorites nothing is
		// downloaded. For other lists a new adapter is attached after the first-page download
		// starts.
		activity.pageNumber = 1;
		activity.inventoryItems.clear();
		if (!activity.newOrUsed.equals("favorites")) {
			activity.inventoryAdapter = new InventoryListAdapter(activity,
					activity.inventoryItems);
			new DownloadInventoryTask(activity, (byte) 0).execute(activity.buildQueryUrl());
			activity.listView.setAdapter(activity.inventoryAdapter);
		}
	}

}
