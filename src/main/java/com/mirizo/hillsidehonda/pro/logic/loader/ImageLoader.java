package com.mirizo.hillsidehonda.pro.logic.loader;

import android.content.Context;

/**
 * An image loader, as the push message list and My Garage hold it.
 */
public class ImageLoader extends BitmapRecycler {
    public ImageLoader(Context context, int size) {
        super(context, size);
    }
}
