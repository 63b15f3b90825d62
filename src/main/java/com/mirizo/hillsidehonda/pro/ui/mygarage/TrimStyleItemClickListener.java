package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.view.View;
import android.widget.AdapterView;

final class TrimStyleItemClickListener implements AdapterView.OnItemClickListener
{
	final VehicleTrimStyleActivity activity;

	TrimStyleItemClickListener(VehicleTrimStyleActivity vehicleTrimStyleActivity)
	{
		activity = vehicleTrimStyleActivity;
	}

	public final void onItemClick(AdapterView adapter, View view, int i, long l)
	{
		// The tapped row is the trim group; its first A-code is taken. The row id is ignored.
		activity.selectedIndex = i;
		VehicleTrimStyleActivity.onStyleChosen(activity, 0);
	}
}
