/*
 * Dialog button handler that only cancels the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    final OfferLogixDetailActivity activity;

    CancelDialogListener(OfferLogixDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
