/*
 * Opens the form in edit mode for the tapped row of the witness list screen, filling it with that
 * entry's stored values. The position indexes the activity's witnesses or otherDrivers list, which
 * refreshList keeps in step with the adapter. Witness rows are read as ServiceHistory2 objects and
 * other-driver rows as OfferDetails objects, and their getters map onto the form's extra keys
 * exactly as written, so the form must read the same keys.
 */
package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.pro.logic.models.OfferDetails;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceHistory2;

final class WitnessItemClickListener implements AdapterView.OnItemClickListener {
	final AccidentGuideWitnessActivity	activity;

	WitnessItemClickListener(AccidentGuideWitnessActivity instance) {
		this.activity = instance;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// Witness rows send the entry id, four contact fields and the accident id, with request
		// code 100 so that a save returns the list screen to witness mode.
		if (activity.witnessType == WitnessType.WITNESS) {
			Intent intent = new Intent(activity.context, AccidentGuideFormActivity.class);
			intent.putExtra("isEdit", true);
			intent.putExtra("witnessType", "witness");
			intent.putExtra("witnessId", ((ServiceHistory2) activity.witnesses.get(position)).getHistoryId());
			intent.putExtra("name", ((ServiceHistory2) activity.witnesses.get(position)).getServiceName());
			intent.putExtra("address", ((ServiceHistory2) activity.witnesses.get(position)).getShopName());
			intent.putExtra("phone", ((ServiceHistory2) activity.witnesses.get(position)).getServiceDate());
			intent.putExtra("email", ((ServiceHistory2) activity.witnesses.get(position)).getNotes());
			intent.putExtra("accidentId", activity.accidentId);
			activity.startActivityForResult(intent, 100);
		}
		else if (activity.witnessType == WitnessType.OTHER_DRIVER) {
			Intent intent = new Intent(activity.context, AccidentGuideFormActivity.class);
			intent.putExtra("isEdit", true);
			intent.putExtra("witnessType", "otherDriver");
			intent.putExtra("witnessId", ((OfferDetails) activity.otherDrivers.get(position)).getHistoryId());
			intent.putExtra("name", ((OfferDetails) activity.otherDrivers.get(position)).getServiceName());
			intent.putExtra("address", ((OfferDetails) activity.otherDrivers.get(position)).getShopName());
			intent.putExtra("phone", ((OfferDetails) activity.otherDrivers.get(position)).getServiceDate());
			intent.putExtra("email", ((OfferDetails) activity.otherDrivers.get(position)).getNotes());
			intent.putExtra("year", ((OfferDetails) activity.otherDrivers.get(position)).getSubtitle());
			intent.putExtra("make", ((OfferDetails) activity.otherDrivers.get(position)).getPhone());
			intent.putExtra("model", ((OfferDetails) activity.otherDrivers.get(position)).getEmail());
			intent.putExtra("licNumber", ((OfferDetails) activity.otherDrivers.get(position)).getTitle());
			intent.putExtra("licPlate", ((OfferDetails) activity.otherDrivers.get(position)).getAddress());
			intent.putExtra("insName", ((OfferDetails) activity.otherDrivers.get(position)).getCity());
			intent.putExtra("policyNum", ((OfferDetails) activity.otherDrivers.get(position)).getState());
			intent.putExtra("insPhone", ((OfferDetails) activity.otherDrivers.get(position)).getZipCode());
			intent.putExtra("accidentId", activity.accidentId);
			activity.startActivityForResult(intent, 101);
		}
	}
}
