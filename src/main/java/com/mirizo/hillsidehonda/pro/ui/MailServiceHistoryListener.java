package com.mirizo.hillsidehonda.pro.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;
import com.mirizo.hillsidehonda.pro.ui.mygarage.ServiceHistoryActivity;

/**
 * Pass the entered service information on to the service history screen.
 */
final class MailServiceHistoryListener	implements	DialogInterface.OnClickListener {
     /**
      * Supplies the form fields. Its vehicles list must follow vehicleSpinner's item order,
      * because the selected position indexes it.
      */
     final MailActivity activity;															// Calling activity

/**
 * Construct a new service history listener for activity.
 * @param sa - activity to take information from
 */
	        MailServiceHistoryListener(MailActivity sa)
	        {
	           // The form values travel as extras and are not stored here. The screen is started
	           // for result with request code 75, which MailActivity's result handling must match.
	           activity = sa;
	           
	        }
/**
 * Pass the user's form data to the service history activity and open it.
 * @param dialog - dialog box which called the function
 * @param whichResponse - the type of response received from clicking dialog box
 */
		    @Override
		    public final void onClick(DialogInterface dialog, int whichResponse) 
			{						
				// Creating new explicit Intent object with the current context and service history activity for navigation
		    	Intent intent = new Intent(activity, ServiceHistoryActivity.class);
		    	// Mark that the service history is opened from the mail activity
		    	intent.putExtra("fromMailActivity", true);
		    	// Service requested
		    	intent.putExtra("service_type",			activity.serviceEditText.getText().toString());
		    	// Time & Date of desired service appointment
		    	intent.putExtra("requested_datetime",	activity.dateTimeButton.getText().toString());
		    	// Vehicle selected in calling activity
		    	intent.putExtra("customerVehicleId", ((Vehicle) activity.vehicles.get(
		    			activity.vehicleSpinner.getSelectedItemPosition())).getLastServiceTime());
		        // Special instruction comments regarding service
		        intent.putExtra("comments",				activity.commentsEditText.getText().toString());
			    
		        // Run service history activity
		        activity.startActivityForResult(intent, 75);
		    }
}
