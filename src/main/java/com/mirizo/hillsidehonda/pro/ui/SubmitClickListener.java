package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

/**
 * The card form's submit button: stores the address for next time and asks to confirm the charge.
 */
final class SubmitClickListener implements View.OnClickListener {
    final ProPaymentCardForm form;

    SubmitClickListener(ProPaymentCardForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        ProPaymentCardForm.hideKeyboard(form);
        ProPaymentCardForm.saveAddressFields(form);
        ProPaymentCardForm.showConfirmDialog(form);
    }
}
