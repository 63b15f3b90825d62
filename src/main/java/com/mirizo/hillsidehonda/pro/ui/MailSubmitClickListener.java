package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

/**
 * This class submits the form.
 *
 */
final class MailSubmitClickListener implements View.OnClickListener {
     final MailActivity activity;							// Calling activity
     		/**
     		 * Construct new submission click response.
     		 * @param am - the calling activity
     		 */
	        MailSubmitClickListener(MailActivity am)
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
		 		// Submission is delegated to MailActivity; the clicked view is not used.
		 		MailActivity.showBusinessAddress(activity);
		 	}
}
