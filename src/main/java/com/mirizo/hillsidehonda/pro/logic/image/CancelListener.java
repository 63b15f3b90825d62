/*
 * Handles the Cancel button of the connection retry dialog: it reports the migration as finished
 * to the shared listener and then cancels the dialog.
 */
package com.mirizo.hillsidehonda.pro.logic.image;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// ConnectionHelper.listener is dereferenced directly, so it must be assigned before the
		// button is pressed.
		ConnectionHelper.listener.onMigrationFinished();
		dialog.cancel();
	}
}
