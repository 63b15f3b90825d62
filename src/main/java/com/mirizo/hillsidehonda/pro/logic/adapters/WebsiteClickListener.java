/*
 * When a row's View Website action is tapped, logs the press and opens the message's URL through
 * LinkHandler with the label "WebView Push Message".
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.LinkHandler;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;

final class WebsiteClickListener
  implements View.OnClickListener
{
  /**
   * Created on each bind by the adapter, holding that row's message.
   */
  WebsiteClickListener(PushMessageAdapter adapter,  PushMessage message)
  {
	this.adapter = adapter;
	this.message = message;
  }
  final PushMessage message;
  final PushMessageAdapter adapter;
  @Override
  public final void onClick(View paramView)
  {
    AnalyticsTracker.trackEvent(this.adapter.context, "push_messages_list", "button_press", "url/message_id=" + this.message.messageId + "/subject=" + this.message.subject);
    LinkHandler.openLink(this.adapter.context, this.message.url, "WebView Push Message");
  }
}
