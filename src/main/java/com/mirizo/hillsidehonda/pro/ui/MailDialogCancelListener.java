package com.mirizo.hillsidehonda.pro.ui;

import android.content.DialogInterface;

/**
 * Dismiss the dialog.
 */

final class MailDialogCancelListener implements DialogInterface.OnClickListener {
	     final MailActivity activity;											// Activity

	     /**
	      * Construct new dialog cancel listener.
	      * @param s - the calling activity
	      */
	        MailDialogCancelListener(MailActivity s)
	        {
	          activity = s;
	        }

	        /**
	         * Dismiss the dialog.
	         */
		 	@Override
		 	public final void onClick(DialogInterface dialogInterface, int cancelInt) 
		 	{	// Dismiss the dialog
		 		// Uses cancel rather than dismiss, so any cancel listener on the dialog also runs.
		 		// The activity reference is not used.
		 		dialogInterface.cancel();
		 	}
}
