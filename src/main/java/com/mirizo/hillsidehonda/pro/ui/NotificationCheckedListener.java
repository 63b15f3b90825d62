package com.mirizo.hillsidehonda.pro.ui;

import android.widget.CompoundButton;

/**
 * Keeps the settings map of NotificationSettingsActivity in step with its switches: the switch's
 * tag ("0", "1", "2") names the setting ("sales", "service", "general"), stored as "true"/"false".
 */
final class NotificationCheckedListener implements CompoundButton.OnCheckedChangeListener {

    static final String[] KEYS = { "sales", "service", "general" };

    final NotificationSettingsActivity activity;

    NotificationCheckedListener(NotificationSettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.settings.put(KEYS[Integer.parseInt((String) button.getTag())], String.valueOf(isChecked));
    }
}
