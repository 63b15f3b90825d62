package com.mirizo.hillsidehonda.pro.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * The meter time picked in the TimeSpinnerDialog is a duration (hours and minutes from now). Sets
 * the meter's end time, keeps it in the "parkingPrefs" preferences so the meter survives leaving
 * the screen, and starts the countdown.
 */
final class MeterTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    final ParkingAssistantActivity activity;

    MeterTimeSetListener(ParkingAssistantActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        long duration = hourOfDay * 3600000L + minute * 60000L;
        activity.meterHour = hourOfDay;
        activity.meterMinute = minute;
        activity.meterTime = Calendar.getInstance();
        activity.meterTime.add(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.meterTime.add(Calendar.MINUTE, minute);
        activity.meterTimeMillis = activity.meterTime.getTimeInMillis();
        activity.preferencesEditor.putLong("meterTime", activity.meterTimeMillis);
        activity.preferencesEditor.putInt("meterHour", hourOfDay);
        activity.preferencesEditor.putInt("meterMin", minute);
        activity.preferencesEditor.commit();
        activity.startCountdown(duration);
    }
}
