/*
 * Opens the video chosen in the detail activity's list by handing its URL to a system VIEW intent,
 * after logging the tap with the message id and subject.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

final class PushAttachmentItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final PushMessageDetailActivity activity;

    PushAttachmentItemClickListener(PushMessageDetailActivity pushMessageDetailActivity)
    {
        activity = pushMessageDetailActivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        AnalyticsTracker.trackEvent(activity.context, "push_message_detail", "button_press", (new StringBuilder("video/messageId=")).append(activity.pushMessage.messageId).append("/subject=").append(activity.pushMessage.subject).toString());
        // The clicked position indexes straight into activity.videoUrls, so the list must show
        // those URLs in the same order.
        android.net.Uri uri = Uri.parse((String)activity.videoUrls.get(i));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        activity.startActivity(intent);
    }
}
