package com.mirizo.hillsidehonda.pro.ui;

import android.content.DialogInterface;
import android.widget.Spinner;

/**
 * OK on the "Number of minutes" dialog: the reminder goes off that many minutes before the meter
 * runs out.
 */
final class ReminderMinutesClickListener implements DialogInterface.OnClickListener
{
    final ParkingAssistantActivity activity;
    final Spinner minuteSpinner;

    ReminderMinutesClickListener(ParkingAssistantActivity activity, Spinner minuteSpinner)
    {
        this.activity = activity;
        this.minuteSpinner = minuteSpinner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.minutesBefore = Integer.parseInt(minuteSpinner.getSelectedItem().toString());
        activity.setReminderAlarm();
    }
}
