/*
 * Passes context and decode size straight to ImageWorker, adding no behaviour.
 */
package com.mirizo.hillsidehonda.pro.logic.images;

import android.content.Context;

public class ImageResizer extends ImageWorker {
    public ImageResizer(Context context, int size) {
        super(context, size);
    }
}
