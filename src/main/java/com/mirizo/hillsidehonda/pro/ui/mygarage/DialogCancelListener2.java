/*
 * Dialog button handler that cancels its dialog, which triggers any cancel listener, the same way
 * CancelDialogListener does.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnClickListener {
	final MyGarageDetailFragment detailView;

	DialogCancelListener2(MyGarageDetailFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
