/*
 * Transforms a bitmap and saves it off the UI thread. It reads its inputs by position from the
 * execute arguments: Context, Integer flag, Bitmap, file name.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mirizo.hillsidehonda.pro.logic.image.BitmapLoader;

public abstract class BitmapSaveTask extends AsyncTask {
    @Override // android.os.AsyncTask
    protected Object doInBackground(Object[] objArr) {
        return saveBitmap(objArr);
    }

    private static Boolean saveBitmap(Object... params) {
        Context context = (Context) params[0];
        // Any nonzero Integer turns the crimson option on, so 1 and -1 both mean true.
        boolean addCrimson = ((Integer) params[1]).intValue() != 0;
        Bitmap original = (Bitmap) params[2];
        String fileName = (String) params[3];
        Bitmap transformed = BitmapLoader.transform(original, addCrimson);
        // A null transform result falls back to saving a copy of the untouched original, so save
        // is called either way.
        if (transformed != null) {
            BitmapLoader.save(transformed, fileName, context);
        } else {
            BitmapLoader.save(BitmapLoader.copy(original), fileName, context);
        }
        return true;
    }
}
