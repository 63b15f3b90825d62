package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.view.View;

/** The action bar's next button of the option picker: moves on to the next search field. */
final class NextButtonListener implements View.OnClickListener {
    final InventorySearchActivity activity;

    NextButtonListener(InventorySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showNextStep();
    }
}
