package com.mirizo.hillsidehonda.pro.logic.loader;

import android.content.Context;

import com.mirizo.hillsidehonda.pro.logic.images.ImageCache;

import java.io.File;

public class ImageLoaderImpl extends ImageLoader {
    public ImageLoaderImpl(Context context, int size) {
        super(context, size);
    }

    // The file of url in the "images" disk cache, or null when it is not downloaded yet.
    public static File getCachedFile(Context context, String url) {
        File file = ImageCache.createParams(context, "images").getFile(url);
        return file.exists() ? file : null;
    }
}
