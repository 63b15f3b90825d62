/*
 * Button handler that logs a press on the detail screen and then asks the activity to show its
 * change-down-payment dialog.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class ChangeDownPaymentListener implements View.OnClickListener {

    final OfferLogixDetailActivity activity;
    ChangeDownPaymentListener(OfferLogixDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The down payment is appended with no separator, so a value of 500 gives the label
        // change_down_payment500.
        AnalyticsTracker.trackEvent(activity.context, "inventory_offerlogix_detail", "button_press", "change_down_payment" + activity.downPayment);
        activity.showChangeDownPaymentDialog();
    }
}
