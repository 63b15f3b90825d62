package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

/**
 *	Start attaching a file to the form.
 */
final class MailAttachClickListener implements View.OnClickListener{
     final MailActivity activity;							// Calling activity
     		/**
     		 * Construct new file attachment response.
     		 * @param am - the calling activity
     		 */
	        MailAttachClickListener(MailActivity am)
	        {
	           activity = am;
	        }
			
	        /**
	         * Attach a file.
	         * @param view - the view calling the function
	         */
		 	@Override
		 	public final void onClick(View view) 
		 	{	
		 		// MailActivity.attachFile handles the whole attachment flow; the clicked view is
		 		// not used.
		 		MailActivity.showBirthDatePicker(activity);
		 	}
}
