/*
 * Opens the URL of a push message through LinkHandler after logging the tap. The analytics label
 * uses the activity's current pushMessage, while the URL comes from the message given to the
 * constructor.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.LinkHandler;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;

final class PushUrlClickListener implements android.view.View.OnClickListener 
{
	PushMessage message;
	final PushMessageDetailActivity activity;

    PushUrlClickListener(PushMessageDetailActivity pushMessageDetailActivity, PushMessage pushmessage)
    {
        activity = pushMessageDetailActivity;
        message = pushmessage;
    }

    public final void onClick(View view)
    {
        AnalyticsTracker.trackEvent(activity.context, "push_message_detail", "button_press", (new StringBuilder("url/messageId=")).append(activity.pushMessage.messageId).append("/subject=").append(activity.pushMessage.subject).toString());
        LinkHandler.openLink(activity.context, message.url, "WebView Push Message Detail");
    }
}
