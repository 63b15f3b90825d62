/*
 * Opens the deal list for the current vehicle on click, passing the fragment's deals, a
 * year-and-model label and the vehicle, then logs the event.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Intent;
import android.view.View;

/**
 * Opens the list of OfferLogix deals for the chosen vehicle
 */
final class OfferLogixClickListener implements View.OnClickListener {
    final InventoryDetailFragment fragment;

    OfferLogixClickListener(InventoryDetailFragment inventoryDetailFragment) {
        fragment = inventoryDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent offerLogixList = new Intent(fragment.activity, OfferLogixListActivity.class);
        // deals is filled by QuoteLoadTask only after a positive payment comes back, which is also
        // when the quote layout is made visible.
        offerLogixList.putExtra("dealsArray", fragment.deals);
        offerLogixList.putExtra("carType", fragment.vehicle.year + " " + fragment.vehicle.model);
        offerLogixList.putExtra("chosenVehicle", fragment.vehicle);

        fragment.startActivity(offerLogixList);
        InventoryDetailFragment.trackEvent(fragment, "offerlogix");
    }
}
