/*
 * Shows one service history record received as the Parcelable extra "serviceHistory", with its
 * type, date and comments. A pending record gets a visible mark-complete button and a hidden
 * completed icon. For any other record the button is blanked and made unclickable.
 * HistoryToggleListener handles the button. The menu's delete removes the record through
 * ServiceHistoryStore and reopens the history list for the same vehicle. Up just finishes.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.ServiceHistoryStore;
import com.mirizo.hillsidehonda.pro.data.xml.BackgroundImages;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceHistory;

public class ServiceHistoryDetailActivity extends AppCompatActivity
{

	TextView serviceTypeView;
	TextView dateView;
	TextView commentsView;
	Button markCompleteButton;

	ServiceHistory history;
	ServiceHistoryStore dataSource;

	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pro_my_garage_service_history_item);
		this.getWindow().setBackgroundDrawable(null);

		AnalyticsTracker.trackScreenView(this, "Service History Detail");

		this.dataSource = new ServiceHistoryStore(this);

		// The extra is required. Without it, history is null and the setText calls below throw.
		this.history = (ServiceHistory) getIntent().getParcelableExtra("serviceHistory");

		ImageView backgroundPic = (ImageView) findViewById(R.id.myGarageServiceHistoryDetailBackground);

		ActionBarHelper.configure(this, false, null);

		Bitmap backgroundImage = BackgroundImages.getCustomBackgroundBitmap(this.context);

		backgroundPic.setImageBitmap(backgroundImage);

		serviceTypeView = (TextView) findViewById(R.id.myGarageServiceHistoryDetailServiceType);
		dateView = (TextView) findViewById(R.id.myGarageServiceHistoryDetailDate);
		commentsView = (TextView) findViewById(R.id.myGarageServiceHistoryDetailComments);
		markCompleteButton = (Button) findViewById(R.id.myGarageServiceHistoryDetailBtn);

		markCompleteButton.setOnClickListener(new HistoryToggleListener(this));

		serviceTypeView.setText(this.history.getServiceType());
		dateView.setText(this.history.getDateTime());
		commentsView.setText(this.history.getComments());

		ImageView completedIcon = (ImageView) findViewById(R.id.myGarageServiceHistoryDetailCompleted);

		// This uses the same case-insensitive "false" test as the list screen, so both screens
		// agree on which records are pending.
		if (this.history.getCompleted().equalsIgnoreCase("false"))
		{
			completedIcon.setVisibility(View.GONE);
			markCompleteButton.setText(R.string.mark_complete);
			markCompleteButton.setVisibility(View.VISIBLE);
		}
		else
		{
			// The button stays in the layout as a blank transparent strip instead of being hidden.
			markCompleteButton.setText("");
			markCompleteButton.setClickable(false);
			markCompleteButton.setBackgroundColor(getResources().getColor(R.color.transparentWhiteSecondary));
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.delete_edit_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == android.R.id.home)
		{
			finish();
		}
		else if (id == R.id.menu_delete)
		{
			dataSource.open();
			// The whole record is passed to the store, which chooses the row to remove, and the
			// store is closed again right away.
			dataSource.deleteByDate(this.history);
			dataSource.close();

			Intent i = new Intent(this, ServiceHistoryActivity.class);
			// Only the vehicle id is passed. The list reloads from the store, so the deleted
			// record is gone, and with no fromMailActivity extra no new record is inserted.
			i.putExtra("customerVehicleId", this.history.getCustomerVehicleId());
			this.startActivityForResult(i, 0);
		}

		return super.onOptionsItemSelected(item);
	}

}
