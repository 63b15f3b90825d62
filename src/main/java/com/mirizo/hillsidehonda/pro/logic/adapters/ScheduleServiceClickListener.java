/*
 * Starts service scheduling from a message. After logging the press, it makes sure a location is
 * chosen and selects the first department of type "service". It then either opens that
 * department's URL or opens the in-app scheduling guide with the message's coupon code.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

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

final class ScheduleServiceClickListener implements View.OnClickListener {

	final PushMessage message;
	final PushMessageAdapter adapter;
	
	ScheduleServiceClickListener(PushMessageAdapter adapter, PushMessage message)
	{
		this.adapter = adapter;
		this.message = message;
	}
	@Override
	public final void onClick(View paramView)
	{
		AnalyticsTracker.trackEvent(this.adapter.context, "push_messages_list", "button_press", "schedule_service/message_id=" + this.message.messageId + "/subject=" + this.message.subject);
		PreferredLocationDialog localPreferredLocationDialog = new PreferredLocationDialog(this.adapter.context);
		// When the stored location is not valid and the default location is not in use, the
		// location dialog is shown and the tap ends; the user must tap again afterwards.
		if ((!localPreferredLocationDialog.isLocationValid()) && (!AppSettings.isDefaultLocation(this.adapter.context)))
		{
			localPreferredLocationDialog.showLocationDialog(true);
			return;
		}
		List localList = DepartmentManager.getDepartments(this.adapter.context);
		// Only the first service department is saved. If none exists, the previously saved
		// selection stays and is the one read below.
		for (int i = 0; localList.size() > i; i++)
		{
			if (((CatalogItem)localList.get(i)).type.equals("service"))
			{
				DepartmentManager.saveSelectedDepartment(this.adapter.context, i);
				break;
			}
		}
		String str = DepartmentManager.readSelectedDepartment(this.adapter.context).url;
		// A URL longer than one character is opened with an ACTION_VIEW intent; null, empty or
		// one-character values fall through to the guide screen.
		if ((str != null) && (str.length() > 1))
		{
			Intent localIntent2 = new Intent("android.intent.action.VIEW");
			localIntent2.setData(Uri.parse(str));
			this.adapter.context.startActivity(localIntent2);
			return;
		}
		Intent localIntent1 = new Intent(this.adapter.context, ScheduleServiceGuideStep1.class);
		localIntent1.putExtra("couponCode", this.message.couponCode);
		this.adapter.context.startActivity(localIntent1);
	}

}
