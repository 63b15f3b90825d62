/*
 * Refreshes the push message list. On the UI thread it shows the loading panel. On a worker thread
 * it checks connectivity and starts the download. Back on the UI thread it either shows an offline
 * message or records the update time, selects the dealer and runs BlurImageTask, which loads and
 * shows the messages.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.CacheFileNames;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.BackgroundImages;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.ConnectionHelper;

final class PushMessageDownloadTask2 extends AsyncTask
{
	final PushMessageListFragment fragment;

	Context context;
	PushMessageDownloader downloader;
	/**
	 * Written in doInBackground and read in onPostExecute. AsyncTask runs these two in order, so
	 * the value written is the one read.
	 */
	boolean connected;
	
	PushMessageDownloadTask2(PushMessageListFragment fragment, byte ignored)
	{
		this.fragment = fragment;
		this.context = fragment.context;
	}

	@Override
	protected final void onPostExecute(Object result) 
	{
		if(!connected)
		{
			fragment.emptyLayout.setVisibility(View.VISIBLE);
			
			// This view is looked up in the activity, not the fragment, so the activity's layout
			// must contain it.
			TextView text = (TextView)fragment.getActivity().findViewById(R.id.proPostBoardEmptyTextViewSmall);
			text.setText("You must be connected to the internet to see messages.");
			fragment.loadingLayout.setVisibility(View.GONE);
			
			if(fragment.messages == null || fragment.messages.size() == 0)
			{
				fragment.listView.setVisibility(View.GONE);
				fragment.emptyLayout.setVisibility(View.VISIBLE);
			}
		}
		
		else
		{
			UserPrefs.setLastUpdateTime(fragment.context, fragment.dealerInfo.id, System.currentTimeMillis());
			// The dealer id is kept as a string and parsed here; an id that is not numeric throws
			// NumberFormatException.
			DealerData.selectDealer(fragment.context, Integer.parseInt(fragment.dealerInfo.id));
			// BlurImageTask gets the context, the value 1, the current background bitmap and the
			// cache file name as its execute parameters.
			new BlurImageTask(fragment).execute(fragment.context, 1, BackgroundImages.getBackgroundBitmap(fragment.context),
				CacheFileNames.getCacheFileName(fragment.context));
		}

		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() 
	{
		fragment.loadingLayout.setVisibility(View.VISIBLE);
		fragment.listView.setVisibility(View.GONE);
		// The downloader is built on the UI thread from the fragment's context so that
		// doInBackground only has to call download.
		downloader = new PushMessageDownloader(context);
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object[] params) 
	{
		Thread.currentThread().setName("PushMessageFragment - initiatePushMessageDownload (AsyncTask)");
		
		connected = ConnectionHelper.checkConnectionWithAlert(context, false);
		
		if(connected)
			downloader.download();
		
		return null;
	}

}
