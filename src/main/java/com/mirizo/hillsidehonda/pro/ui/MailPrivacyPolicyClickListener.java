package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

/**
 * This class takes the user to the Privacy Policy Activity screen.
 *
 */
final class MailPrivacyPolicyClickListener implements View.OnClickListener{
     final MailActivity activity;							// Calling activity
     		/**
     		 * Construct new privacy activity response.
     		 * @param am - the calling activity
     		 */
	        MailPrivacyPolicyClickListener(MailActivity am)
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
                // Logged under the form's name before the policy screen opens.
                AnalyticsTracker.trackEvent
                (activity.context, activity.formName, "button_press", "view_privacy_policy");
                
		 		//Create intent and context for privacyPolicyActivity
		 				Intent intent = new Intent(activity.context, PrivacyPolicyActivity.class);
						// The intent is built from activity.context but started on the activity,
						// and no result is expected.
						activity.startActivity(intent);
		 	}
}
