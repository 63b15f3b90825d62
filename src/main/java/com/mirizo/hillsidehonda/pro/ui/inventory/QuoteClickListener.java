/*
 * Button handler that logs a quote press, with the current down payment appended directly to the
 * label, then asks the activity to send its quote email.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class QuoteClickListener implements View.OnClickListener {

    final OfferLogixDetailActivity activity;
    QuoteClickListener(OfferLogixDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent(activity.context, "inventory_offerlogix_detail", "button_press", "quote" + activity.downPayment);
        activity.sendEmail();
    }
}
