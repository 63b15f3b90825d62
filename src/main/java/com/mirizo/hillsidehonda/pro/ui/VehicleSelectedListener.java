package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listens to the form's vehicle spinner. The form reads the chosen vehicle by the spinner's
 * position when it sends, so a selection needs nothing else here.
 */
final class VehicleSelectedListener implements AdapterView.OnItemSelectedListener {

    final MailActivity activity;

    VehicleSelectedListener(MailActivity mailActivity) {
        activity = mailActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
