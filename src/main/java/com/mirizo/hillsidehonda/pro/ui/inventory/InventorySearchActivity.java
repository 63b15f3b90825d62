/*
 * Drives a step-by-step inventory search whose state lives in an InventorySearchData parcel taken
 * from the intent. Each step replaces the content frame with SearchResultsFragment, or with
 * PriceFilterFragment at the PRICE level. A custom action bar view wires the search and next
 * buttons to listeners that are given this activity. showNextStep advances the level or, at the
 * last level, starts a result count check, and executeSearch runs the query task. On back, the
 * current search data goes back to the caller.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.InventorySearchData;
import com.mirizo.hillsidehonda.pro.logic.SearchField;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;

public class InventorySearchActivity extends AppCompatActivity {

	public InventorySearchData searchData;
	Context context;
	FrameLayout contentFrame;
	RelativeLayout loadingLayout;
	Dealer dealer;
	InventorySearchActivity activity = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.pro_inventory_search);
		
		getWindow().setBackgroundDrawable(null);

		context = this;
		
		dealer = DealerData.getStoredDealer(context);
		
		AnalyticsTracker.trackScreenView(this, "Inventory Search Options");

		searchData = this.getIntent().getParcelableExtra("searchData");
		// A Context cannot travel inside a parcel, so it is attached after the data is unparceled.
		searchData.setContext(context);
	
		// The first fragment follows the level carried in the data, so a search that arrives at
		// the PRICE level opens the price filter straight away.
		if (searchData.getSearchLevel() != SearchField.PRICE) {
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.inventory_search_content_frame, new SearchResultsFragment()).commit();
		} else {
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.inventory_search_content_frame, new PriceFilterFragment()).commit();
		}
		
		contentFrame = (FrameLayout) findViewById(R.id.inventory_search_content_frame);
		loadingLayout = (RelativeLayout) findViewById(R.id.proInventorySearchLoadingLayout);
		// Inflating with the action bar's themed context gives the custom view the action bar's
		// styling.
		LayoutInflater inflater = (LayoutInflater) getSupportActionBar().getThemedContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.actionbar_custom_view_search_next, null);
		view.findViewById(R.id.actionbar_search).setOnClickListener(
				new SearchButtonListener(this));
		
		view.findViewById(R.id.actionbar_next).setOnClickListener(
				new NextButtonListener(this));

		ActionBar actionBar = getSupportActionBar();
		// The mask covers custom, title and home. Only custom is set, so the title and the home
		// icon are turned off.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE
						| ActionBar.DISPLAY_SHOW_HOME);
		actionBar.setCustomView(view,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
						ActionBar.LayoutParams.MATCH_PARENT));

	}

	@Override
	public void onResume() {
		Log.d("TEST", "Actvity Search Step: " + searchData.getSearchLevel().name());
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		// The data is returned with RESULT_OK before super finishes the activity, so the caller
		// receives the level reached and any changes made.
		returnIntent.putExtra("searchData", searchData);
		setResult(RESULT_OK, returnIntent);
		super.onBackPressed();
	}
	
	public final void setLoadingVisible(boolean setVisible) {
		if (setVisible) {
			// Toggles the loading overlay between visible and gone, never invisible, so when
			// hidden it takes no layout space.
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	public final void showNextStep() {
		// The level is advanced and the search marked as performed before the fragment for the new
		// level is chosen.
		if (!searchData.isLastLevel()) {
			searchData.advanceLevel();
			searchData.setSearchPerformed(true);
			
			if (searchData.getSearchLevel() != SearchField.PRICE) {
				getSupportFragmentManager().beginTransaction()
				.replace(R.id.inventory_search_content_frame, new SearchResultsFragment()).commit();
			} else {
				getSupportFragmentManager().beginTransaction()
				.replace(R.id.inventory_search_content_frame, new PriceFilterFragment()).commit();
			}
			
		} else {
			// Last level reached: check the result count before searching
			new ResultCountCheckTask(this).execute();
		}
	}
	
	public final void executeSearch() {
		// The activity itself is passed as the task's first parameter, together with the built
		// query string.
		new SearchExecuteTask(this).execute(this, searchData.buildQueryString(true));
	}

	// Shows the no network alert
	static void showNoNetworkDialog(InventorySearchActivity activity) {
		String message = activity.getString(R.string.please_try_again_later_);
		String title = activity.getString(R.string.no_network_detected);
		AlertHelper.showAlert(activity.context, title, message);
	}
	
}
