/*
 * Holds the context and the request URL that PushXmlDownloadTask builds and then uses to fetch the
 * push message file.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;

public final class PushMessageDownloader 
{
	Context context;
	String url;
	
	public PushMessageDownloader(Context context)
	{
		this.context = context;
	}
	
	public final void download()
	{
		new PushXmlDownloadTask(this).execute();
	}
}
