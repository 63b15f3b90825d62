/*
 * On the dialog's click, passes its form to the static ProPaymentCardForm.submitPayment; the
 * dialog and button arguments are ignored.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.DialogInterface;

/**
 * OK in the confirm dialog: submits the payment.
 */
final class ConfirmPaymentClickListener implements DialogInterface.OnClickListener {
    final ProPaymentCardForm form;

    ConfirmPaymentClickListener(ProPaymentCardForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ProPaymentCardForm.submitPayment(form);
    }
}
