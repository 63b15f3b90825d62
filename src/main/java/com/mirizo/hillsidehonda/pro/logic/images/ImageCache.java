/*
 * Pairs a per-name disk cache directory with one process-wide memory cache of decoded bitmaps.
 * Loaders ask getFile where a URL's download is stored and use the static get and put for bitmaps,
 * so every instance shares the same memory entries.
 */
package com.mirizo.hillsidehonda.pro.logic.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * A disk cache directory under the app's cache dir, plus the memory cache all loaders share
 * (an eighth of the heap).
 */
public final class ImageCache {
    /**
     * Capacity and sizeOf are both in bytes, so eviction is by total bitmap bytes; with a 256 MB
     * heap limit the cache holds up to 32 MB.
     */
    static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    final File dir;

    public ImageCache(File dir) {
        this.dir = dir;
        // The result of mkdirs is ignored, so a directory that already exists is fine.
        dir.mkdirs();
    }

    public static ImageCache createParams(Context context, String name) {
        return new ImageCache(getCacheDir(context, name));
    }

    public static ImageCache createCacheParams(Context context, String name) {
        return createParams(context, name);
    }

    public static File getCacheDir(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    public File getFile(String url) {
        // The file name is the URL's hash code in hex, e.g. hash 255 gives "ff".
        return new File(dir, Integer.toHexString(url.hashCode()));
    }

    public static Bitmap get(String key) {
        return memory.get(key);
    }

    public static void put(String key, Bitmap bitmap) {
        memory.put(key, bitmap);
    }
}
