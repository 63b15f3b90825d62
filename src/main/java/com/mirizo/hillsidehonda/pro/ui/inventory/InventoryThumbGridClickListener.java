/*
 * Opens the thumbnail grid activity for the fragment's current vehicle when the attached view is
 * clicked, passing the vehicle and its make and model as extras.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Intent;
import android.view.View;

/**
 * Opens the thumbnail grid for the chosen vehicle
 */
final class InventoryThumbGridClickListener implements View.OnClickListener{
    final InventoryDetailFragment fragment;

    InventoryThumbGridClickListener(InventoryDetailFragment inventoryDetailFragment) {
        fragment = inventoryDetailFragment;
    }

    @Override
    public final void onClick(View view) {

        Intent intent = new Intent(fragment.getActivity(),InventoryThumbGridActivity.class);
        // Make and model are joined by a single space.
        intent.putExtra("makeModel",fragment.vehicle.make + " " + fragment.vehicle.model);
        intent.putExtra("nChosenVehicle", fragment.vehicle);

        fragment.startActivity(intent);
    }
}
