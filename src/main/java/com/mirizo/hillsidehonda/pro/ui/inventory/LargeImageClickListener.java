/*
 * Click handler for the large image: it records a "large_image" event and opens the photo viewer
 * at index 0.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.view.View;

final class LargeImageClickListener implements View.OnClickListener {

    final InventoryDetailFragment fragment;
    LargeImageClickListener(InventoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackEvent("large_image");
        fragment.showPhoto(0);
    }
}
