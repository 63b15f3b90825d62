/*
 * Copies the chosen spinner position into the identity activity's selectedLocation field as a
 * zero-based index; clearing the selection does nothing, so the last index stays.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;
import android.widget.AdapterView;

final class LevelSpinnerListener implements AdapterView.OnItemSelectedListener {

    final IdentityActivity activity;

    LevelSpinnerListener(IdentityActivity identityActivity) {
        activity = identityActivity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int pos, long id) {
        activity.selectedLocation = pos;
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
    
}
