package com.mirizo.hillsidehonda.pro.ui;

import android.content.DialogInterface;

/**
 * Take the user to the date and time selection.
 */
final class MailConfirmClickListener implements DialogInterface.OnClickListener{
     /**
      * Its dateTimeButton is clicked from code, so that button's click listener runs before this
      * dialog is cancelled.
      */
     final MailActivity activity;															// Calling activity

/**
 * Construct the listener with appropriate activity.
 * @param da - the calling activity
 */
	        MailConfirmClickListener(MailActivity da)
	        {
	           activity = da;
	        }
/**
 * Take the user to the date and time selection.
 * @param dialog - dialog box which called the function
 * @param whichResponse - the type of response received after selecting dialog
 */
		    @Override
		    public final void onClick(DialogInterface dialog, int whichResponse) 
			{						
		    	// Take user to selecting date and time
				activity.dateTimeButton.performClick();
				// Close the dialog box
				dialog.cancel();
		    }
}
