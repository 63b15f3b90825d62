package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

/**
 * This class determines what action should be taken when
 * the vehicle price field loses focus.
 */
final class LoanPriceFocusListener implements View.OnFocusChangeListener{
	// Calling activity
     final LoanCalculatorActivity activity;	
     /**
      * Construct a new listener for the activity to listen for focus changes on listed item.
      * Activity is referenced to enable these changes to be updated on-screen.
      */
    LoanPriceFocusListener(LoanCalculatorActivity a)
    {
       // Held so the listener can validate and rewrite the activity's vehicle price field.
       activity = a;
    }
    /**
     * Ensure correct values are displayed to 2 decimal places once user shifts focus.
     * @param v - view which focus has changed upon
     * @param focusExists - does the view have focus?
     */
	@Override
	public final void onFocusChange(View v, boolean focusExists)
	{
		// If focus has just been lost on this field:
		if (focusExists == false)
		{ 
			// Sanity-check entries
			activity.validateInputs();
			// If nothing has been entered into the field
		 if((activity.vehiclePriceField.getText().toString() == null)
            || (activity.vehiclePriceField.getText().toString().equalsIgnoreCase("")))
				// Set the value to 0.00
			{
				// Validation runs before the field is normalised. An empty field shows 0.00 and
				// any other text is replaced by formatAmount's result.
				activity.vehiclePriceField.setText("0.00");
			}
			else
			{	
				// Format the displayed amount to 2 decimal places
				activity.vehiclePriceField.setText(LoanCalculatorActivity.formatAmount
						(activity.vehiclePriceField.getText().toString()));
			}
		}
	}
}
