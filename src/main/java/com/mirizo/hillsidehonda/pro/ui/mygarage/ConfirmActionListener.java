/*
 * Dialog button handler that confirms an action by starting a PostDropOffTask for the fragment on
 * each click.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.DialogInterface;

final class ConfirmActionListener implements DialogInterface.OnClickListener {
	final MyGarageDetailFragment detailView;

	ConfirmActionListener(MyGarageDetailFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// A fresh task is built per click because an AsyncTask instance can be executed only once.
		new PostDropOffTask(detailView, (byte) 0).execute();
	}
}
