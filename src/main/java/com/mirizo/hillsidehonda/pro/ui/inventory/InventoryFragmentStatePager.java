/*
 * Hosts a swipeable pager of inventory items that is built in code rather than from a layout, and
 * opens it at the position passed in the launching intent. It also builds an image fetcher sized
 * to the screen width and backed by a cache named "images". Pages reach the fetcher through
 * getImageManager. When the first permission in a request is denied, it shows a rationale.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.inventory.InventoryLoader;
import com.mirizo.hillsidehonda.pro.logic.image.PermissionHelper;
import com.mirizo.hillsidehonda.pro.logic.images.ImageCache;
import com.mirizo.hillsidehonda.pro.logic.images.ImageFetcher;
import com.mirizo.hillsidehonda.pro.logic.images.ImageResizer;
import com.mirizo.hillsidehonda.pro.logic.images.ImageWorker;
import com.mirizo.hillsidehonda.pro.logic.pagers.GalleryAwareViewPager;

public class InventoryFragmentStatePager extends AppCompatActivity {

	static int cacheSize;
	InventoryPagerAdapter pagerAdapter;
	private GalleryAwareViewPager pager;
	private ImageResizer imageManager;
	private ActionBar actionBar;
	Context context = this;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// The field is static, so every instance shares it, and each onCreate overwrites it with
		// the loader's current value.
		cacheSize = InventoryLoader.getCacheSize();
		
		int position = this.getIntent().getIntExtra("position", 0);
		
		pagerAdapter = new InventoryPagerAdapter(getSupportFragmentManager());	
		pager = new GalleryAwareViewPager(this);
		// A pager created in code has no id, and the fragment manager needs one to restore the
		// adapter's fragments when the activity is recreated.
		pager.setId(R.id.inventoryPager);
		pager.excludeGalleryFromSwipe();
		setContentView(pager);
		pager.setAdapter(pagerAdapter);
		
		// This must come after setAdapter, because a pager without an adapter drops the requested
		// item. A missing "position" extra opens page 0.
		pager.setCurrentItem(position);
		Log.d("TEST", "Item is: " + String.valueOf(position));

		actionBar = getSupportActionBar();
		actionBar.setTitle("Showroom");
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The target size is the display width in pixels, so images are decoded to fit across the
		// screen.
		imageManager = new ImageFetcher(this, getWindowManager()
				.getDefaultDisplay().getWidth());
		imageManager.setImageCache(ImageCache.createCacheParams(this, "images"));
		imageManager.setImageFadeIn(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns the fetcher built in onCreate. It is null until onCreate has run.
	 */
	public final ImageWorker getImageManager() {
		return imageManager;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Results are empty when the request was cancelled
		if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
			// Only the first grant result is checked. When it is denied, the rationale is shown
			// for the first requested permission, with the original request code passed through.
			PermissionHelper.showRationale(context, requestCode, permissions[0], false);
		}
	}
}
