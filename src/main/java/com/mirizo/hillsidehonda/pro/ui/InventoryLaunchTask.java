/*
 * Launches the inventory list from the push message detail screen, based on the count this task
 * returns. onPostExecute treats the result as an Integer vehicle count: zero shows a not-available
 * alert, and any other value opens the inventory list. The activity's action button is disabled in
 * onPreExecute and re-enabled on both outcomes, so it cannot be tapped again while a launch is
 * pending.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;

import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.tasks.BaseAsyncTask;
import com.mirizo.hillsidehonda.pro.ui.inventory.InventoryListViewActivity;

final class InventoryLaunchTask extends BaseAsyncTask
{
    final PushMessageDetailActivity activity;

    private InventoryLaunchTask(PushMessageDetailActivity pushMessageDetailActivity)
    {
        super();
        activity = pushMessageDetailActivity;
    }

    /**
     * The byte argument is unused; this constructor only exposes the private one to the package.
     */
    InventoryLaunchTask(PushMessageDetailActivity pushMessageDetailActivity, byte ignored)
    {
        this(pushMessageDetailActivity);
    }

    protected final void onPostExecute(Object obj)
    {
        Integer anInteger = (Integer)obj;
        // A count of zero means no matching vehicles, so the user stays on this screen with an
        // alert.
        if(anInteger.intValue() == 0)
        {
            AlertHelper.showAlert(activity.context, "Not Available", "The vehicle(s) you are looking for are no longer available. Please contact us for similar inbound vehicles and specials.");
            activity.actionButton.setClickable(true);
        } else
        {
            Thread.currentThread().setName("PushMessageDetailActivity - LaunchInventoryAsync (AsyncTask)");
            Intent intent = new Intent(activity.context, InventoryListViewActivity.class);
            // The query string that InventorySearchClickListener built on the activity is passed
            // on as appendString. The search is forced to cover all stock, new and used.
            intent.putExtra("appendString", activity.pendingText);
            intent.putExtra("newOrUsed", "all");
            intent.putExtra("isSearch", true);
            intent.putExtra("numOfVehicles", anInteger);
            activity.context.startActivity(intent);
            activity.actionButton.setClickable(true);
        }
    }

    protected final void onPreExecute()
    {
        activity.actionButton.setClickable(false);
        super.onPreExecute();
    }

}
