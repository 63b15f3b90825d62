/*
 * Shows the payment terms text in an alert titled "Terms".
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;

/**
 * The card form's terms button: shows the payment terms.
 */
final class TermsClickListener implements View.OnClickListener {
    final ProPaymentCardForm form;

    TermsClickListener(ProPaymentCardForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        // The alert uses the form's stored context, and the text comes from the form's string
        // resources.
        AlertHelper.showAlert(form.context, "Terms", form.getString(R.string.payment_terms));
    }
}
