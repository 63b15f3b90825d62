/*
 * Handles the inventory button on a push message. If the stored dealer has its own inventory URL,
 * it simply opens that. Otherwise it builds a query string from the message's identifying fields
 * into activity.pendingText and starts InventoryLaunchTask with it. InventoryLaunchTask reads
 * pendingText again when it opens the list, so the field must hold the finished string before
 * execute is called.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.LinkHandler;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.InventoryParams;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;

final class InventorySearchClickListener implements android.view.View.OnClickListener 
{
	PushMessage message;
	final PushMessageDetailActivity activity;

    InventorySearchClickListener(PushMessageDetailActivity pushMessageDetailActivity, PushMessage pushmessage)
    {
        activity = pushMessageDetailActivity;
        message = pushmessage;
    }

    public final void onClick(View view)
    {
        Dealer dealer = DealerData.getStoredDealer(activity.context);
        // A dealer-level inventory URL takes priority, and no message fields are used in that
        // case.
        if(dealer.inventoryUrl != null && dealer.inventoryUrl.length() > 0)
            LinkHandler.openLink(activity.context, dealer.inventoryUrl);
        else
        {
            // Reset first so a value from an earlier click is never carried into this query.
            activity.pendingText = "";
            if(message.inventoryId != null && !message.inventoryId.equalsIgnoreCase(""))
            {
            	// The inventory id is mapped through InventoryParams before use and is appended
            	// whichever branch below runs.
            	activity.pendingText = (new StringBuilder(String.valueOf(activity.pendingText))).append("&inventory_id=").append(InventoryParams.getInventoryId(activity.context, message.inventoryId)).toString();
            }
            // A VIN or stock number pins one vehicle, so when either is present the descriptive
            // fields (new/used, make, model, year) are skipped. For example, with no VIN or stock,
            // make "A&B" and model "X 1" end up as "&make=A%26B&model=X%201" after the space step
            // below.
            if((message.vin != null && !message.vin.equalsIgnoreCase("")) || (message.stock != null && !message.stock.equalsIgnoreCase("")))
            {
            	if(message.vin != null && !message.vin.equalsIgnoreCase(""))
            		activity.pendingText = (new StringBuilder(String.valueOf(activity.pendingText))).append("&vin=").append(message.vin).toString();
                if(message.stock != null && !message.stock.equalsIgnoreCase(""))
                	activity.pendingText = (new StringBuilder(String.valueOf(activity.pendingText))).append("&stock=").append(message.stock).toString();
            } else
            {
                if(message.newUsed != null && !message.newUsed.equalsIgnoreCase(""))
                	activity.pendingText = (new StringBuilder(String.valueOf(activity.pendingText))).append("&new_used=").append(message.newUsed).toString();
                if(message.make != null && !message.make.equalsIgnoreCase(""))
                {
                    // An ampersand inside the make would otherwise start a new parameter, so it is
                    // written as %26. Only "&" is escaped here; model gets the same treatment, and
                    // year and new_used do not.
                    String s = message.make.replace("&", "%26");
                    activity.pendingText = (new StringBuilder(String.valueOf(activity.pendingText))).append("&make=").append(s).toString();
                }
                String s1;
                if(message.model != null && !message.model.equalsIgnoreCase(""))
                {
                    s1 = message.model.replace("&", "%26");
                    activity.pendingText = (new StringBuilder(String.valueOf(activity.pendingText))).append("&model=").append(s1).toString();
                }
                if(message.year != null && !message.year.equalsIgnoreCase(""))
                	activity.pendingText = (new StringBuilder(String.valueOf(activity.pendingText))).append("&year=").append(message.year).toString();
            }
            // Spaces anywhere in the assembled string, VIN and stock included, become %20; other
            // characters are left as they are.
            activity.pendingText = activity.pendingText.replace(" ", "%20");
            // The analytics label carries the full query string after the message id and subject.
            AnalyticsTracker.trackEvent(activity.context, "push_message_detail", "button_press", (new StringBuilder("inventory/messageId=")).append(activity.pushMessage.messageId).append("/subject=").append(activity.pushMessage.subject).append(activity.pendingText).toString());
            // The byte argument only selects the package-visible constructor; the context and
            // query string are the task's parameters.
            new InventoryLaunchTask(activity, (byte)0).execute(activity.context, activity.pendingText);
        }
    }
}
