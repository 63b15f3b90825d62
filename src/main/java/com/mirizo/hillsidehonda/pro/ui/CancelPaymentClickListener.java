package com.mirizo.hillsidehonda.pro.ui;

import android.content.DialogInterface;

/**
 * Cancel in the confirm dialog: closes it, nothing is charged.
 */
final class CancelPaymentClickListener implements DialogInterface.OnClickListener {
    final ProPaymentCardForm form;

    CancelPaymentClickListener(ProPaymentCardForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        form.dialog.dismiss();
    }
}
