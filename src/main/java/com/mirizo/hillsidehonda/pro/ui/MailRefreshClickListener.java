package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

/**
 * This class refreshes the list of user's vehicles upon selecting the view.
 *
 */
final class MailRefreshClickListener implements View.OnClickListener {
     final MailActivity activity;							// Calling activity
     		/**
     		 * Construct new refresh vehicles response.
     		 * @param am - the calling activity
     		 */
	        MailRefreshClickListener(MailActivity am)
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
		 		// The vehicle list is reloaded by MailActivity; the clicked view is not used.
		 		MailActivity.toggleMoreFields(activity);
		 	}
}
