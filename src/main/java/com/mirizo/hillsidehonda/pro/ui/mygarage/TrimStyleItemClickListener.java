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
		// Passes the tapped row position. The row id is ignored.
		VehicleTrimStyleActivity.selectTrimStyle(activity, i);
	}
}
