package com.mirizo.hillsidehonda.pro.logic.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Decoding, blurring and saving of the background images kept in the app's files directory.
 */
public final class BitmapLoader {

    // Decodes the file sampled down by powers of two while both sides stay at least size pixels.
    // Returns null when the file is missing or cannot be decoded.
    public static Bitmap decodeFile(File file, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size
                && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    public static Bitmap decodeSampled(File file, int size) {
        return decodeFile(file, size);
    }

    public static Bitmap decodeScaled(File file, int size) {
        return decodeFile(file, size);
    }

    public static Bitmap loadBitmap(File file, int size) {
        return decodeFile(file, size);
    }

    public static Bitmap loadScaledBitmap(File file, int size) {
        return decodeFile(file, size);
    }

    // Blurs by scaling down to an eighth and back up; the flag lays a light crimson tint over it.
    public static Bitmap transform(Bitmap source, boolean addCrimson) {
        if (source == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 8),
                Math.max(1, source.getHeight() / 8), true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true)
                .copy(Bitmap.Config.ARGB_8888, true);
        if (addCrimson) {
            new Canvas(blurred).drawColor(Color.argb(60, 220, 20, 60));
        }
        return blurred;
    }

    public static Bitmap transform(Bitmap source) {
        return transform(source, false);
    }

    public static Bitmap copy(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static void save(Bitmap bitmap, String fileName, Context context) {
        try {
            FileOutputStream output = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Draws top over bottom, stretched to bottom's size.
    public static Bitmap combineBitmaps(Context context, Bitmap bottom, Bitmap top) {
        Bitmap result = bottom.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(top, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        return result;
    }

    // The location's own (blurred) background when there is one, else the app background.
    public static Bitmap resolveBackground(Context context, Bitmap appBackground, Bitmap customBackground) {
        return customBackground != null ? customBackground : appBackground;
    }
}
