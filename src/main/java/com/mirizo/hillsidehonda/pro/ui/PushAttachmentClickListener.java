/*
 * Opens a push message's attachment by appending its path to the appcenter string resource. Paths
 * containing ".png" open in the in-app ImageActivity, and anything else opens through LinkHandler.
 * The tap is logged first with the message id and subject.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.LinkHandler;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class PushAttachmentClickListener
    implements android.view.View.OnClickListener
{

    final PushMessageDetailActivity activity;

    PushAttachmentClickListener(PushMessageDetailActivity pushMessageDetailActivity)
    {
        activity = pushMessageDetailActivity;
    }

    public final void onClick(View view)
    {
        AnalyticsTracker.trackEvent(activity.context, "push_message_detail", "button_press", (new StringBuilder("attachment/messageId=")).append(activity.pushMessage.messageId).append("/subject=").append(activity.pushMessage.subject).toString());
        // This is a case-sensitive substring match: a path with ".png" anywhere in it is treated
        // as an image, while ".PNG" is not.
        if(activity.pushMessage.attachment.contains(".png"))
        {
            Intent intent = new Intent(activity, ImageActivity.class);
            intent.putExtra("imageUrl", (new StringBuilder()).append(activity.getResources().getString(R.string.appcenter)).append(activity.pushMessage.attachment).toString());
            activity.startActivityForResult(intent, 0);
            return;
        } else
        {
            LinkHandler.openLink(activity.context, (new StringBuilder()).append(activity.getResources().getString(R.string.appcenter)).append(activity.pushMessage.attachment).toString(), "WebView Push Message Attachment");
            return;
        }
    }
}
