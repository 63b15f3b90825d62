/*
 * Adds nothing to ImageResizer; only passes context and decode size up.
 */
package com.mirizo.hillsidehonda.pro.logic.images;

import android.content.Context;

public class ImageFetcher extends ImageResizer {
    public ImageFetcher(Context context, int size) {
        super(context, size);
    }
}
