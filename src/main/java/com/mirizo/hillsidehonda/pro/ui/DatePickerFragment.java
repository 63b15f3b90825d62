package com.mirizo.hillsidehonda.pro.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Picks the date of the form's date/time row, starting from today. The chosen date goes on
 * MailActivity.dateTimeButton as "M/d/yyyy" and the time picker follows.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    final Context context;

    public DatePickerFragment(Context context) {
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(context, this, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        MailActivity.dateTimeButton.setText((month + 1) + "/" + day + "/" + year);
        ((MailActivity) context).showTimePickerDialog(MailActivity.dateTimeButton);
    }
}
