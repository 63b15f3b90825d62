package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.SplashScreenLoader;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceDetails;

/**
 * Downloads the splash screen image when it has changed and starts the splash
 * image animation.
 * 
 */
final class SplashScreenDataTask extends AsyncTask {

    /** Temporary member storing the splash screen service details. */
    ServiceDetails splashData;

    /** Reference to the parent activity. */
    final SplashScreen splashScreen;

    /**
     * @param splashScreen parent activity
     */
    private SplashScreenDataTask(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    SplashScreenDataTask(SplashScreen splashScreen, byte ignored) {
        this(splashScreen);
    }

    /**
     * Downloads the splash screen image from the server (if necessary).
     */
    @Override
    protected Void doInBackground(Object... params) {
        Thread.currentThread().setName(
                "SplashScreen - downloadSplashScreenData (AsyncTask)");
        splashData = SplashScreenLoader
                .loadSplashScreen(SplashScreen.appContext);
        Context context = SplashScreen.appContext;
        String storedImageId = UserPrefs.getSplashImageId(context);
        boolean doSplash;
        // A matching image id, compared ignoring case, keeps the saved splash image and skips the
        // download.
        if (splashData.getDescription().equalsIgnoreCase(storedImageId)) {
            doSplash = false;
        } else {
            // Remember the new image so it is only downloaded once
            UserPrefs.setSplashImageId(context, splashData.getDescription());
            doSplash = true;
        }
        if (doSplash) {
            // 120 and 160 dpi both use the mdpi URL and 240 uses hdpi. Every other density,
            // including in-between values such as 213, gets xhdpi.
            int densityDpi = SplashScreen.appContext.getResources().getDisplayMetrics().densityDpi;
            String imageUrl;
            if (densityDpi == 120) {
                imageUrl = splashData.getInvoice();
            } else if (densityDpi == 160) {
                imageUrl = splashData.getInvoice();
            } else if (densityDpi == 240) {
                imageUrl = splashData.getDueDate();
            } else {
                imageUrl = splashData.getStatus();
            }
            Bitmap splashImage = AppUtils.downloadBitmap(imageUrl);
            // Always written to the same file name, replacing any earlier splash image.
            splashScreen.saveBitmap(splashImage,
                    "splashScreenMainImage.png");
        }
        return null;
    }
    
    /**
     * Starts the splash image slide animation.
     * 
     * @param result unused Object
     */
    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread after any download, so a freshly saved image can be shown.
        ImageView splashMainImage = (ImageView) splashScreen.findViewById(R.id.splashMainImage);
        Drawable splashDrawable = SplashScreen.loadSplashImage(splashScreen);
        // With no drawable, the layout's own image stays in place. The slide animation still
        // starts either way.
        if (splashDrawable != null) {
            splashMainImage.setImageDrawable(splashDrawable);
        }
        Animation slideUp = SplashScreen.createFadeInAnimation(splashScreen, splashMainImage);
        splashMainImage.startAnimation(slideUp);
        super.onPostExecute((Void) result);
    }
    
}
