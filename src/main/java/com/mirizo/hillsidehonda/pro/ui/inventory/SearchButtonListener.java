package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.view.View;

/** The action bar's search button of the option picker: searches with the choices made so far. */
final class SearchButtonListener implements View.OnClickListener {
    final InventorySearchActivity activity;

    SearchButtonListener(InventorySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setLoadingVisible(true);
        activity.executeSearch();
    }
}
