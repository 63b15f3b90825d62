/*
 * Opens the profile screen from settings and records an analytics event first.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class IdentityClickListener implements View.OnClickListener
{
	final SettingsFragment fragment;

	IdentityClickListener(SettingsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		boolean hasProfile = !UserPrefs.getFirstName(fragment.context).equals("");
		AnalyticsTracker.trackEvent(fragment.context, "settings", "button_press", "create_profile");
		Intent intent = new Intent(fragment.getActivity(), IdentityActivity.class);
		intent.putExtra("typeOfMessage", "settings");
		// Request code 1 is the value SettingsFragment.onActivityResult checks. A RESULT_OK return
		// with that code refreshes the profile name text on the settings screen.
		fragment.startActivityForResult(intent, 1);
	}
}
