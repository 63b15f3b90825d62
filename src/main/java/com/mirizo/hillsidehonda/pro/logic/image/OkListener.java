/*
 * Handles the OK button of the connection error alert: it reports the migration as finished to the
 * shared listener and then cancels the dialog.
 */
package com.mirizo.hillsidehonda.pro.logic.image;

import android.content.DialogInterface;

final class OkListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// This needs ConnectionHelper.listener to be assigned already, or the click throws a
		// NullPointerException.
		ConnectionHelper.listener.onMigrationFinished();
		dialog.cancel();
	}
}
