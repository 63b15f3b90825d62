/*
 * Runs a rewards-points screen built from three panels that replace one another: an edit form for
 * account number and zip code, a loading panel, and a read-only panel showing the fetched result
 * and a per-dealer image. onCreate fills the form from UserPrefs and starts a
 * RewardsPointsLoadTask. If both stored values are non-empty it also starts a
 * RewardsPointsFetchTask; otherwise it opens edit mode. showEditMode and showReadonlyMode set the
 * editMode flag, which onPrepareOptionsMenu reads, and each calls invalidateOptionsMenu so the
 * menu is rebuilt to match.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.CacheFileNames;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.VehicleDetails;

import java.io.FileOutputStream;

public class NCompassTracActivity extends AppCompatActivity {

	Context context;

	EditText zipCodeEdit;
	EditText accountNumEdit;

    TextView accountNumLabel;

	TextView userNameView;
	TextView pointsBalanceView;

	LinearLayout editView;
	RelativeLayout readonlyView;
	RelativeLayout loadingView;

	ImageView imageView;

	/**
	 * Read by showReadonlyMode and storeMemberInfo, which both dereference it, so it must be
	 * assigned before either runs.
	 */
	VehicleDetails rewardsInfo;

	boolean editMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ncompass_trac_activity);

		context = this;

		zipCodeEdit = (EditText) findViewById(R.id.ncompass_trac_zip_code_edit);
		accountNumEdit = (EditText) findViewById(R.id.ncompass_trac_account_num_edit);
        accountNumLabel = (TextView) findViewById(R.id.ncompass_trac_account_num_label);
		userNameView = (TextView) findViewById(R.id.ncompass_trac_user_name);
		pointsBalanceView = (TextView) findViewById(R.id.ncompass_trac_points_balance);

		editView = (LinearLayout) findViewById(R.id.ncompass_trac_edit_view);
		readonlyView = (RelativeLayout) findViewById(R.id.ncompass_trac_readonly_view);
		loadingView = (RelativeLayout) findViewById(R.id.ncompass_trac_loading_view);
		imageView = (ImageView) findViewById(R.id.ncompass_trac_image);

		new RewardsPointsLoadTask(this).execute();

		accountNumEdit.setText(UserPrefs.getAccountNumber(NCompassTracActivity.this));
		zipCodeEdit.setText(UserPrefs.getZipCode(NCompassTracActivity.this));

		// Color.parseColor throws IllegalArgumentException for a string it can't parse, so the
		// stored dealer's primary color must be in a form such as #RRGGBB.
		pointsBalanceView.setTextColor(Color
				.parseColor(DealerData.getStoredDealer(context)
						.getPrimaryColor()));

		// If there's stored login info for this app, then go ahead and login
		// w/ it...so the user can just view the rewards info, w/o having to
		// edit
		// any info
		if (UserPrefs.getAccountNumber(context) != null
				&& UserPrefs.getAccountNumber(context).length() > 0
				&& UserPrefs.getZipCode(context) != null
				&& UserPrefs.getZipCode(context).length() > 0) {

			// The stored values are passed in account-then-zip order, the same order the save path
			// uses.
			new RewardsPointsFetchTask(this).execute(UserPrefs
					.getAccountNumber(context), UserPrefs.getZipCode(context));
		} else {

			// If there isn't stored login info for this app, then show the edit
			// mode for the first time, so the user can enter their
			// account/zip
			// info
			showEditMode();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_ncompass_trac, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.ncompass_trac_menu_edit:
			AnalyticsTracker.trackEvent(this, "rewards_points", "button_press", "edit");
			showEditMode();
			return true;
		case R.id.ncompass_trac_menu_save:
			AnalyticsTracker.trackEvent(this, "rewards_points", "button_press", "save");
			// The checks are chained with else-if, so one press shows at most one alert. A blank
			// account number wins; otherwise a zip such as 1234, at 4 characters, fails the
			// 5-character minimum.
			boolean valid = true;
			// Check to be sure each of the fields have text in it. If not, show
			// a specific error
			if (accountNumEdit.getText().toString().length() == 0) {
				valid = false;
				showError(R.string.blank_account_number);
			} else if (zipCodeEdit.getText().toString().length() == 0 || zipCodeEdit.getText().toString().length() < 5) {
				valid = false;
				showError(R.string.blank_zip_code);
			}

			// If all of the fields are filled out (valid), then attempt to
			// login

			if (valid) {

				// Hide the keyboard, so the loading messages and screen aren't
				// seen hidden behind it
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(zipCodeEdit.getWindowToken(), 0);

				String accountNumber = accountNumEdit.getText().toString();
				String zipCode = zipCodeEdit.getText().toString();

				// Store the information that the user entered, so it's
				// pre-populated the next time they open the activity
				UserPrefs.setAccountNumber(this, accountNumber);
				UserPrefs.setZipCode(this, zipCode);

				new RewardsPointsFetchTask(this).execute(accountNumber, zipCode);
			}
			return true;
		case R.id.ncompass_trac_menu_refresh:
			AnalyticsTracker.trackEvent(this, "rewards_points", "button_press", "refresh");
			// Refresh reads the saved values, not the text fields, so unsaved edits in the form
			// are ignored.
			new RewardsPointsFetchTask(this).execute(UserPrefs
					.getAccountNumber(context), UserPrefs.getZipCode(context));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		// Exactly one of edit or save is visible, and refresh appears only outside edit mode.
		// showLoadingView leaves editMode unchanged, so while loading the menu keeps the items of
		// the previous mode.
		if (editMode) {
			menu.findItem(R.id.ncompass_trac_menu_edit).setVisible(false);
			menu.findItem(R.id.ncompass_trac_menu_save).setVisible(true);
			menu.findItem(R.id.ncompass_trac_menu_refresh).setVisible(false);
		} else {
			menu.findItem(R.id.ncompass_trac_menu_edit).setVisible(true);
			menu.findItem(R.id.ncompass_trac_menu_save).setVisible(false);
			menu.findItem(R.id.ncompass_trac_menu_refresh).setVisible(true);
		}
		
		return true;
	}

	private void showError(int errorHeaderString) {
		// The alert title always comes from blank_field1; the passed resource supplies only the
		// message body.
		String errorMessage = getString(errorHeaderString);
		AlertHelper.showAlert(this, getString(R.string.blank_field1),
				errorMessage);
	}

	final void showEditMode() {

		AnalyticsTracker.trackScreenView(context, "Rewards Points Edit Info");

		// The other two panels are hidden first so only one panel is on screen, and the fade-in
		// starts just before the panel becomes visible, as in the other show methods.
		readonlyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);

		Animation fadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_anim);
		editView.startAnimation(fadeInAnimation);

		editView.setVisibility(View.VISIBLE);

		editMode = true;
		
		invalidateOptionsMenu();
	}

	final int getScreenDensity() {
		// densityDpi is the screen's density bucket in dots per inch, for example 120 (low), 160
		// (medium), 240 (high) or 320 (extra high).
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	void showLoadingView() {
		editView.setVisibility(View.GONE);
		readonlyView.setVisibility(View.GONE);

		Animation fadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_anim);
		loadingView.startAnimation(fadeInAnimation);

		loadingView.setVisibility(View.VISIBLE);
	}

	// Only stores the member info the first time it is received
	void storeMemberInfo() {
		// The default passed in is the empty string and the check compares against it, so once a
		// member id is stored, later calls never replace either saved value.
		if (UserPrefs.getMemberId(context, "").equals("")) {
			UserPrefs.setMemberId(context, rewardsInfo.getMake());
			UserPrefs.setMemberInfo(context, rewardsInfo.getModel());
		}
	}

	void showReadonlyMode() {

		AnalyticsTracker.trackScreenView(context, "Rewards Points");

		editView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);

		Animation fadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_anim);
		readonlyView.startAnimation(fadeInAnimation);

		readonlyView.setVisibility(View.VISIBLE);

		// The balance comes from getTrim and the name from getYear. The account label uses the
		// saved preference, not anything in rewardsInfo.
		pointsBalanceView.setText(rewardsInfo.getTrim());
		userNameView.setText(rewardsInfo.getYear());
		accountNumLabel.setText(UserPrefs.getAccountNumber(context));

		editMode = false;

		invalidateOptionsMenu();
	}

	boolean rewardsImageExists() {
		// The cache file is named per stored dealer id and lives in the app's private files
		// directory, the same path that downloadRewardsImage writes and showRewardsImage reads.
		String fileName = CacheFileNames.getRewardsImageFileName(DealerData
				.getStoredDealer(context).id);
		if (context.getFileStreamPath(fileName).exists()) {
			Log.d("TEST", "File Exists");
			return true;
		}
		Log.d("TEST", "File doesn't exist");
		return false;
	}

	// Downloads the image for the screen density and stores it as a PNG file
	void downloadRewardsImage() {
		Dealer dealer = DealerData.getStoredDealer(context);
		String imageUrl;
		// Both 120 and 160 map to the mdpi URL and 240 maps to hdpi; any other value, such as 320
		// or 480, falls to xhdpi.
		if (getScreenDensity() == 120) {
			imageUrl = dealer.getImageUrlMdpi();
		} else if (getScreenDensity() == 160) {
			imageUrl = dealer.getImageUrlMdpi();
		} else if (getScreenDensity() == 240) {
			imageUrl = dealer.getImageUrlHdpi();
		} else {
			getScreenDensity();
			imageUrl = dealer.getImageUrlXhdpi();
		}

		// URLs containing missing.png are skipped, so no image file is written for them.
		if (!imageUrl.contains("missing.png")) {
			Bitmap bitmap = AppUtils.downloadBitmap(imageUrl);
			String fileName = CacheFileNames.getRewardsImageFileName(DealerData
					.getStoredDealer(context).id);
			try {
				FileOutputStream stream = context.openFileOutput(fileName,
						Context.MODE_PRIVATE);
				// PNG is lossless, so the quality value 100 has no effect on the output. Any
				// exception while writing is printed and swallowed, so the caller is not told of
				// the failure.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void showRewardsImage() {
		String fileName = CacheFileNames.getRewardsImageFileName(DealerData
				.getStoredDealer(context).id);
		// Drawable.createFromPath returns null if the file is absent or can't be decoded, and
		// setting a null drawable leaves the view empty.
		Drawable drawable = Drawable.createFromPath(context
				.getFileStreamPath(fileName).toString());

		Animation fadeInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.fade_in_anim);
		imageView.startAnimation(fadeInAnimation);

		imageView.setImageDrawable(drawable);
	}

}
