/*
 * Final step of the inventory search. It takes the result count from the base task, opens
 * InventoryListViewActivity with the query string and count, and logs the chosen options. It then
 * hides the loading indicator and closes the search activity, so back does not return to it.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;

import com.mirizo.hillsidehonda.pro.logic.tasks.BaseAsyncTask;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class SearchExecuteTask extends BaseAsyncTask {

    Context context;

    SearchExecuteTask(InventorySearchActivity activity) {
        this.activity = activity;
        this.context = activity.context;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The base task's result must be an Integer count; intValue fails on null.
        Integer searchResults = (Integer) result;
        
        //start new search result list activity
        Intent intent = new Intent(this.context, InventoryListViewActivity.class);
        intent.putExtra("appendString", activity.searchData.buildQueryString(true));
        intent.putExtra("newOrUsed", "all");
        intent.putExtra("isSearch", true);
        intent.putExtra("numOfVehicles", searchResults.intValue());
        activity.startActivity(intent);
        
        //tracking
        AnalyticsTracker.trackEvent(activity.context, 
                                    "inventory_search_options", 
                                    "action_result", 
                                    "options_selected/" + 
                                    activity.searchData.buildQueryString(true).replace("&", "/"));
        
        super.onPostExecute(searchResults);
        activity.setLoadingVisible(false);
        activity.finish();
    }

    final InventorySearchActivity activity;
}
