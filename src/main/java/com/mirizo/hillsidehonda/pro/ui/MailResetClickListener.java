package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

/**
 * Reset form on user's request.
 *
 */
final class MailResetClickListener implements View.OnClickListener {
     final MailActivity activity;							// Calling activity
     		/**
     		 * Construct new click reset response.
     		 * @param dm - the calling activity
     		 */
	        MailResetClickListener(MailActivity dm)
	        {
	           activity = dm;
	        }
			
	        /**
	         * 
	         * @param view - the view calling the function
	         */
		 	@Override
		 	public final void onClick(View view) 
		 	{
		 		// The reset is delegated to MailActivity; the clicked view is not used.
		 		MailActivity.showServiceAdvisors(activity);
		 	}
}
