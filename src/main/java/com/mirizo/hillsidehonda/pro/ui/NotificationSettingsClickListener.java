/*
 * Settings button handler that records an analytics event and then opens the notification settings
 * screen. It uses startActivity, so no result comes back to the fragment.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class NotificationSettingsClickListener implements View.OnClickListener
{
	final SettingsFragment fragment;

	NotificationSettingsClickListener(SettingsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		AnalyticsTracker.trackEvent(fragment.context, "settings", "button_press", "notification_settings");
		Intent intent = new Intent(fragment.getActivity(), NotificationSettingsActivity.class);
		fragment.startActivity(intent);
	}
}
