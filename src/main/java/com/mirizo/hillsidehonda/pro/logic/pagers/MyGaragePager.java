/*
 * Activity that shows MyGarageDetailFragment full-screen, passing along the extras it was started
 * with. It also owns an image loader with a disk cache, which the fragment reaches through
 * getImageCache. onCreate must run before setSubtitle or getImageCache, because both use fields
 * set there.
 */
package com.mirizo.hillsidehonda.pro.logic.pagers;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.loader.BitmapRecycler;
import com.mirizo.hillsidehonda.pro.logic.images.ImageCache;
import com.mirizo.hillsidehonda.pro.logic.loader.ImageLoader;
import com.mirizo.hillsidehonda.pro.logic.loader.ImageLoaderImpl;
import com.mirizo.hillsidehonda.pro.ui.mygarage.MyGarageDetailFragment;

/*
 * This activity hosts a {@link MyGarageDetailFragment}
 */
public class MyGaragePager extends AppCompatActivity {
    /**
     * The activity's action bar.
     */
    private ActionBar actionBar;
    /**
     * Image loader
     */
    private ImageLoader imageCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackScreenView(this, "My Garage Detail");
        MyGarageDetailFragment detailFragment = new MyGarageDetailFragment();
        // The fragment gets the launching intent's extras as its arguments, so whatever the caller
        // put in the intent is what the detail screen sees.
        detailFragment.setArguments(getIntent().getExtras());
        // commit schedules the transaction rather than running it, so the fragment attaches after
        // this method has set up the action bar and imageCache below.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, detailFragment).commit();
        this.actionBar = getSupportActionBar();
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        // The loader is sized to the display width in pixels. Disk caching is switched on only
        // after the cache directory is set.
        this.imageCache = new ImageLoaderImpl(this, getWindowManager().getDefaultDisplay().getWidth());
        this.imageCache.setCacheDirectory(ImageCache.getCacheDir(this, "images"));
        this.imageCache.setDiskCacheEnabled(true);
    }

    /**
     * Sets the subtitle on the MyGarage detail
     */
    public final void setSubtitle(String subtitle) {
        this.actionBar.setSubtitle(subtitle);
    }

    /**
     * Gets the image cache
     */
    public final BitmapRecycler getImageCache() {
        // Returned as BitmapRecycler, so ImageLoader must be a subtype of it for this to compile.
        return this.imageCache;
    }
}
