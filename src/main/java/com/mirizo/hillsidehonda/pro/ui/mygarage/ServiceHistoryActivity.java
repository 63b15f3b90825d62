/*
 * Shows the service history of one customer vehicle as rows built in code. When launched with
 * fromMailActivity, it first inserts a new pending record built from the intent extras. It then
 * reads every record for the vehicle from ServiceHistoryStore and adds one row per record. Each
 * row has a pending or completed stamp, a formatted date and the service type. Each row gets a
 * click listener, and its id is its index. Both Up and Back start ActionBarTabs on the my_garage
 * tab with CLEAR_TOP.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.ServiceHistoryStore;
import com.mirizo.hillsidehonda.pro.data.xml.BackgroundImages;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceHistory;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;

import java.util.ArrayList;

public class ServiceHistoryActivity extends AppCompatActivity
{

	/**
	 * Filled in onCreate from the store; row i is built from element i.
	 */
	ArrayList histories;
	LinearLayout historyContainer;
	public static ServiceHistory selectedHistory;

	/**
	 * Created at field initialisation with this activity, before onCreate runs. It is opened and
	 * closed around each use below.
	 */
	ServiceHistoryStore dataSource = new ServiceHistoryStore(this);

	Context context = this;

	long customerVehicleId;
	String vehicleName;
	boolean fromMailActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pro_my_garage_service_history);
		this.getWindow().setBackgroundDrawable(null);

		AnalyticsTracker.trackScreenView(this, "Service History List");

		ActionBarHelper.configure(this, true, null);

		historyContainer = (LinearLayout) findViewById(R.id.ServiceHistoryLayout);

		// If the extra is absent, 0 is used as the vehicle id for both the insert and the query.
		customerVehicleId = getIntent().getLongExtra("customerVehicleId", 0);
		vehicleName = getIntent().getStringExtra("vehicleName");
		fromMailActivity = getIntent().getBooleanExtra("fromMailActivity", false);

		if (fromMailActivity)
		{
			// The insert runs before the query below, so a record just requested appears in the
			// list straight away as pending.
			dataSource.open();
			ServiceHistory sh = new ServiceHistory();
			sh.setCustomerVehicleId(getIntent().getLongExtra("customerVehicleId", 0));
			sh.setComments(getIntent().getStringExtra("comments"));
			// "false" is the text that gives this record the pending stamp in populateHistories
			// and a mark-complete button on the detail screen.
			sh.setCompleted("false");
			sh.setServiceType(getIntent().getStringExtra("service_type"));
			sh.setDateTime(getIntent().getStringExtra("requested_datetime"));
			dataSource.insertServiceHistory(sh);
			dataSource.close();
		}

		if (histories != null)
		{
			histories.clear();
		}

		ArrayList<ServiceHistory> parcelableHist = new ArrayList();
		ArrayList tempHistory;

		dataSource.open();

		tempHistory = dataSource.getServiceHistoriesByName(customerVehicleId);

		dataSource.close();

		histories = tempHistory;

		// This method is only called from onCreate, so any rows already in the container are not
		// removed first.
		this.populateHistories(histories);

		ImageView backgroundPic = (ImageView) findViewById(R.id.ServiceHistoryBGLayout);

		Bitmap backgroundImage = BackgroundImages.getCustomBackgroundBitmap(this.context);

		backgroundPic.setImageBitmap(backgroundImage);

		getSupportActionBar().setTitle(R.string.completed_service_items);

	}

	/**
	 * The loop bound uses the field, but rows are read from the parameter. Here both are the same
	 * list.
	 */
	private void populateHistories(ArrayList hist)
	{

		// Sizes in dp become pixels as dp times density plus 0.5, cut to an int. For example, at
		// density 2.0, 100 dp gives 200.5, which becomes 200 px.
		float scale = this.getResources().getDisplayMetrics().density;

		// Create rows for each history
		for (int i = 0; (histories.size() > i); i++)
		{

			LinearLayout horizLayout = new LinearLayout(this);
			LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 16);

			int rowHeight = (int) ((100 * scale) + 0.5f);

			horizLayout.setMinimumHeight(rowHeight);

			// Only the first row gets the 15 dp top margin, which keeps it away from the
			// container's top edge.
			if (i == 0)
			{
				int topMargin = (int) ((15 * scale) + 0.5f);
				rowParams.topMargin = topMargin;
			}

			horizLayout.setGravity(Gravity.CENTER_VERTICAL);
			horizLayout.setBackgroundResource(R.drawable.drop_off_info);

			LinearLayout stampContainer = new LinearLayout(this);
			// The stamp area is as wide as the row's minimum height, so the icon sits in a square
			// cell.
			LayoutParams stampContainerParams = new LayoutParams(rowHeight, LayoutParams.MATCH_PARENT);
			stampContainerParams.gravity = Gravity.CENTER;

			ImageView historyIcon = new ImageView(this);

			historyIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			Drawable d;

			// The test ignores case, and only "false" counts as pending. Any other value,
			// including "true", shows the completed stamp.
			if (((ServiceHistory) hist.get(i)).getCompleted().equalsIgnoreCase("false"))
			{
				d = this.getResources().getDrawable(R.drawable.service_history_pending_stamp);

			}
			else
			{
				d = this.getResources().getDrawable(R.drawable.service_history_completed_stamp);
			}

			historyIcon.setImageDrawable(d);

			stampContainer.addView(historyIcon);

			horizLayout.addView(stampContainer, stampContainerParams);

			// Layout for date/ service type
			LinearLayout vertLayout = new LinearLayout(this);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			vertLayout.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			int px = (int) ((15 * scale) + 0.5f);

			textLayoutParams.setMargins(px, 0, 0, 0);

			TextView historyDate = new TextView(this);
			String dateStr = ((ServiceHistory) hist.get(i)).getDateTime();

			// The "Next Best Date/Time" placeholder is shown as it is. Other values are split on
			// whitespace. Three tokens "A B C" become "A <small><i>B C</small></i>". Four tokens
			// are reformatted only when the fourth is "afternoon", and any other count is left
			// unchanged.
			if (!dateStr.equalsIgnoreCase("Next Best Date/Time"))
			{
				String[] splitDateTime = dateStr.split("\\s+");
				if (splitDateTime.length == 3)
				{
					dateStr = splitDateTime[0] + " <small><i>" + splitDateTime[1] + " " + splitDateTime[2] + "</small></i>";
				}
				else if (splitDateTime.length == 4)
				{
					if (splitDateTime[3].equalsIgnoreCase("afternoon"))
					{
						dateStr = splitDateTime[0] + " <small><i>" + splitDateTime[1] + " " + splitDateTime[2] + " " + splitDateTime[3] + "</small></i>";
					}
				}

			}

			// Every date string is parsed as HTML, so reformatted values show smaller italic text
			// and plain values show as they are.
			Spanned sp = Html.fromHtml(dateStr);

			historyDate.setText(sp);

			historyDate.setTextAppearance(this, android.R.style.TextAppearance_Medium);

			historyDate.setTextColor(getResources().getColor(android.R.color.black));

			vertLayout.addView(historyDate, textLayoutParams);

			// Layout for service type
			LinearLayout.LayoutParams textLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textLayoutParams2.setMargins(px, 0, 0, 0);

			TextView serviceType = new TextView(this);
			serviceType.setText(((ServiceHistory) hist.get(i)).getServiceType());

			serviceType.setTextAppearance(this, android.R.style.TextAppearance_Small);
			serviceType.setTextColor(getResources().getColor(android.R.color.darker_gray));

			vertLayout.addView(serviceType, textLayoutParams2);

			horizLayout.addView(vertLayout, linearParams);

			// set listener on each row
			horizLayout.setOnClickListener(new ServiceHistoryClickListener2(this, horizLayout));

			// The view id equals the row's index in the list, which ties a row back to its record.
			horizLayout.setId(i);

			historyContainer.addView(horizLayout, rowParams);
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();

		if (itemId == android.R.id.home)
		{
			// Up does not just finish. It goes back to the tab screen, clears the activities above
			// it and then still passes the item to the superclass.
			Intent intent = new Intent(context, ActionBarTabs.class);
			intent.putExtra("tab", "my_garage");

			// Clear activity stack
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{

		Intent intent = new Intent(context, ActionBarTabs.class);

		intent.putExtra("tab", "my_garage");

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);

		// After the tab screen has been started, the superclass call finishes this activity as
		// usual.
		super.onBackPressed();
	}

}
