/*
 * Holds a numeric date id and a Date, set either by parsing "yyyy-MM-dd" text or from the current
 * moment.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class ServiceDate {
	private long dateId;
	private Date date;
		
	
	public final long getDateId() {
		return dateId;
	}
	
	public final void setDateId(long dateId) {
		this.dateId = dateId;
	}
	
	
	public final Date getDate() {
		return date;
	}
	
	
	// parses a date in the form yyyy-MM-dd
	public final void setDate(String dateString) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try {
			// If parsing fails, the stack trace is printed and the previous date is kept, which is
			// null if none was set before.
			this.date = format.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	
	public final void setDateToToday() {
		// This stores the current instant, time of day included, not midnight.
		this.date = Calendar.getInstance().getTime();
	}
}
