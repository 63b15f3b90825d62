/*
 * Lists either the witnesses or the other drivers recorded for one accident, chosen by the
 * "witnessType" string extra, and hands the accident id back to its caller when Back is pressed.
 * onCreate picks the mode, wires the add button and list taps to listener classes that read this
 * activity's package-private fields, then loads the list. When a form started by those listeners
 * returns RESULT_OK, the accident id it sends back replaces the current one and the list is
 * reloaded under that id.
 */
package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.AccidentDataStore;
import com.mirizo.hillsidehonda.pro.logic.adapters.WitnessAdapter;
import com.mirizo.hillsidehonda.pro.logic.adapters.WitnessListAdapter;

import java.util.List;

public class AccidentGuideWitnessActivity extends Activity {
	Button						addButton;
	ListView					witnessListView;
	Context						context;
	AccidentDataStore			dataStore;

	List						witnesses;
	List						otherDrivers;

	long						accidentId;
	/**
	 * Set in onCreate from the extra (compared case-insensitively) and again by each form result;
	 * the add and item listeners read it to pick the form type and request code.
	 */
	int							witnessType;

	WitnessListAdapter			otherDriverAdapter;
	WitnessAdapter				witnessAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_accident_guide_witness_activity);
		context = this;
		// -1 means no accident id; the same value marks a missing accident elsewhere in the guide.
		accidentId = getIntent().getLongExtra("accidentId", -1);
		dataStore = new AccidentDataStore(this);

		if (getIntent().getStringExtra("witnessType").equalsIgnoreCase("witness")) {
			witnessType = WitnessType.WITNESS;
		}
		else if (getIntent().getStringExtra("witnessType").equalsIgnoreCase("otherDriver")) {
			witnessType = WitnessType.OTHER_DRIVER;
		}

		witnessListView = (ListView) findViewById(R.id.proAccidentGuideWitnessListView);
		addButton = (Button) findViewById(R.id.proAccidentGuideWitnessAddBtn);
		addButton.setOnClickListener(new WitnessAddClickListener(this));
		witnessListView.setOnItemClickListener(new WitnessItemClickListener(this));
		refreshList();
	}

	/**
	 * Builds a new adapter each time and replaces the matching list field, so witnesses or
	 * otherDrivers always mirror the rows on screen; the item listener relies on that to index
	 * them by position.
	 */
	private void refreshList() {
		if (witnessType == WitnessType.WITNESS) {
			witnesses = dataStore.getWitnesses(accidentId);
			witnessAdapter = new WitnessAdapter(AccidentGuideWitnessActivity.this, witnesses);
			witnessListView.setAdapter(witnessAdapter);
		}
		else if (witnessType == WitnessType.OTHER_DRIVER) {
			otherDrivers = dataStore.getOtherDrivers(accidentId);
			otherDriverAdapter = new WitnessListAdapter(AccidentGuideWitnessActivity.this, otherDrivers);
			witnessListView.setAdapter(otherDriverAdapter);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 comes from witness forms and 101 from other-driver forms, as sent by
		// the add and item listeners, so each case restores the matching mode before reloading.
		switch (requestCode) {
			case 100: {
				if (resultCode == RESULT_OK) {
					accidentId = data.getLongExtra("accidentId", -1);
					witnessType = WitnessType.WITNESS;
					refreshList();
				}
			}
			break;
			case 101: {
				if (resultCode == RESULT_OK) {
					accidentId = data.getLongExtra("accidentId", -1);
					witnessType = WitnessType.OTHER_DRIVER;
					refreshList();
				}
			}
			default: {
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The accident id may have changed through a form result, so it is returned with RESULT_OK
		// for the caller to adopt.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("accidentId", accidentId);
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
