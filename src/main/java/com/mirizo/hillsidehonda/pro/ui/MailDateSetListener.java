package com.mirizo.hillsidehonda.pro.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Set the view's date, given the user's input.
 *
 */
final class MailDateSetListener implements	DatePickerDialog.OnDateSetListener {
			     final MailActivity activity;											// Calling activity

/**
 * Remember the date that the user selects, set up variables for using this in other methods.
 * @param dpa - calling activity
 */
		        MailDateSetListener(MailActivity dpa)
		        {
		           activity = dpa;
		        }
/**
 * Set the input date to the view and as a number for further use.
 * @param view - the top-level view calling this method
 * @param year - the year the user selected
 * @param monthOfYear - numeric month the user actively selected
 * @param dayOfMonth - the user's day of month actively selected
 */
			 	@Override
			 	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
			 	{
			 		// Remember the date the user actively selected
			 		activity.datePickerCalendar.set(Calendar.YEAR, year);
			 		// DatePicker months are zero-based like Calendar.MONTH, so the value is stored
			 		// unchanged.
			 		activity.datePickerCalendar.set(Calendar.MONTH, monthOfYear);
			 		// Only the displayed text adds one; for example, monthOfYear 11 is shown as
			 		// 12. The text goes on birthDateButton.
			 		activity.datePickerCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			 		// Show the date as month/day/year
					activity.birthDateButton.setText((monthOfYear+1) 
							+ "/" + dayOfMonth + "/" + year );
			 	}
}
