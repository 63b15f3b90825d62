/*
 * Shows one department's opening hours as a list of rows over a background image cached in the
 * app's private files. onCreate reads the title, deptId and hours extras from the launching
 * intent. It then looks for a PNG named from the stored dealer id and the dept id: if the file
 * exists, loadBackground shows it, otherwise DownloadDeptImageTask is started. populateHours
 * always builds the rows. saveBackgroundImage writes files under the same name pattern, so a later
 * launch finds the cached image.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.DepartmentManager;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.models.CatalogItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * Type: Activity
 * Extends: AppCompatActivity
 * Purpose: Acts as a driver for showing the department hours.
 */
public class HoursActivity extends AppCompatActivity {

    Context context;
    /**
     * Holds the rows built by populateHours and is cleared before each rebuild.
     */
    LinearLayout hoursLayout;
    ImageView hoursImageView;
    ImageView backgroundView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_hours_activity);
        
        context = this;

        AnalyticsTracker.trackScreenView(context, "Department Hours");

        Intent serviceHoursIntent = getIntent();


        hoursLayout = findViewById(R.id.hoursView);

        hoursImageView = findViewById(R.id.hoursImageView);

        backgroundView = findViewById(R.id.hoursBackground);

        String titleName = serviceHoursIntent.getStringExtra("title");

        getSupportActionBar();

        ActionBarHelper.setupActionBar(this, true, titleName);

        boolean beenDownloaded;


        // check if the image file has already been downloaded
        File file = getFileStreamPath("bgLoc" + DealerData.getStoredDealer(this).dealerId 
                                              + "Dept" + getIntent().getStringExtra("deptId") + ".png");
        if (file.exists()) {
            beenDownloaded = true;
            Log.d ("TEST", "File Exists");
        } else {
            beenDownloaded = false;
            Log.d ("TEST", "File doesn't exist");

        }

        // The hours rows are built right after this in either case, so the text shows whether or
        // not the image is ready.
        if (!beenDownloaded) {
            new DownloadDeptImageTask(this, (byte) 0).execute();
        } else {
            loadBackground();
        }

        populateHours();

    }

    private void populateHours() {
        int bottomPad = AppUtils.dpToPx(14, this);
        int topPad = AppUtils.dpToPx(14, this);
        boolean isGrey = true;

        Calendar cal = Calendar.getInstance();

        String[] days = {"Sunday", "Monday", "Tuesday",
                         "Wednesday", "Thursday", "Friday", "Saturday"};
        // The extra is expected to alternate day name and hours, split on commas or newlines. For
        // example, "Monday,9-5\nTuesday,9-5" gives four entries and two rows. An odd count leaves
        // the last name without a partner at index i + 1, and more than seven pairs outrun the
        // seven row slots.
        String[] intentHours = getIntent().getStringExtra("hours").split("(,|\n)");

        TextView[] hoursText = new TextView[intentHours.length];
        LinearLayout[] linearLayout = new LinearLayout[7];

        hoursLayout.removeAllViews();

        for (int i = 0; i < intentHours.length; i+=2) {
            hoursText[i] = new TextView(this);
            hoursText[i + 1] = new TextView(this);
            hoursText[i + 1].setGravity(Gravity.RIGHT);

            // Row index is i / 2, so entries 0 and 1 fill row 0 and entries 2 and 3 fill row 1.
            // The i == 0 test gives the same value.
            int layNum = i == 0 ? 0 : (i/2);
            linearLayout[layNum] = new LinearLayout(this);
            linearLayout[layNum].setOrientation(LinearLayout.HORIZONTAL);


            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes days.
            // The match is exact and case-sensitive, so "monday" never highlights. Today's row is
            // bolded through HTML; both paddings are 14dp, so bold is the only visible difference.
            if (intentHours[i].equals(days[(cal.get(Calendar.DAY_OF_WEEK)) - 1])) {

                hoursText[i].setText(Html.fromHtml("<b>" + intentHours[i] + "</b>"));
                hoursText[i + 1].setText(Html.fromHtml("<b>" + intentHours[i + 1] + "</b>"));
                hoursText[i].setTextColor(Color.BLACK);
                hoursText[i + 1].setTextColor(Color.BLACK);
                hoursText[i].setTextSize(18);
                hoursText[i + 1].setTextSize(18);
                hoursText[i].setPadding(40, topPad, 0, topPad);
                hoursText[i + 1].setPadding(0, topPad, 40, topPad);
            } else {

            hoursText[i].setText(intentHours[i]);
            hoursText[i + 1].setText(intentHours[i + 1]);
            hoursText[i].setTextColor(Color.BLACK);
            hoursText[i + 1].setTextColor(Color.BLACK);
            hoursText[i].setTextSize(18);
            hoursText[i + 1].setTextSize(18);
            hoursText[i].setPadding(40, bottomPad, 0, bottomPad);
            hoursText[i + 1].setPadding(0, bottomPad, 40, bottomPad );
            }

            // isGrey flips on every row, but both branches set the same translucent white.
            if (isGrey) {
                linearLayout[layNum].setBackgroundColor(Color.parseColor("#88FFFFFF"));
                isGrey = false;
            } else {
                linearLayout[layNum].setBackgroundColor(Color.parseColor("#88FFFFFF"));
                isGrey = true;
            }

            // Each text view gets weight 1 against a weight sum of 2, so the day name and its
            // hours each take half the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            hoursText[i].setLayoutParams(params);
            hoursText[i + 1].setLayoutParams(params);

            linearLayout[layNum].setWeightSum(2);
            linearLayout[layNum].addView(hoursText[i]);
            linearLayout[layNum].addView(hoursText[i + 1]);
            hoursLayout.addView(linearLayout[layNum]);
        }
    }

    final void loadBackground() {
        String deptId = getIntent().getStringExtra("deptId");

        File file = getFileStreamPath("bgLoc" + DealerData.getStoredDealer(this).dealerId 
                                              + "Dept" + deptId + ".png");
        // createFromPath gives null if the file can't be decoded; setImageDrawable then clears the
        // view, and the block below is skipped.
        Drawable bgDrawable = Drawable.createFromPath(file.toString());

        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);

        hoursImageView.startAnimation(fadeIn);

        hoursImageView.setImageDrawable(bgDrawable);

        if (bgDrawable != null) {
            // Draws the drawable into a new ARGB bitmap at its natural size, so the task gets
            // plain pixels rather than the drawable.
            Bitmap mBitmap = Bitmap.createBitmap(bgDrawable.getIntrinsicWidth(),
                                                 bgDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(mBitmap);
            bgDrawable.setBounds(0, 0, mCanvas.getWidth(), mCanvas.getHeight());
            bgDrawable.draw(mCanvas);
            new HoursImageTask(this, (byte) 0).execute(context, 0, mBitmap, getString(R.string.hours_background_image));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation starts ActionBarTabs for a result instead of finishing this
                // screen.
                Intent upIntent = new Intent(this, ActionBarTabs.class);
                startActivityForResult(upIntent, 0);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the department background image matching the screen density and
     * stores it as a PNG in the app's private files.
     */
    static void saveBackgroundImage(HoursActivity activity) {
        // The file name below uses department.id from the stored selection, while the readers use
        // the intent's deptId. A saved image is found only if the two agree.
        CatalogItem department = DepartmentManager.readSelectedDepartment(activity);
        int densityDpi = activity.getResources().getDisplayMetrics().densityDpi;
        String imageUrl;
        // Low and medium density both use customImage, high uses customImageMid, and every other
        // density, including extra-high and above, uses customImageHigh.
        if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            imageUrl = department.customImage;
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            imageUrl = department.customImage;
        } else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            imageUrl = department.customImageMid;
        } else {
            imageUrl = department.customImageHigh;
        }
        // An empty URL for the chosen density skips the download, so no file is written and later
        // launches try again.
        if (imageUrl.length() > 0) {
            Bitmap bitmap = AppUtils.downloadBitmap(imageUrl);
            String fileName = "bgLoc" + DealerData.getStoredDealer(activity).dealerId + "Dept" + department.id + ".png";
            try {
                Log.d("TEST", "Saving ".concat(String.valueOf(fileName)));
                // MODE_PRIVATE replaces any existing file of the same name. A failure while
                // writing is only printed, leaving the screen without a cached image.
                FileOutputStream stream = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
