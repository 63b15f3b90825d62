/*
 * Lists the stored accidents as date buttons above the record and roadside buttons. The list is
 * read from AccidentDataStore again on every resume.
 */
package com.mirizo.hillsidehonda.pro.ui.accidentguide;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.AccidentDataStore;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceDate;

import java.text.DateFormat;
import java.util.List;

/**
 * The accident guide's start: one button per recorded accident, a new record and roadside
 * assistance.
 */
public class AccidentGuideMainActivity extends Activity {
	Context				context;
	AccidentDataStore	accidentStore;
	LinearLayout		accidentsLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_accident_guide_main);
		context = this;
		accidentStore = new AccidentDataStore(this);
		accidentsLayout = (LinearLayout) findViewById(R.id.proAccidentGuideMainAccidents);
		findViewById(R.id.proAccidentGuideMainRecordBtn).setOnClickListener(new MainRecordClickListener(this));
		findViewById(R.id.proAccidentGuideMainRoadsideBtn).setOnClickListener(new MainRoadsideClickListener(this));
	}

	// Rebuilds the accident buttons each time, so records saved or deleted meanwhile show
	@Override
	public void onResume() {
		super.onResume();
		// Without clearing, each resume would append a second copy of every button.
		accidentsLayout.removeAllViews();
		List<ServiceDate> accidents = accidentStore.getAccidents();
		for (int i = 0; i < accidents.size(); i++) {
			Button button = new Button(this);
			// The date is shown in the default locale's default date style.
			button.setText(DateFormat.getDateInstance().format(accidents.get(i).getDate()));
			// The tag is the accident's position in this list, which lets each button's own
			// listener tell the buttons apart.
			button.setTag(Integer.valueOf(i));
			button.setOnClickListener(new MainAccidentButtonClickListener(this));
			accidentsLayout.addView(button);
		}
	}
}
