/*
 * Dialog button handler that closes the dialog with dismiss, which does not fire a cancel
 * listener.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) { dialogInterface.dismiss(); }
}
