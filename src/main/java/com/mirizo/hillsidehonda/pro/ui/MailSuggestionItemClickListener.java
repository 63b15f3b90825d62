package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.R;

/**
 * Add the selected service type to the service field.
 */
final class MailSuggestionItemClickListener	implements	AdapterView.OnItemClickListener {
     /**
      * The position indexes getServiceTypes(), which must follow the order of the dialog's list.
      */
     final MailActivity activity;											// Activity

     /**
      * Construct new service type selection response.
      * @param da - the activity to update with the selected service
      */
	        MailSuggestionItemClickListener(MailActivity da)
	        {
	           activity = da;
	        }

	        /**
	         * Append the selected service type to the service field.
	         * @param parent - the views general selection set
	         * @param view - the specific view the user tapped
	         * @param position - index of the selected service type
	         * @param id - ID of service chosen
	         */
		 	@Override
		 	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		 	{
		 		// Set All Buttons & Text Fields to Desired States
	        	(activity.serviceSelectorButton)
	        			.setBackgroundResource(R.drawable.message_form_add_button_bg_trans);
	        	(activity.serviceEditText).setVisibility(View.VISIBLE);
	        		 		
		 		// Current service text
		 		String serviceActivityText = activity.serviceEditText.getText().toString();
		 		// An empty field receives the chosen type. Otherwise the type is appended after a
		 		// comma: "Oil change" then "Tires" gives "Oil change, Tires". Repeats are not
		 		// filtered.
		 		String textExtra = null;
		 		// Determine if any service is already entered
		 		if(serviceActivityText.matches("")) { 
		 			// Set service text
		 			activity.serviceEditText.setText((String) activity.getServiceTypes().get(position));
		 		} else {
		 			// Append selected service type
		 			textExtra = (String) activity.getServiceTypes().get(position);
		 			(activity.serviceEditText).setText(
		 					serviceActivityText + ", " + textExtra);
		 		}
		 		// Move caret to end of text
		 		int strLength = activity.serviceEditText.getText().toString().length();
		 		// The caret moves to the end so typing continues after the added type. The dialog
		 		// is dismissed only after the field is updated.
		 		activity.serviceEditText.setSelection(strLength);
		 		activity.serviceTypeDialog.dismiss();
		 	
		 	}
}
