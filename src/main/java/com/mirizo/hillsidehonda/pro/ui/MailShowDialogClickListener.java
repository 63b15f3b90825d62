package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

/**
 * Show the service type dialog when the view is clicked.
 */
final class MailShowDialogClickListener implements View.OnClickListener{
	     /**
	      * Activity that owns the service type dialog.
	      */
	     final MailActivity activity;		// Calling activity

/**
 * Construct new service dialog listener.
 * @param sra - the activity which holds the service dialog
 */
	        MailShowDialogClickListener(MailActivity sra)
	        {
	        	activity = sra;
	        }
/**
 * When the user taps on the appropriate view, show the dialog.
 * @param view - the top-level view calling this method
 */
		 	@Override
		 	public final void onClick(View view) 
		 	{
		 		// Expects serviceTypeDialog to be built before any click reaches here.
		 		activity.serviceTypeDialog.show();
		 	}
}
