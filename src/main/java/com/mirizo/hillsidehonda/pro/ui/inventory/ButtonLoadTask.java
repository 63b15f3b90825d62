package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.os.AsyncTask;

import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.models.DealerInfo;

/**
 * Async task to load the inventory detail button order
 */

final class ButtonLoadTask extends AsyncTask {
    final InventoryDetailFragment fragment;
    DealerInfo[] buttons;

    ButtonLoadTask(InventoryDetailFragment inventoryDetailFragment) {
        fragment = inventoryDetailFragment;
    }

    /**
     * buttons must be stored before populateButtons runs, since click listeners index
     * fragment.buttons by layout id.
     */
    @Override
    protected final void onPostExecute(Object result) {

        // Populate the array in the object
        fragment.buttons = buttons;

        // Populate the buttons
        InventoryDetailFragment.populateButtons(fragment, fragment.buttonContainer);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The dealer button order is read from XML here, off the UI thread.
        Thread.currentThread().setName("InventoryDetailFragment - GetInventoryButtonOrder (AsyncTask)");

        // Get the buttons from the XML file
        buttons = DealerData.getButtonsForDealer(fragment.activity);

        return true;
    }
}
