package com.mirizo.hillsidehonda.pro.ui;

import android.content.DialogInterface;

/**
 * Re-show the date selection and close the dialog.
 *
 */
final class MailDateCancelListener implements DialogInterface.OnClickListener
{
	     /**
	      * Clicks birthDateButton from code to reopen the date picker, then cancels this dialog,
	      * so cancelling here returns the user to the picker.
	      */
	     final MailActivity activity;											// Activity

	     /**
	      * Construct new dialog listener.
	      * @param d - the calling activity
	      */
	        MailDateCancelListener(MailActivity d)
	        {
	          activity = d;
	        }

	        /**
	         * Re-show the date selection and close the dialog box.
	         * @param dialog - dialog box which called the function
	         * @param buttonID - the type of response received
	         */
		 	@Override
		 	public final void onClick(DialogInterface dialog, int buttonID) 
		 	{
				// Re-show the date selection
				activity.birthDateButton.performClick();
				// Close this dialog
		 		dialog.cancel();
		 	}
}
