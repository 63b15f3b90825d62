package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

/**
 * This class takes the user to the Preferred Location Selector Activity.
 *
 */
final class MailPreferredLocationClickListener implements View.OnClickListener {
     final MailActivity activity;						// Calling activity
     		/**
     		 * Construct new preferred location response.
     		 * @param am - the calling activity
     		 */
	        MailPreferredLocationClickListener(MailActivity am)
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
                // Logged under the form's own name, so events from different forms stay separate.
                AnalyticsTracker.trackEvent
                (activity.context, activity.formName, "button_press", "select_location");
                
				// Create intent and context for PreferredLocationSelectoractivity
		 		Intent intent = new Intent(activity.context, PreferredLocationSelectorActivity.class);
				// Started from activity.context, and no result is awaited here.
				activity.context.startActivity(intent);
		 	}
}
