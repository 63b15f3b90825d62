package com.mirizo.hillsidehonda.pro.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.mirizo.hillsidehonda.pro.data.xml.LocationImageXml;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.image.BitmapLoader;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.LocationImage;

import java.util.List;

/**
 * Downloads one location's background (its background_image, else the last image listed in its
 * data file, for the screen density) as Background<id>.png, the file BackgroundImages reads.
 */
public final class ImageDownloader {

    /** Returns whether the background was downloaded and saved. */
    public static Boolean downloadImages(Dealer location, Context context) {
        String imageUrl = location.backgroundImage;
        if (imageUrl == null || imageUrl.length() == 0) {
            int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            for (LocationImage image : (List<LocationImage>) LocationImageXml.parse(context, location)) {
                if (image.imageMdpi != null && image.imageMdpi.length() > 0) {
                    imageUrl = densityDpi <= 160 ? image.imageMdpi : densityDpi == 240 ? image.imageHdpi
                            : densityDpi == 320 ? image.imageXhdpi : image.imageXxhdpi;
                }
            }
        }
        Bitmap bitmap = imageUrl == null || imageUrl.length() == 0 ? null : AppUtils.downloadBitmap(imageUrl);
        if (bitmap == null) {
            return Boolean.FALSE;
        }
        BitmapLoader.save(bitmap, CacheFileNames.getBackgroundFileName(location.id), context);
        return Boolean.TRUE;
    }
}
