/*
 * Each load resolves its data to a URL, tags the target view with it, then answers from the shared
 * memory cache or starts a LoadTask on the thread pool. The task downloads into the disk cache
 * file when needed, decodes at the configured size and stores the bitmap in memory. On the UI
 * thread it shows the bitmap only if the view's tag still matches the URL, so recycled rows do not
 * show stale images. Tasks read fields such as imageCache and fadeIn as they run, so setter
 * changes also reach loads already under way.
 */
package com.mirizo.hillsidehonda.pro.logic.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mirizo.hillsidehonda.pro.logic.image.BitmapLoader;
import com.mirizo.hillsidehonda.pro.logic.images.ImageCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Loads images from URLs into ImageViews on a background thread, through a memory cache and a
 * disk cache directory. Images are decoded at about size pixels wide (0 = full size).
 */
public class BitmapRecycler {
    final Context context;
    /**
     * Target decode width; it also prefixes memory cache keys, so one URL decoded at two sizes
     * gets two entries.
     */
    final int size;
    ImageCache imageCache;
    boolean fadeIn;
    boolean diskCacheEnabled = true;
    ImageOptions options = ImageOptions.DEFAULT;
    List imageUrls;

    public BitmapRecycler(Context context, int size) {
        this.context = context;
        this.size = size;
        // Defaults to the "images" directory under the app cache dir, the same one
        // ImageLoaderImpl.getCachedFile looks in.
        this.imageCache = ImageCache.createParams(context, "images");
    }

    public void setImageCache(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    public void setCacheDir(File dir) {
        this.imageCache = new ImageCache(dir);
    }

    public void setCacheDirectory(File dir) {
        setCacheDir(dir);
    }

    public void setDiskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public void setImageFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public void setOptions(ImageOptions options) {
        this.options = options;
    }

    public void setImageUrls(List urls) {
        this.imageUrls = urls;
    }

    // The image at a position of the URL list
    protected Object getItem(int position) {
        return imageUrls.get(position);
    }

    // data is a URL, or an Integer position in the URL list.
    public void loadImage(Object data, ImageView view) {
        // An Integer is a position, e.g. loadImage(2, view) loads getItem(2); any other object is
        // used by its String value.
        String url = String.valueOf(data instanceof Integer ? getItem((Integer) data) : data);
        // The tag is set before the cache check, so a task still pending for this view from an
        // earlier URL fails its tag test and is not shown.
        view.setTag(url);
        // The key is size followed by the URL, e.g. size 300 and "x.jpg" give "300x.jpg".
        Bitmap cached = ImageCache.get(size + url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // The thread pool lets several views load at once instead of queueing on AsyncTask's
        // serial default executor.
        new LoadTask(this, view, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void load(String url, ImageView view) {
        loadImage(url, view);
    }

    public void displayImage(Object data, ImageView view) {
        loadImage(data, view);
    }

    // Drops a pending load, so a late result is not shown in the view.
    public static void recycleImageView(ImageView view) {
        view.setTag(null);
    }

    final Bitmap fetch(String url) throws Exception {
        File file = imageCache.getFile(url);
        // Downloads when the disk cache is off or the file is missing, writing to the cache file
        // either way; otherwise the stored file is reused.
        if (!diskCacheEnabled || !file.exists()) {
            InputStream in = new URL(url).openStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        }
        // A null decode result skips the memory cache and leaves the view unchanged.
        return BitmapLoader.decodeFile(file, size);
    }

    static final class LoadTask extends AsyncTask<Void, Void, Bitmap> {
        final BitmapRecycler loader;
        final ImageView view;
        final String url;

        LoadTask(BitmapRecycler loader, ImageView view, String url) {
            this.loader = loader;
            this.view = view;
            this.url = url;
        }

        /**
         * Runs off the UI thread; any exception is printed and becomes a null result, so a failed
         * load leaves the view as it was.
         */
        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                Bitmap bitmap = loader.fetch(url);
                if (bitmap != null) {
                    // Uses the same size-prefixed key that loadImage checks.
                    ImageCache.put(loader.size + url, bitmap);
                }
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread; the tag test drops results for views that were cleared or
            // retagged since the load started.
            if (bitmap != null && url.equals(view.getTag())) {
                view.setImageBitmap(bitmap);
                if (loader.fadeIn) {
                    view.startAnimation(AnimationUtils.loadAnimation(loader.context, android.R.anim.fade_in));
                }
            }
        }
    }
}
