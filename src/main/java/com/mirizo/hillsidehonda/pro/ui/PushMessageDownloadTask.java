/*
 * Refreshes the push message open on the detail screen. It hides the message and shows a loading
 * layout, then downloads the push message feed into pushmsgs.xml in the background. Afterwards it
 * looks the open message up again by id among the stored messages for the dealer. A match replaces
 * activity.pushMessage and redraws the view; no match opens the post board with a toast. The
 * downloaded flag is the only link between the background step and onPostExecute.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.PushMessageStore;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.image.ConnectionHelper;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

final class PushMessageDownloadTask extends AsyncTask
{
	final PushMessageDetailActivity activity;
    Context context;
    String downloadUrl;
    RelativeLayout loadingLayout;
    /**
     * Set on the worker thread from the connection check and read in onPostExecute, which skips
     * the reload when it is false.
     */
    boolean downloaded;

    private PushMessageDownloadTask(PushMessageDetailActivity pushMessageDetailActivity)
    {
        super();
        activity = pushMessageDetailActivity;
        context = activity.context;
    }

    PushMessageDownloadTask(PushMessageDetailActivity pushMessageDetailActivity, byte ignored)
    {
        this(pushMessageDetailActivity);
    }

    protected final Object doInBackground(Object aobj[])
    {
        return downloadMessages();
    }

    protected final void onPostExecute(Object aobj)
    {
    	boolean messageFound = false;
        
        // Without a connection the stored message is left as it was and only the loading state is
        // undone.
        if(downloaded)
        {
        	Dealer dealer = DealerData.getStoredDealer(activity.context);
        	ArrayList messagesInStorage = PushMessageStore.loadMessages(activity.context, dealer.dealerId);
        	for (Object messageObjectFromStorage : messagesInStorage) {
        		PushMessage messageFromStorage = (PushMessage)messageObjectFromStorage;
        		// Messages are matched by messageId alone, and the first match wins.
        		if(messageFromStorage.messageId.equals(activity.pushMessage.messageId))
        		{
        			activity.pushMessage = messageFromStorage;
        			messageFound = true;
        			break;
        		}
        	}
        	if(!messageFound)
        	{
        		PushMessageDetailActivity.openPostBoard(activity);
                Toast.makeText(activity.context, "Message no longer exists.", Toast.LENGTH_LONG).show();
        	}
        	else
        		activity.populateView();
        }
        // These steps run on both paths, so the loading layout is always hidden and the message
        // views shown again.
        loadingLayout.setVisibility(View.GONE);
        activity.subjectView.setVisibility(View.VISIBLE);
        activity.messageLayout.setVisibility(View.VISIBLE);
        super.onPostExecute(aobj);
    }

    protected final void onPreExecute()
    {
        loadingLayout = (RelativeLayout)activity.findViewById(R.id.ProPostBoardLoadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);
        activity.subjectView.setVisibility(View.GONE);
        activity.messageLayout.setVisibility(View.GONE);
        // The request URL is the appcenter base, then the push API path, then api_key, bundle_id
        // and a fixed version=2.1 parameter.
        downloadUrl = (new StringBuilder()).append(context.getString(R.string.appcenter)).append(context.getString(R.string.api_push)).append("api_key=").append(context.getString(R.string.api_key)).append("&bundle_id=").append(context.getString(R.string.bundle_id)).append("&version=2.1").toString();
        // The customer id is added only when one is stored; "none" is the default used to detect
        // its absence.
        if(!UserPrefs.getCustomerIdOrDefault(context, "none").equalsIgnoreCase("none"))
            downloadUrl = (new StringBuilder()).append(downloadUrl).append("&customer_id=").append(UserPrefs.getCustomerId(context)).toString();
        super.onPreExecute();
    }

    private Void downloadMessages()
    {
        Thread.currentThread().setName("PushMessageDetailActivity - initiatePushMessageDownload (AsyncTask)");
        // A failed download is only logged and downloaded stays true, so onPostExecute still
        // reloads the stored messages.
        downloaded = ConnectionHelper.checkConnectionWithAlert(context, false);
        if(downloaded)
            try
            {
                AppUtils.downloadFile("pushmsgs.xml", downloadUrl, context);
            }
            catch(MalformedURLException malformedurlexception)
            {
                malformedurlexception.printStackTrace();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        // The task result is null and onPostExecute does not use it.
        return null;
    }
}
