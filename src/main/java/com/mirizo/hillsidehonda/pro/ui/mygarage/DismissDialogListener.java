/*
 * Dialog button handler that dismisses its dialog; unlike cancel(), dismiss() does not fire the
 * dialog's cancel listener.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final MyGarageDetailFragment detailView;

	DismissDialogListener(MyGarageDetailFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
