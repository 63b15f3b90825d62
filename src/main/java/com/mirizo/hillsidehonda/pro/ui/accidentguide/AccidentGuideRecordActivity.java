/*
 * Hub screen for one accident record. onCreate reads the record id from the launching intent and
 * gives each of the five buttons its own listener, passing this activity so the listener can reach
 * its fields. onActivityResult then takes a new id from any screen that finishes with RESULT_OK.
 */
package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mirizo.hillsidehonda.R;

/**
 * One accident: emergency services, notes, other drivers, witnesses and delete. accidentId is -1
 * until a screen opened here saves something and sends the new id back.
 */
public class AccidentGuideRecordActivity extends Activity {
	Context	context;
	long	accidentId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_accident_guide_record);
		context = this;
		// The default -1 applies when the launching intent carries no "accidentId" extra.
		accidentId = getIntent().getLongExtra("accidentId", -1);
		findViewById(R.id.proAccidentGuideRecordEmergencyBtn).setOnClickListener(new RecordEmergencyClickListener(this));
		findViewById(R.id.proAccidentGuideRecordNotesBtn).setOnClickListener(new RecordNotesClickListener(this));
		findViewById(R.id.proAccidentGuideRecordOtherDriverBtn).setOnClickListener(new RecordOtherDriverClickListener(this));
		findViewById(R.id.proAccidentGuideRecordWitnessBtn).setOnClickListener(new RecordWitnessClickListener(this));
		findViewById(R.id.proAccidentGuideRecordDeleteBtn).setOnClickListener(new RecordDeleteClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Any RESULT_OK result is taken, whatever its requestCode. The current id is the
			// fallback, so a result without an "accidentId" extra leaves it unchanged.
			accidentId = data.getLongExtra("accidentId", accidentId);
		}
	}
}
