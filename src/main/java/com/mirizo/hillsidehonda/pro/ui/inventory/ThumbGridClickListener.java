/*
 * Grid click handler that opens InventoryImageActivity with the vehicle's full list of large
 * photos. The tapped position is not part of the intent.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ThumbGridClickListener implements AdapterView.OnItemClickListener {

    final InventoryThumbGridActivity activity;

    ThumbGridClickListener(InventoryThumbGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        Intent intent = new Intent(activity, InventoryImageActivity.class);
        intent.putExtra("photos", activity.vehicle.photosLarge);
        activity.startActivity(intent);
    }
}
