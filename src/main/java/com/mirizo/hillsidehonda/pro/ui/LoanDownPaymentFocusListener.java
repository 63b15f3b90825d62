package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

/**
 * OnFocusChangedListener for desired payment field.  
 */
final class LoanDownPaymentFocusListener implements View.OnFocusChangeListener{
     /**
      * Activity whose desiredPaymentField this listener rewrites.
      */
     final LoanCalculatorActivity activity;		// Calling activity
/**
 * Sets the calling activity.
 * @param a - calling activity
 */
    LoanDownPaymentFocusListener(LoanCalculatorActivity a)
    {
       activity = a;
    }
    
/**
 * If the field lost focus and nothing was entered, set displayed value to 0.00.
 */
	@Override
	public final void onFocusChange(View v, boolean focusExists)
	{
		// If the user just left this field
		if (focusExists == false) 
		{ 
			// Sanity-check inputs
			activity.validateInputs();
			// If the field was left empty
		 if(activity.desiredPaymentField.getText().toString().equalsIgnoreCase(""))
			 // Display 0.00
			{
				// Validation runs first. An empty desiredPaymentField then shows 0.00, and any
				// other text is replaced by formatAmount's result.
				activity.desiredPaymentField.setText("0.00");
			}
			else	// Format payment to display 2 decimal places
			{	
				activity.desiredPaymentField.setText(LoanCalculatorActivity.formatAmount
						(activity.desiredPaymentField.getText().toString()));
			}
		}
	}
}
