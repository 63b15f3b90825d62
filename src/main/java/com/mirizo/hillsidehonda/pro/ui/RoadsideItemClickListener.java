/*
 * Handles a tap on a roadside assistance contact. It logs the tap, then dials when the device has
 * telephony, asking for the call permission first when needed. Without telephony it shows a toast.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.Manifest.permission;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.models.AddressInfo;

final class RoadsideItemClickListener implements AdapterView.OnItemClickListener
{
	final RoadsideAssistanceActivity activity;

	RoadsideItemClickListener(RoadsideAssistanceActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		// Example label: a contact named Tow with number 555 gives
		// roadside_item/name=Townumber=555, with no separator before "number".
		AnalyticsTracker.trackEvent(activity.context, "roadside_assistance", "button_press", "roadside_item/" + 
				"name=" + ((AddressInfo) activity.items.get(position)).getName() + "number=" +
		((AddressInfo) activity.items.get(position)).getNumber());
		
		// Only devices with telephony can place calls. Below Android M the call permission is
		// granted at install, so dialNumber runs directly there.
		if(AppUtils.hasSystemFeature2(activity.appContext, PackageManager.FEATURE_TELEPHONY))
		{
			//if in 23 SDK, then check for permission
			if (ContextCompat.checkSelfPermission(activity.context, permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				//If the permission isn't already granted, then ask user for permission
				//Set index to be the same as the one that we were pressed on
				activity.selectedIndex = position;
				String[] permissions = { permission.CALL_PHONE };
				// The permission answer arrives later in a separate callback, which is why the
				// tapped row is saved in selectedIndex before asking.
				ActivityCompat.requestPermissions((Activity) activity.context, permissions, 1);
			}
			else
				RoadsideAssistanceActivity.dialNumber(activity, position);
	
		}
		
		else
		{
			// Devices without telephony only get this toast; nothing is dialed.
			Toast.makeText(activity.context, activity.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
		}
	}
}
