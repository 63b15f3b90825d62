/*
 * Shows a vehicle's photos full screen in a swipeable pager. It stores the photo string from the
 * intent in the shared Images.photoUrls field and sizes an image fetcher to the longer screen
 * side. It gives the fetcher Images.urlsAdapter, and that adapter's size sets the page count.
 * Pages get the fetcher through getImageManager. The action bar is hidden, and the pager jumps to
 * the chosen image when the intent names one.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.images.ImageCache;
import com.mirizo.hillsidehonda.pro.logic.images.ImageFetcher;
import com.mirizo.hillsidehonda.pro.logic.images.ImageResizer;
import com.mirizo.hillsidehonda.pro.logic.images.ImageWorker;
import com.mirizo.hillsidehonda.pro.logic.images.Images;

public class InventoryImageActivity extends AppCompatActivity {

	private ViewPager viewPager;
	private ImagePagerAdapter pagerAdapter;
	private final String imageFolder = "images";
	private ImageResizer imageManager;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pro_inventory_image_fragment_pager);
		
		AnalyticsTracker.trackScreenView(this, "Inventory Large Image");

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		// Use the larger of the two screen dimensions
		int maxDimension;
		if (height > width) {
			maxDimension = height;
		} else {
			maxDimension = width;
		}
		// Sizing to the longer side lets one decoded photo cover either orientation. For example,
		// a 1080x1920 screen gives 1920.
		imageManager = new ImageFetcher(this, maxDimension);

		// The value goes into a static field, replacing whatever an earlier launch stored. It is
		// set before the adapter is attached and its size is read.
		Images.photoUrls = getIntent().getStringExtra("photos");

		imageManager.setAdapter(Images.urlsAdapter);
		imageManager.setImageCache(ImageCache.createCacheParams(this, "images"));
		imageManager.setImageFadeIn(false);

		// The page count is taken once, from the adapter size at this point, and is not refreshed
		// afterwards.
		pagerAdapter = new ImagePagerAdapter(this,
				getSupportFragmentManager(), imageManager.getAdapter()
						.getSize());

		viewPager = (ViewPager) findViewById(R.id.inventoryImagePager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageMargin((int) getResources().getDimension(
				R.dimen.image_detail_pager_margin));
		// Fullscreen mode and the hidden action bar leave the whole display to the photos.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.hide();

		// A value of -1 marks a missing extra. In that case the pager stays on its first page.
		int chosenImage = this.getIntent().getIntExtra("nChosenImage", -1);
		if (chosenImage != -1) {
			viewPager.setCurrentItem(chosenImage);
		}
		
	}

	/**
	 * Returns the fetcher that pages use. It is null until onCreate has run.
	 */
	public final ImageWorker getImageManager() {
		return imageManager;
	}
}
