package com.mirizo.hillsidehonda.pro.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches a loan calculator field and recalculates when it changes.
 */
final class LoanAmountWatcher implements TextWatcher {
     /**
      * Activity whose fields and mode flag drive the recalculation.
      */
     final LoanCalculatorActivity activity;
/**
 * Construct a new listener for the activity to watch text changing in selected field.
 * Activity is referenced to enable these changes to trigger re-calculation.
 * @param a - activity to add listener to
 */
     LoanAmountWatcher(LoanCalculatorActivity a)
     {
     activity = a;
     }
/**
 * Recalculate once the field holds valid input.
 * @param cs - new text of the field
 * @param start - start of input
 * @param before - length before change
 * @param count - length after change
 */
      public final void onTextChanged(CharSequence cs, int start, int before,
            int count)
      {
            // If text box has some contents:
        if(!(cs.toString().equalsIgnoreCase("")))
            {
            	// Valid entries sanity check
                if(activity.validateInputs())
                {
                    // In price mode every non-empty change recalculates. In payment mode only
                    // changes that insert characters do, so deletions leave the last result shown.
                    if(activity.isVehiclePriceMode) // If mode is calculating from price
                    {	
                        activity.calculateMonthlyPayment();
                        return;
                    }
                    else if(count > 0)
                    {
                        activity.calculateAffordablePrice();
                    }
                }
            }
      }
      
      /**
       * Nothing happens before or after the change; all the work is in onTextChanged.
       */
      @Override
      public final void afterTextChanged(Editable arg0)
      {
      }

      @Override
      public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                  int arg3)
      {
      }
}
