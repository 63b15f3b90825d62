package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

/**
 * This class takes the user to the Identity Activity screen.
 *
 */
final class MailIdentityClickListener implements View.OnClickListener{
     final MailActivity activity;							// Calling activity
     		/**
     		 * Construct new identity response.
     		 * @param am - the calling activity
     		 */
	        MailIdentityClickListener(MailActivity am)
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
		 		if(UserPrefs.getProfileId(activity.context, "9999") != "9999")
		 		{
	                // Both branches log under the form's name; only the label differs.
	                AnalyticsTracker.trackEvent
	                (activity.context, activity.formName, "button_press", "edit_profile");
		 		}
		 		else
		 		{
	                AnalyticsTracker.trackEvent
	                (activity.context, activity.formName, "button_press", "create_profile");
		 		}
		 		// Create intent and context for identityActivity
		 		Intent intent = new Intent(activity, IdentityActivity.class);
				intent.putExtra("typeOfMessage", MailActivity.messageType);
				// Started for result with code 102, which the activity's result handling must
				// match. The current messageType goes along with it.
				activity.startActivityForResult(intent, 102);
		 	}
}
