package com.mirizo.hillsidehonda.pro.ui.inventory;

import com.mirizo.hillsidehonda.pro.logic.tasks.BaseAsyncTask;

/**
 * Runs after the last search field: counts the matches of the search, then runs it; the list shows
 * its empty state when nothing matches.
 */
final class ResultCountCheckTask extends BaseAsyncTask {
    final InventorySearchActivity activity;

    ResultCountCheckTask(InventorySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.setLoadingVisible(true);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Thread.currentThread().setName("InventorySearchActivity - NextSearchAsync (AsyncTask)");
        return super.doInBackground(new Object[] {activity, activity.searchData.buildQueryString(true)});
    }

    @Override
    protected void onPostExecute(Object count) {
        activity.executeSearch();
    }
}
