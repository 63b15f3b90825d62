/*
 * Empties the app's cache directory on a background thread for a ToolkitFragment, using the
 * external cache when storage is mounted on SDK above 8 and the internal cache otherwise.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import java.io.File;

final class CleanCacheTask extends AsyncTask {

    final ToolkitFragment fragment;

    private CleanCacheTask(ToolkitFragment fragment) {
        this.fragment = fragment;
    }

    CleanCacheTask(ToolkitFragment fragment, byte ignored) {
        this(fragment);
    }
    
    @Override
    protected Void doInBackground(Object... emptyParams) {
        Thread.currentThread().setName("ToolkitFragment - cleanCache (AsyncTask)");
        
        //Get the cache directory
        File cache;
        
        try {
            Context context = fragment.getActivity();

            //Get the best (available) directory
            if (Build.VERSION.SDK_INT > 8 && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cache = context.getExternalCacheDir();
            } else {
                cache = context.getCacheDir();
            }
            
            // Either getter can return null, so this check skips deletion; deleteRecursively also
            // removes the cache directory itself.
            if (cache != null && cache.isDirectory()) {
                ToolkitFragment.deleteRecursively(cache);
            }
            
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the task still finishes with null.
            e.printStackTrace();
        }
        
        return null;
    }

}
