package com.mirizo.hillsidehonda.pro.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Picks the time of the form's date/time row after the date: the time is added to the date on
 * MailActivity.dateTimeButton as "h:mm AM/PM". Closing it lets the next date choice show it again.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    final Context context;

    public TimePickerFragment(Context context) {
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        return new TimePickerDialog(context, this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(context));
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        MailActivity.dateTimeButton.setText(MailActivity.dateTimeButton.getText() + " " + MailActivity.formatTime(hour, minute));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        MailActivity.timePickerShown = false;
    }
}
