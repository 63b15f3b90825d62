/*
 * Starts service scheduling from a push message. If the preferred location is not valid and the
 * app is not on its default location, only the location dialog is shown. Otherwise the first
 * department of type "service" becomes the selected department. Its URL then opens in a VIEW
 * intent, or, when it has none, the built-in guide opens with the message's coupon code.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mirizo.hillsidehonda.pro.data.xml.AppSettings;
import com.mirizo.hillsidehonda.pro.data.xml.DepartmentManager;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.PreferredLocationDialog;
import com.mirizo.hillsidehonda.pro.logic.models.CatalogItem;
import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import java.util.List;

final class ScheduleServiceClickListener implements android.view.View.OnClickListener 
{
	PushMessage message;
    final PushMessageDetailActivity activity;

    ScheduleServiceClickListener(PushMessageDetailActivity pushMessageDetailActivity, PushMessage pushmessage)
    {
        activity = pushMessageDetailActivity;
        message = pushmessage;
    }

    public final void onClick(View view)
    {
        AnalyticsTracker.trackEvent(activity.context, "push_message_detail", "button_press", (new StringBuilder("schedule_service/messageId=")).append(activity.pushMessage.messageId).append("/subject=").append(activity.pushMessage.subject).toString());
        PreferredLocationDialog preferredlocationdialog = new PreferredLocationDialog(activity.context);
        // Scheduling goes on only when a location is known, either a valid preferred one or the
        // default.
        if(!preferredlocationdialog.isLocationValid() && !AppSettings.isDefaultLocation(activity.context))
        {
            preferredlocationdialog.showLocationDialog(true);
            return;
        }
        List list = DepartmentManager.getDepartments(activity.context);
        // Only the first service department is saved. If none has type "service", the selection
        // stays as before, and the URL below comes from that earlier selection.
        for (int i = 0; list.size() > i; i++) {
			if (((CatalogItem)list.get(i)).type.equals("service")) {
				DepartmentManager.saveSelectedDepartment(activity.context, i);
				break;
			}
		}
        String s1 = DepartmentManager.readSelectedDepartment(activity.context).url;
        // A url of one character or fewer counts as absent. In that case the built-in
        // guide opens and receives the message's coupon code.
        if(s1 != null && s1.length() > 1)
        {
            // The department URL is handed to the system as a VIEW intent.
            Intent intent1 = new Intent("android.intent.action.VIEW");
            intent1.setData(Uri.parse(s1));
            activity.context.startActivity(intent1);
            return;
        } else
        {
            Intent intent = new Intent(activity.context, ScheduleServiceGuideStep1.class);
            intent.putExtra("couponCode", message.couponCode);
            activity.context.startActivity(intent);
            return;
        }
    }
}
