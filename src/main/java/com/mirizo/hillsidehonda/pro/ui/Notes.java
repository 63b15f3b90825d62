/*
 * Edits the service note kept in the static field ScheduleServiceGuideSummary.notes, which this
 * screen shares with that class. The stored note is shown only when it is longer than one
 * character. The save menu item writes the text back and closes the activity only when the text is
 * longer than two characters; otherwise it shows a toast.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideSummary;

public class Notes extends AppCompatActivity {

	EditText noteEditText;

	Context context;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_notes);

		AnalyticsTracker.trackScreenView(this, "Service Notes");

		context = this;

		ActionBarHelper.setupActionBar(this, false, "Notes");

		noteEditText = (EditText) findViewById(R.id.notesEditText);

		// A one-character note such as "a" is not loaded, so the field starts empty.
		if (ScheduleServiceGuideSummary.notes.length() > 1) {
			noteEditText.setText(ScheduleServiceGuideSummary.notes);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.save_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		int id = item.getItemId();

		if (id == R.id.menu_save) {

			String message = noteEditText.getText().toString();
			// "ab" is rejected and "abc" is accepted. Leaving without saving keeps the earlier
			// note, since the static field is only written here.
			if (message.length() > 2) {
				AnalyticsTracker.trackEvent(context, "my_garage_schedule_service_guide_service_notes", "button_press", "save");
				ScheduleServiceGuideSummary.notes = message;
				finish();
			} else
				Toast.makeText(Notes.this, "Please enter a message.",
						Toast.LENGTH_SHORT).show();

			return true;
		}

		return super.onOptionsItemSelected(item);

	}

}
