package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

/**
 * OnFocusChangedListener for loan term field.  
 */
final class LoanPeriodsFocusListener implements View.OnFocusChangeListener{
     /**
      * Activity holding the term field.
      */
     final LoanCalculatorActivity activity;	
/**
 * Construct a new listener for the activity to listen for focus changes on loan term field.
 * Activity is referenced to enable these changes to be updated on-screen.
 * @param a - activity to add listener to
 */
    LoanPeriodsFocusListener(LoanCalculatorActivity a)
    {
       activity = a;
    }
/**
 * If term has no contents, default to 0.
 */
	@Override
	public final void onFocusChange(View v, boolean focusExists)
	{
		if (focusExists == false) 
		{ 
			// Targets termField. An empty field becomes 0 with no decimals, and any other value is
			// left as typed.
			if(activity.termField.getText().toString().equalsIgnoreCase(""))
				{
					activity.termField.setText("0");
				}
		}
	}
}
