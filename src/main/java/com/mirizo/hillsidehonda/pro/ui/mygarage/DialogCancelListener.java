/*
 * Closes the dialog it is attached to by cancelling it whenever either button it is wired to is
 * pressed.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final VehicleAddEditView view;

	DialogCancelListener(VehicleAddEditView view) {
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
