/*
 * Counts a parking meter down once per second and writes the remaining time as H:MM:SS into a
 * button. When time runs out, it has ParkingAssistantActivity reset the meter.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.mirizo.hillsidehonda.pro.ui.ParkingAssistantActivity;

public final class ParkingMeterTimer extends CountDownTimer {
    Button secondaryButton;
    Button timeLeftButton;
    ParkingAssistantActivity parkingActivity;

    /**
     * j is the total countdown in milliseconds, and the context must be a ParkingAssistantActivity
     * or the cast throws.
     */
    public ParkingMeterTimer(Context context, long j, View view, View view2) {
        super(j, 1000);
        this.timeLeftButton = (Button) view;
        this.secondaryButton = (Button) view2;
        this.parkingActivity = (ParkingAssistantActivity) context;
    }

    @Override
    public final void onFinish() {
        this.parkingActivity.resetMeter();
    }

    @Override
    public final void onTick(long j) {
        Button button = this.timeLeftButton;
        StringBuilder stringBuilder = new StringBuilder("<big>");
        // For example, j = 3725000 gives 5 seconds, 2 minutes and 1 hour, shown as 1:02:05. Hours
        // wrap at 24, so 25 hours shows as 1.
        long j2 = j / 1000;
        int i = (((int) j2) % 60) % 60;
        int i2 = (((int) (j / 60000)) % 60) % 60;
        int i3 = (((int) (j / 3600000)) % 24) % 24;
        StringBuilder stringBuilder2 = new StringBuilder(String.valueOf(i3));
        stringBuilder2.append(":");
        if (i2 >= 10) {
            stringBuilder2.append(String.valueOf(i2) + ":");
        } else {
            stringBuilder2.append("0" + String.valueOf(i2) + ":");
        }
        if (i >= 10) {
            stringBuilder2.append(i);
        } else {
            stringBuilder2.append("0" + String.valueOf(i));
        }
        stringBuilder.append(stringBuilder2.toString()).append("</big><br/><small>Meter Time Left</small>");
        button.setText(Html.fromHtml(stringBuilder.toString()));
    }
}
