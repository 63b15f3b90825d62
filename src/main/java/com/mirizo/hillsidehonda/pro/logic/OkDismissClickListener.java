/*
 * Dialog button handler for the no-update dialog's neutral OK button; it only dismisses the
 * dialog.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.content.DialogInterface;

final class OkDismissClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
