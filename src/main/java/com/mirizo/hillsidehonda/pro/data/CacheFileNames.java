package com.mirizo.hillsidehonda.pro.data;

import android.content.Context;

import com.mirizo.hillsidehonda.pro.data.xml.DealerData;

/**
 * Names of the images kept in the app's files directory. Each name is used by the code that saves
 * the file and by the code that reads it.
 */
public final class CacheFileNames {

    // Location logo, saved by SplashScreen.downloadLogos
    public static String logoFileName(String locationId) {
        return "Logo" + locationId + ".png";
    }

    public static String getIconFileName(String locationId) {
        return logoFileName(locationId);
    }

    // Location background, saved by SplashScreen.downloadBackgrounds and read by BackgroundImages
    public static String getBackgroundFileName(String locationId) {
        return "Background" + locationId + ".png";
    }

    // Side menu image, saved by SplashScreen.downloadBanners
    public static String menuImageFileName(String locationId) {
        return "Banner" + locationId + ".png";
    }

    // Toolkit item icon, saved by SplashScreen.downloadMenuItemIcons
    public static String buildFileName(String locationId, String itemId) {
        return "Loc" + locationId + "Toolkit" + itemId + ".png";
    }

    // The About Us image: the same about_us_image file SplashScreen.downloadBanners saves
    public static String getDealerImageFileName(String locationId) {
        return menuImageFileName(locationId);
    }

    // Referral form image, saved and read by MailActivity
    public static String getImageFileName(String locationId) {
        return "Referral" + locationId + ".png";
    }

    // Rewards image, saved and read by NCompassTracActivity
    public static String getRewardsImageFileName(String locationId) {
        return "Rewards" + locationId + ".png";
    }

    // The stored location's blurred background, written through BitmapSaveTask
    public static String getCustomBackgroundName(Context context) {
        return "BlurredBackground" + DealerData.getStoredDealer(context).id + ".png";
    }

    public static String getBackgroundFileName(Context context) {
        return getCustomBackgroundName(context);
    }

    public static String getCacheFileName(Context context) {
        return getCustomBackgroundName(context);
    }
}
