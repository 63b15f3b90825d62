/*
 * Dialog button handler that logs the press, then asks the activity for new quotes using the text
 * typed into the dialog's EditText as the down payment.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.DialogInterface;
import android.widget.EditText;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class RecalculateDealListener implements DialogInterface.OnClickListener {

    final EditText input;
    final OfferLogixDetailActivity activity;

    RecalculateDealListener(OfferLogixDetailActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The label uses activity.downPayment as it stands before callOfferLogixApi runs.
        AnalyticsTracker.trackEvent(activity.context, "inventory_offerlogix_detail", "button_press", "recalculate_deal" + activity.downPayment);
        // Call Web Service
        activity.callOfferLogixApi(input.getText().toString());
        // Dismissed only after the new request has been started.
        dialog.dismiss();
    }
}
