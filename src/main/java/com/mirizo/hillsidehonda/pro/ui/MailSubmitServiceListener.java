package com.mirizo.hillsidehonda.pro.ui;

import android.content.DialogInterface;

import com.mirizo.hillsidehonda.pro.data.database.ServiceHistoryStore;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceHistory;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;

/**
 * Save service history information upon completion of form.
 */
final class MailSubmitServiceListener implements	DialogInterface.OnClickListener{
     /**
      * Its vehicles list must follow vehicleSpinner's item order, because the selected position
      * indexes it.
      */
     final MailActivity activity;															// Calling activity

/**
 * Construct a new connection to history database for activity.
 * @param sa - activity to store information for
 */
	        MailSubmitServiceListener(MailActivity sa)
	        {
	           activity = sa;
	        }
/**
 * Create a new service history entry and store it.
 * @param dialog - dialog box which called the function
 * @param whichResponse - the type of response received from selecting dialog
 */
		    @Override
		    public final void onClick(DialogInterface dialog, int whichResponse) 
			{						
		    	// Insert new service history data to database	
				ServiceHistory observation = new ServiceHistory();
				// Vehicle selected in calling activity
				observation.setCustomerVehicleId(
						((Vehicle) activity.vehicles.get(activity.vehicleSpinner
				    			.getSelectedItemPosition())).getLastServiceTime());
				// Service requested
				observation.setServiceType(activity.serviceEditText.getText().toString());
				// Time & Date of desired service appointment
				observation.setRequestedDatetime(activity.dateTimeButton.getText().toString());
				// Response flag
				observation.setResponseFlag("false");
		        // Special instruction comments regarding service
				observation.setComments(activity.commentsEditText.getText().toString());
				// Insert values into service history table in db
				ServiceHistoryStore serviceHistoryStorer = new ServiceHistoryStore(activity.context);
				// The store is opened for this one insert and closed before finishSubmission, so
				// no connection is held once the form completes.
				serviceHistoryStorer.open();
				// The row is stored with its response flag set to the string "false".
				serviceHistoryStorer.insertServiceHistory(observation);
				serviceHistoryStorer.close();
				activity.submitForm();
		    }
}
