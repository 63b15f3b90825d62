/*
 * A time picker dialog that starts at 0:00 in 24-hour mode and updates its title with the chosen
 * hours and minutes.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TimePicker;

public final class TimeSpinnerDialog extends TimePickerDialog {
    public TimeSpinnerDialog(Context context, TimePickerDialog.OnTimeSetListener callBack) {
        // The arguments 0, 0, true are the starting hour, the starting minute and 24-hour view.
        super(context, callBack, 0, 0, true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Called on each change, so 14 and 30 give the title "14h 30m".
        setTitle(hourOfDay + "h " + minute + "m");
    }
}
