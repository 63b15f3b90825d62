/*
 * Runs the inventory count for the fragment's current query, keeping the search button unclickable
 * from before the background work until onPostExecute opens the result list with the count,
 * re-enables the button and hides the progress overlay.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.tasks.BaseAsyncTask;

final class SearchCountTask extends BaseAsyncTask {
    final InventorySearchFragment fragment;

    SearchCountTask(InventorySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onPostExecute(Object object) {
        // The background result must be an Integer count; any other type throws ClassCastException
        // here.
        Integer numResults = (Integer) object;
        Intent toList = new Intent(fragment.context, InventoryListViewActivity.class);
        // The query string is built again from the current search data rather than taken from the
        // value passed to execute.
        toList.putExtra("appendString", fragment.searchData.buildQueryString(true));
        toList.putExtra("newOrUsed", "all");
        toList.putExtra("isSearch", true);
        toList.putExtra("numOfVehicles", numResults);
        fragment.startActivity(toList);
        AnalyticsTracker.trackEvent(fragment.context, "inventory", "button_press", "main_search/with_options=" + fragment.searchData.getHasFilterString());
        fragment.searchButton.setClickable(true);
        fragment.progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    protected final void onPreExecute() {
        // Stops a second tap from starting another task while this one runs.
        fragment.searchButton.setClickable(false);
        super.onPreExecute();
    }
}
