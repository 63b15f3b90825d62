package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

/**
 * Listener for Trade In field focus changes.  
 */
final class LoanTaxFocusListener implements View.OnFocusChangeListener{
     final LoanCalculatorActivity activity;	
/**
 * Preserve the calling activity to update it. 
 * @param a - calling activity
 */
    LoanTaxFocusListener(LoanCalculatorActivity a)
    {
       activity = a;
    }
/**
 * Format the value in the field to 2 decimal places upon loss of focus.
 * If no entry has been provided, display 0.00.
 */
	@Override
	public final void onFocusChange(View v, boolean focusExists)
	{
		if (focusExists == false) 
		{ 
		 // Targets tradeInField. Only loss of focus is handled, and no validation runs first.
		 if(activity.tradeInField.getText().toString().equalsIgnoreCase(""))
			{
				activity.tradeInField.setText("0.00");
			}
			else
			{	
				// Any non-empty entry is replaced by formatAmount's result.
				activity.tradeInField.setText(LoanCalculatorActivity.formatAmount
						(activity.tradeInField.getText().toString()));
			}
		}
	}
}
