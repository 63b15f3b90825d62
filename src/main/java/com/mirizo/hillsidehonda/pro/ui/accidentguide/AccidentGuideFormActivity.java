package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.AccidentDataStore;
import com.mirizo.hillsidehonda.pro.logic.models.BaseDeal;
import com.mirizo.hillsidehonda.pro.logic.models.Notice;
import com.mirizo.hillsidehonda.pro.logic.models.OfferDetails;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceHistory2;
import com.mirizo.hillsidehonda.pro.logic.models.TimedItem;

import java.util.Arrays;

/**
 * Adds or edits a witness, an other driver, the police officer, the ambulance or the fire
 * department of one accident, and sends the accident's id back as its result.
 */
public class AccidentGuideFormActivity extends Activity {
	// The extras that fill the fields, in field order
	static final String[]	KEYS		= {"name", "address", "phone", "email", "year", "make", "model", "licNumber",
			"licPlate", "insName", "policyNum", "insPhone"};
	// "witnessType" extras in the order of the WitnessType constants, which start at 1
	static final String[]	TYPES		= {"witness", "otherDriver", "policeOfficer", "ambulance", "fireDept"};
	// Each type's field labels; a type shows as many fields as it has labels
	static final int[]		LABELS		= {R.array.accident_guide_witness_fields, R.array.accident_guide_other_driver_fields,
			R.array.accident_guide_police_fields, R.array.accident_guide_ambulance_fields, R.array.accident_guide_fire_dept_fields};
	static final int[]		FIELD_IDS	= {R.id.proAccidentGuideForm1, R.id.proAccidentGuideForm2, R.id.proAccidentGuideForm3,
			R.id.proAccidentGuideForm4, R.id.proAccidentGuideForm5, R.id.proAccidentGuideForm6, R.id.proAccidentGuideForm7,
			R.id.proAccidentGuideForm8, R.id.proAccidentGuideForm9, R.id.proAccidentGuideForm10, R.id.proAccidentGuideForm11,
			R.id.proAccidentGuideForm12};

	Context					context;
	AccidentDataStore		dataStore;
	EditText[]				fields		= new EditText[KEYS.length];
	long					accidentId;
	long					witnessId;
	boolean					isEdit;
	int						witnessType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_accident_guide_form);
		context = this;
		dataStore = new AccidentDataStore(this);
		accidentId = getIntent().getLongExtra("accidentId", -1);
		witnessId = getIntent().getLongExtra("witnessId", -1);
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		witnessType = Arrays.asList(TYPES).indexOf(getIntent().getStringExtra("witnessType")) + 1;
		String[] labels = getResources().getStringArray(LABELS[witnessType - 1]);
		for (int i = 0; i < fields.length; i++) {
			fields[i] = (EditText) findViewById(FIELD_IDS[i]);
			fields[i].setText(getIntent().getStringExtra(KEYS[i]));
			fields[i].setHint(i < labels.length ? labels[i] : null);
			fields[i].setVisibility(i < labels.length ? View.VISIBLE : View.GONE);
		}
		findViewById(R.id.proAccidentGuideFormSaveBtn).setOnClickListener(new FormSaveClickListener(this));
	}

	private String field(int index) {
		return fields[index].getText().toString();
	}

	// Witness fields: name, address, phone, email; ServiceHistory2 takes name, phone, address, email
	private ServiceHistory2 witness() {
		return new ServiceHistory2(field(0), field(2), field(1), field(3), accidentId);
	}

	private OfferDetails otherDriver() {
		return new OfferDetails(field(0), field(2), field(1), field(3), accidentId, field(4), field(5), field(6), field(7),
				field(8), field(9), field(10), field(11));
	}

	void saveWitness() {
		done(dataStore.saveWitness(witness()));
	}

	void updateWitness() {
		ServiceHistory2 witness = witness();
		witness.setHistoryId(witnessId);
		dataStore.updateWitness(witness);
		done(accidentId);
	}

	void saveOtherDriver() {
		done(dataStore.saveWitness(otherDriver()));
	}

	void updateOtherDriver() {
		OfferDetails driver = otherDriver();
		driver.setHistoryId(witnessId);
		dataStore.updateWitness(driver);
		done(accidentId);
	}

	// The emergency services are columns of the accident row, so saving and updating are one write
	void savePoliceOfficer() {
		done(dataStore.savePoliceReport(new BaseDeal(field(0), field(1), field(2), field(3), accidentId)));
	}

	void updatePoliceOfficer() {
		savePoliceOfficer();
	}

	void saveAmbulance() {
		done(dataStore.saveAmbulance(new TimedItem(field(0), field(1), accidentId)));
	}

	void updateAmbulance() {
		saveAmbulance();
	}

	void saveFireDept() {
		done(dataStore.saveFireDept(new Notice(field(0), field(1), accidentId)));
	}

	void updateFireDept() {
		saveFireDept();
	}

	private void done(long id) {
		Intent intent = new Intent();
		intent.putExtra("accidentId", id);
		setResult(RESULT_OK, intent);
		finish();
	}
}
