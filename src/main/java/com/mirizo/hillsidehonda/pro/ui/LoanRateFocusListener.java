package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

/**
 * OnFocusChangedListener for sales tax field.  
 */
final class LoanRateFocusListener implements View.OnFocusChangeListener{
     final LoanCalculatorActivity activity;	
/**
 * Construct a new listener for the activity to listen for focus changes on sales tax field.
 * Activity is referenced to enable these changes to be updated on-screen.
 */
    LoanRateFocusListener(LoanCalculatorActivity a)
    {
       activity = a;
    }
/**
 * If sales tax has no contents, default to 0.0.
 */
	@Override
	public final void onFocusChange(View v, boolean focusExists)
	{
		if (focusExists == false) { 
		 // Targets salesTaxField. Only an empty field is changed, to 0.0 with one decimal; other
		 // text is left exactly as typed.
		 if(activity.salesTaxField.getText().toString().equalsIgnoreCase(""))
			{
				activity.salesTaxField.setText("0.0");
			}
		}

	}
}
