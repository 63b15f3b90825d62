/*
 * Settings button handler that starts an update check from the fragment's activity, passing true
 * through to UpdateChecker.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.UpdateChecker;

final class CheckUpdateClickListener implements View.OnClickListener
{
	final SettingsFragment fragment;

	CheckUpdateClickListener(SettingsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		UpdateChecker.startUpdateCheck(fragment.getActivity(), true);
	}
}
