package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

/**
 * OnFocusChangedListener for down payment field.  
 */
final class LoanInterestFocusListener implements View.OnFocusChangeListener{
     final LoanCalculatorActivity activity;		// Calling activity
/**
 * Sets the calling activity.
 * @param a - calling activity
 */
    LoanInterestFocusListener(LoanCalculatorActivity a)
    {
       activity = a;
    }
    
/**
 * If the down payment field lost focus and nothing was entered, set displayed value to 0.00.
 */
	@Override
		public final void onFocusChange(View v, boolean focusExists) 
	{
		if (focusExists == false) 
		{
		 // Targets downPaymentField. Unlike the price and payment listeners, no validation runs
		 // before the value is normalised.
		 if(activity.downPaymentField.getText().toString().equalsIgnoreCase(""))
			{
			 	activity.downPaymentField.setText("0.00");
			}
			else
			{	
				// Any non-empty text is replaced by formatAmount's result.
				activity.downPaymentField.setText(LoanCalculatorActivity.formatAmount
						(activity.downPaymentField.getText().toString()));
			}
		}
	}
}
