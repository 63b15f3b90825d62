/*
 * Downloads the push messages XML into the file pushmsgs.xml. onPreExecute builds the request URL
 * on the shared downloader, and doInBackground passes that URL to AppUtils.downloadFile.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;

import java.io.IOException;
import java.net.MalformedURLException;

public final class PushXmlDownloadTask extends AsyncTask
{
	final PushMessageDownloader downloader;

	public PushXmlDownloadTask(PushMessageDownloader downloader)
	{
		this.downloader = downloader;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		return this.downloadXml();
	}

	@Override
	protected final void onPreExecute()
	{
		downloader.url = downloader.context.getString(R.string.appcenter)
			+ downloader.context.getString(R.string.api_push)
			+ "api_key=" + downloader.context.getString(R.string.api_key)
			+ "&bundle_id=" + downloader.context.getString(R.string.bundle_id) + "&version=2.1";
		
		String customerId = UserPrefs.getCustomerId(downloader.context, "none");
		// The customer number is added only when a customer id is stored. "none" is the default
		// returned when none is stored, and it is compared ignoring case.
		if(!customerId.equalsIgnoreCase("none"))
		{
			downloader.url += "&customer_id=" + UserPrefs.getCustomerNumber(downloader.context);
		}
		super.onPreExecute();
	}

	private Void downloadXml()
	{
		Thread.currentThread().setName("PushXMLDownload DownloadXMLAsync(AsyncTask)");
		// Both exceptions are printed and not rethrown, so the task returns null either way.
		// Callers cannot tell whether the file was refreshed.
		try
		{
			AppUtils.downloadFile("pushmsgs.xml", downloader.url, downloader.context);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
