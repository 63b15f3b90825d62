/*
 * Loads one page of vehicles for the inventory list and updates the list screen when the page
 * arrives. onPreExecute copies the activity's current list into this task, shows a fading-in
 * progress layout and disables the list. doInBackground passes the URL, the activity's page number
 * and that list to InventoryLoader. onPostExecute writes the returned list back to the activity
 * and shows either the list or the empty-inventory layout.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.inventory.InventoryLoader;

import java.util.ArrayList;

final class DownloadInventoryTask extends AsyncTask
{
    final InventoryListViewActivity activity;
    /**
     * Starts as the activity's list in onPreExecute and is replaced by InventoryLoader's result.
     * That result is always written back to the activity, even when it is null.
     */
    ArrayList inventories;

    private DownloadInventoryTask(InventoryListViewActivity inventoryListViewActivity)
    {
        this.activity = inventoryListViewActivity;
    }

    DownloadInventoryTask(InventoryListViewActivity inventoryListViewActivity, byte unused)
    {
        this(inventoryListViewActivity);
    }

    @Override
    protected final Object doInBackground(Object[] arrayOfObjects)
    {
        // The first execute argument must be a String, or the cast throws. Any other arguments are
        // ignored.
        String[] arrayOfStrings = {(String) arrayOfObjects[0]};
        Thread.currentThread().setName("InventoryListViewActivity - DownloadInventoryData (AsyncTask)");
        this.inventories = InventoryLoader.loadVehicles(arrayOfStrings[0], this.activity.pageNumber, this.inventories);
        // The result is always TRUE, so only the null and size checks in onPostExecute decide
        // which branch runs.
        return Boolean.TRUE;
    }

    @Override
    protected final void onPostExecute(Object o)
    {
        Boolean bool = (Boolean) o;
        this.activity.inventoryItems = this.inventories;

        if ((bool) && (activity.inventoryItems != null) && (this.activity.inventoryItems.size() > 0))
        {
            activity.noInventoryLayout.setVisibility(View.GONE);

            // The list fades in only when it was hidden. A list that is already showing is just
            // refreshed.
            if (this.activity.listView.getVisibility() == View.GONE)
            {
                this.activity.listView.setVisibility(View.VISIBLE);

                Animation fadeInAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.fade_in_anim);
                this.activity.listView.startAnimation(fadeInAnimation);
            }

            Animation animFadeOut = AnimationUtils.loadAnimation(this.activity, R.anim.fade_out_anim);
            this.activity.progressBarLayout.startAnimation(animFadeOut);
            this.activity.progressBarLayout.setVisibility(View.GONE);
            this.activity.listView.setEnabled(true);
            this.activity.inventoryAdapter.notifyDataSetChanged();
            super.onPostExecute(bool);
        } else {
            // Only the empty-inventory layout changes here. The progress layout stays visible and
            // the list stays disabled.
            activity.noInventoryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onPreExecute()
    {
        this.inventories = this.activity.inventoryItems;
        this.activity.progressBarLayout.setVisibility(View.VISIBLE);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_anim);
        this.activity.progressBarLayout.startAnimation(fadeInAnimation);
        this.activity.listView.setEnabled(false);
        super.onPreExecute();
    }
}
