package com.mirizo.hillsidehonda.pro.ui;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.R;

/**
 * Alert the mail form the user's response to the owe trade in question.
 * If they owe on it, enable the amount field.
 */
final class MailOwedItemSelectedListener implements AdapterView.OnItemSelectedListener {
     /**
      * The selected position indexes tradeInStatusOptions, so that array must match the spinner's
      * items. The owe comparison ignores case.
      */
     final MailActivity activity;											// Activity

     /**
      * Construct new trade-owed response.
      * @param da - the activity to update about owe trade responses
      */
        MailOwedItemSelectedListener(MailActivity da)
        {
        	activity = da;
        }

        /**
         * Enable the trade-in amount field only if the user owes on their trade.
         * @param parent - all possibilities
         * @param view - the specific view the user tapped
         * @param position - the user's selected option
         * @param id - the selected ID
         */
	 	@Override
	 	public final void onItemSelected(AdapterView parent, View view, int position, long id) 
	 	{
	 		// If the user owes on their trade:
	 		if(activity.tradeInStatusOptions[position].equalsIgnoreCase(activity.getString(R.string.owe))) 
            {	
				// setAlpha exists only from Honeycomb (API 11), so older devices get no dimming
				// and rely on the enabled state alone.
				if (android.os.Build.VERSION.SDK_INT >= 
	    				android.os.Build.VERSION_CODES.HONEYCOMB) // Show the field on newer devices
	    			{ 
					activity.tradeInAmountLayout.setAlpha(1);
	    			}
	 			activity.tradeInAmountEditText.setEnabled(true);
            }
            else 	// Dim and disable the amount field
            {
    			if (android.os.Build.VERSION.SDK_INT >= 
    					android.os.Build.VERSION_CODES.HONEYCOMB)
    			{ 
    				// An alpha of 0.6 dims the layout while the field is disabled; 1 restores it.
    				activity.tradeInAmountLayout.setAlpha(((float) .6));
    			}
    			activity.tradeInAmountEditText.setEnabled(false);
            }
		 }

/**
 * Nothing to do when the selection is cleared.
 * @param arg0 - the views general selection set
 */
	 	@Override
	 	public final void onNothingSelected(AdapterView arg0) 
		 {
		}
}
