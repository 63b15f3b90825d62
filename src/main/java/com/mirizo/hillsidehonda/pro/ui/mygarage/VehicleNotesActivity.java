/*
 * Edits a free-text note for one stored vehicle, which is looked up by the "vehicleName" extra.
 * onCreate opens VehicleDatabase, loads the vehicle into a field and shows its getLicensePlate
 * value in the text box. The save menu item writes the text back with setLicensePlate and
 * updateNotes, then opens VehicleAddEditView for the same vehicle by nickname.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.data.xml.BackgroundImages;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;

/*This activity is responsible for allowing the user to input some sort of notes
 * they may have on their vehicle.
 */
public class VehicleNotesActivity extends AppCompatActivity {
	Context context = this;
	EditText notesInput;
	private Vehicle vehicle;
	private VehicleDatabase vehicleDatabase = new VehicleDatabase(this);
	ImageView notesBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_my_garage_detail_notes);

		String chosenVehicle = this.getIntent().getStringExtra("vehicleName");
		Log.d("TEST", chosenVehicle);

		AnalyticsTracker.trackScreenView(this, "Vehicle Notes");

		notesBackground = (ImageView)findViewById(R.id.proMyGarageNotesBg);
		notesBackground.setImageBitmap(BackgroundImages.getCustomBackgroundBitmap(context));

		notesInput = (EditText)findViewById(R.id.proMyGarageDetailNotes);
		vehicleDatabase.open();
		// The vehicle field set here is what the save handler later updates. getVehicle's result
		// is used without a null check.
		vehicle = vehicleDatabase.getVehicle(chosenVehicle);
		notesInput.setText(vehicle.getLicensePlate());

        ActionBarHelper.setupActionBar(this, true, getString(R.string.enter_your_notes));
	}
	
	@Override
	protected void onStart() {
            super.onStart();
    }
	
	//top right corner for saving
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.save_menu, menu);
            return super.onCreateOptionsMenu(menu);
    }

    //what to do when something has been clicked in the top right corner for saving
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up navigation starts the tabs host at tab 3 as a new activity rather than finishing this
		// one.
		switch (item.getItemId()) {
			case android.R.id.home:
                Intent upIntent = new Intent(this, ActionBarTabs.class);
                upIntent.putExtra("tab", 3);
                startActivityForResult(upIntent, 0);
			break;
			case R.id.menu_save:
				// Save user input
				vehicleDatabase.open();
				vehicle.setLicensePlate(notesInput.getText().toString());
				vehicleDatabase.updateNotes(vehicle, vehicle.getLicensePlate());

				Intent i = new Intent(context, VehicleAddEditView.class);
				i.putExtra("chosenVehicleName", vehicle.getNickname());
				startActivityForResult(i, 0);
			break;
		}
		// Both handled cases still return the superclass result, so neither reports the event as
		// consumed by returning true directly.
		return super.onOptionsItemSelected(item);
	}
}
