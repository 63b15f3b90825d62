package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.AccidentDataStore;

/**
 * The police officer, ambulance and fire department of one accident, each opened in the form.
 */
public class AccidentGuideEmergencyPersActivity extends Activity {
	Context				context;
	long				accidentId;
	AccidentDataStore	dataStore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_accident_guide_emergency);
		context = this;
		accidentId = getIntent().getLongExtra("accidentId", -1);
		dataStore = new AccidentDataStore(this);
		findViewById(R.id.proAccidentGuideEmergencyPoliceBtn).setOnClickListener(new EmergencyPoliceClickListener(this));
		findViewById(R.id.proAccidentGuideEmergencyAmbulanceBtn).setOnClickListener(new EmergencyAmbulanceClickListener(this));
		findViewById(R.id.proAccidentGuideEmergencyFireDeptBtn).setOnClickListener(new EmergencyFireDeptClickListener(this));
	}

	// The accident row's columns by position, see AccidentDatabase.getAccident
	void editPoliceOfficer() {
		String[] accident = dataStore.getAccident(accidentId);
		editForm("policeOfficer", accident[2], accident[3], accident[4], accident[5]);
	}

	void editAmbulance() {
		String[] accident = dataStore.getAccident(accidentId);
		editForm("ambulance", accident[6], accident[7]);
	}

	void editFireDept() {
		String[] accident = dataStore.getAccident(accidentId);
		editForm("fireDept", accident[8], accident[9]);
	}

	// Opens the form in edit mode with the stored values in the order of its fields
	private void editForm(String witnessType, String... values) {
		Intent intent = new Intent(context, AccidentGuideFormActivity.class);
		intent.putExtra("accidentId", accidentId);
		intent.putExtra("isEdit", true);
		intent.putExtra("witnessType", witnessType);
		for (int i = 0; i < values.length; i++) {
			intent.putExtra(AccidentGuideFormActivity.KEYS[i], values[i]);
		}
		startActivityForResult(intent, 100);
	}

	// A form's id becomes this screen's result too, so the record follows a newly saved accident
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			accidentId = data.getLongExtra("accidentId", accidentId);
			setResult(RESULT_OK, new Intent().putExtra("accidentId", accidentId));
		}
	}
}
