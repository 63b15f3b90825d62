/*
 * Finishes an inventory search started by InventorySearchClickListener. The result delivered to
 * onPostExecute is taken as a vehicle count. A count of zero shows a not-available alert. Any
 * other count opens the inventory list screen, passing the adapter's searchParams as the search
 * string.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.content.Intent;

import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.InventoryParams;
import com.mirizo.hillsidehonda.pro.logic.tasks.BaseAsyncTask;
import com.mirizo.hillsidehonda.pro.ui.inventory.InventoryListViewActivity;

final class InventorySearchTask extends BaseAsyncTask
{
	final PushMessageAdapter adapter;
	
	private InventorySearchTask(PushMessageAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	/**
	 * The unused byte only distinguishes this package-visible constructor from the private one it
	 * delegates to.
	 */
	InventorySearchTask(PushMessageAdapter adapter, byte unused)
	{
		this(adapter);
	}
	
    @Override
    protected final void onPostExecute(Object result) {
        Integer localInteger = (Integer)result;
        if (localInteger.intValue() == 0) {
          AlertHelper.showAlert(this.adapter.context, "Not Available", "The vehicle(s) you are looking for are no longer available. Please contact us for similar inbound vehicles and specials.");
        }
        else
        {
          Intent localIntent = new Intent(this.adapter.context, InventoryListViewActivity.class);
          PushMessageAdapter localPushMessageAdapter = this.adapter;
          // The prepared string is written back into the adapter's field, so searchParams holds
          // the prepared form after this runs.
          localPushMessageAdapter.searchParams = InventoryParams.prepareSearchString(localPushMessageAdapter.context, this.adapter.searchParams);

          localIntent.putExtra("appendString", this.adapter.searchParams);
          localIntent.putExtra("newOrUsed", "all");
          localIntent.putExtra("isSearch", true);
          localIntent.putExtra("numOfVehicles", localInteger);
          this.adapter.context.startActivity(localIntent);
        }
        // The superclass handler runs on both paths, after the alert or after the activity start.
        super.onPostExecute(localInteger);
      }

 }
