/*
 * Shares a message as plain text through the system chooser after logging the press, using the
 * message subject as the share subject.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.content.Intent;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;

final class ShareClickListener implements View.OnClickListener
{
	final PushMessage message;
	final PushMessageAdapter adapter;
	
	ShareClickListener(PushMessageAdapter adapter, PushMessage message)
	{
		this.adapter = adapter;
		this.message = message;
	}
	@Override
	public final void onClick(View paramView)
	{
		AnalyticsTracker.trackEvent(this.adapter.context, "push_messages_list", "button_press", "share/message_id=" + this.message.messageId + "/subject=" + this.message.subject);
		Intent localIntent = new Intent("android.intent.action.SEND");
		localIntent.setType("text/plain");
		localIntent.putExtra("android.intent.extra.SUBJECT", this.message.subject);
		// The text is body, then url, then imageUrl, each on its own line, and imageUrl is added
		// only when body or url produced text. For example, body "Sale" and url "u" give
		// "Sale\nu\n" followed by the image URL; if both are empty, the text is empty.
		String str = "";
		if ((this.message.body != null) && (!this.message.body.equalsIgnoreCase("")))
			str = "" + this.message.body;
		if ((this.message.url != null) && (!this.message.url.equalsIgnoreCase("")))
		{
			if (str.length() > 0)
				str = str + "\n";
			str = str + this.message.url;
		}
		if (str.length() > 0)
		{
			str = str + "\n";
			str = str + this.message.imageUrl;
		}
		localIntent.putExtra("android.intent.extra.TEXT", str);
		this.adapter.context.startActivity(Intent.createChooser(localIntent, "Share with"));
	}
}
