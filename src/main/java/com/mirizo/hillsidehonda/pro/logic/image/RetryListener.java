/*
 * Handles the Retry button of the connection retry dialog by telling ConnectionHelper.listener to
 * start the migration again.
 */
package com.mirizo.hillsidehonda.pro.logic.image;

import android.content.DialogInterface;

final class RetryListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int id) {
		ConnectionHelper.listener.onMigrationStarted();
	}
}
