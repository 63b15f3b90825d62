package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

/**
 * This class toggles the form header when it is clicked.
 *
 */
final class MailHeaderClickListener implements View.OnClickListener{
     final MailActivity activity;							// Calling activity
     		/**
     		 * Construct new header response.
     		 * @param am - the calling activity
     		 */
	        MailHeaderClickListener(MailActivity am)
	        {
	           activity = am;
	        }
			
	        /**
	         * 
	         * @param view - the view calling the function
	         */
		 	@Override
		 	public final void onClick(View view) 
		 	{
		 		// MailActivity does all the toggling; this listener only forwards the click.
		 		MailActivity.addVehicle(activity);
		 	}
}
