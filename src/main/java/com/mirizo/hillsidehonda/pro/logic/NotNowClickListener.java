/*
 * Dialog button handler that closes the dialog through cancel, so any cancel listener runs first.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.content.DialogInterface;

final class NotNowClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) { dialogInterface.cancel(); }
}
