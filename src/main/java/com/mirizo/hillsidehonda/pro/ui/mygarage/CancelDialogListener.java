/*
 * Dialog button handler that cancels the dialog it belongs to, which also fires that dialog's
 * cancel listener if one is set.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final MyGarageDetailFragment detailView;

	CancelDialogListener(MyGarageDetailFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
