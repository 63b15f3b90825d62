package com.mirizo.hillsidehonda.pro.ui;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

/**
 * Listen for changes in the calculator tab selection.
 */
final class LoanCalculatorTabListener implements android.support.v7.app.ActionBar.OnNavigationListener {
		     /**
		      * Supplies the context for analytics and is the target of the mode switch.
		      */
		     final LoanCalculatorActivity activity;		// Calling Activity
/**
 * Construct a new listener for the activity to listen for changing tab focus on.
 * Activity is referenced to enable these changes to be updated on-screen.
 * @param a - activity to add listener to
 */
	        LoanCalculatorTabListener(LoanCalculatorActivity a)
	        {
	           activity = a;
	        }
/**
 * Set the view up for loan or affordability calculations
 * depending on which tab is selected.
 * @param currentTabIndex - index of the selected tab
 * @return true if the tab was handled
 */
		@Override
		public final boolean onNavigationItemSelected(int currentTabIndex, long itemId) 
		{
			// Index 0 selects loan mode and index 1 affordability mode. Each logs an analytics
			// event before the views change.
			if(currentTabIndex == 0){ 		// Loan tab
				AnalyticsTracker.trackEvent
				(activity.context, "loan_calculator", "button_press", "loan");
				// Set the visibility of view to calculate payment mode
				activity.switchToLoanMode();
				return true;
				}
			else if(currentTabIndex == 1){ 	// Affordability tab
				AnalyticsTracker.trackEvent
				(activity.context, "loan_calculator", "button_press", "affordability");
				// Set the visibility of views to calculate affordable loan amount.
				activity.switchToAffordabilityMode();
				return true;
				}
			else
			{
				// Any other index is reported as unhandled.
				return false;
			}
		}
}
