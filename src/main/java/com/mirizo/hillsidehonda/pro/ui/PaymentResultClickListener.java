package com.mirizo.hillsidehonda.pro.ui;

import android.content.DialogInterface;

/**
 * OK on the payment result: closes the card form.
 */
final class PaymentResultClickListener implements DialogInterface.OnClickListener {
    final ProPaymentCardForm form;

    PaymentResultClickListener(ProPaymentCardForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        form.finish();
    }
}
