/*
 * Deletes each entry in the app's cache folder on a background thread. The external cache is used
 * when the platform is newer than Froyo and external storage is mounted; otherwise the internal
 * cache is used.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import java.io.File;

final class CacheCleanTask extends AsyncTask
{
	final InventoryListViewActivity activity;

	private CacheCleanTask(InventoryListViewActivity inventoryListViewActivity)
	{
		this.activity = inventoryListViewActivity;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	CacheCleanTask(InventoryListViewActivity inventoryListViewActivity, byte unused)
	{
		this(inventoryListViewActivity);
	}

	@Override
	protected final Object doInBackground(Object[] arrayOfObjects)
	{
		Thread.currentThread().setName("InventoryListViewActivity - cleanCache (AsyncTask)");

		String cacheDir;

		// Above Froyo with mounted external storage, use the external cache folder
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			cacheDir = activity.getExternalCacheDir().toString();
		}
		else
		{
			cacheDir = activity.getCacheDir().toString();
		}

		File cachesDir = new File(cacheDir);
		File[] files = cachesDir.listFiles();

		// listFiles returns null if the folder can't be read
		if (files != null)
		{
			for (File file : files)
			{
				// Only direct children are removed, and File.delete fails on a non-empty
				// subfolder, so nested content can remain. The result of each delete is ignored.
				file.delete();
			}
		}
		return null;
	}
}
