/*
 * Receiver that, for intents whose type extra is vdo, refetches the fragment's service data. It
 * then calls abortBroadcast, which stops an ordered broadcast from reaching lower-priority
 * receivers.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VdoBroadcastReceiver extends BroadcastReceiver {
	final MyGarageDetailFragment detailView;

	VdoBroadcastReceiver(MyGarageDetailFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if(intent.getStringExtra("type").equals("vdo")) {
			new FetchVehicleDataTask(detailView, (byte) 0).execute();
			abortBroadcast();
		}
	}
}
