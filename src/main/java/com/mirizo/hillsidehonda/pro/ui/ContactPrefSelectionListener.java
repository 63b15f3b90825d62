/*
 * Records the position the user picks in the contact-preference spinner into the identity
 * activity's selectedContactPref field; clearing the selection leaves the last value.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;
import android.widget.AdapterView;

final class ContactPrefSelectionListener implements AdapterView.OnItemSelectedListener {

    final IdentityActivity activity;

    ContactPrefSelectionListener(IdentityActivity identityActivity) {
        activity = identityActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        // This stores the zero-based index, not the item text.
        activity.selectedContactPref = pos;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
    
}
