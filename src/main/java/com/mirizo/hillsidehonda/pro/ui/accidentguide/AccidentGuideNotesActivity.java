package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.AccidentDataStore;

/**
 * The notes of one accident, shown for editing and saved by NotesSaveClickListener.
 */
public class AccidentGuideNotesActivity extends Activity {
	long				accidentId;
	AccidentDataStore	dataStore;
	EditText			notesEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_accident_guide_notes);
		accidentId = getIntent().getLongExtra("accidentId", -1);
		dataStore = new AccidentDataStore(this);
		notesEditText = (EditText) findViewById(R.id.proAccidentGuideNotesEditText);
		// Column 10 of the accident row holds the notes
		if (accidentId != -1) {
			notesEditText.setText(dataStore.getAccident(accidentId)[10]);
		}
		findViewById(R.id.proAccidentGuideNotesSaveBtn).setOnClickListener(new NotesSaveClickListener(this));
	}
}
