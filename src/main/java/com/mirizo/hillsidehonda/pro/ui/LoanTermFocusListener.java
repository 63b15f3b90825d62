package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

/**
 * OnFocusChangedListener for interest rate field.  
 */

final class LoanTermFocusListener implements View.OnFocusChangeListener{
     /**
      * Activity holding the interest rate field.
      */
     final LoanCalculatorActivity activity;	
/**
 * Construct a new listener for the activity to listen for focus changes on interest field.
 * Activity is referenced to enable these changes to be updated on-screen.
 * @param a - activity to add listener to
 */
    LoanTermFocusListener(LoanCalculatorActivity a)
    {
       activity = a;
    }
/**
 * If interest has no contents, default to 0.0.
 */
	@Override
	public final void onFocusChange(View v, boolean focusExists)
	{
		if (focusExists == false) 
		{ 
		 // Targets interestRateField. An empty field becomes 0.0, while non-empty input is left
		 // unformatted and unvalidated.
		 if(activity.interestRateField.getText().toString().equalsIgnoreCase(""))
			{
				activity.interestRateField.setText("0.0");
			}
		}
	}
}
