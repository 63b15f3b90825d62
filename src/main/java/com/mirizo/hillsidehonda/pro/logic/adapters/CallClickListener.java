/*
 * Handles a tap on a message's call control. On a device with telephony it either asks for the
 * call permission or dials; otherwise it shows a toast. The number comes from the message when
 * set, else from the stored dealer. Dialing goes through the adapter's dialPhoneNumber so the
 * press is also logged.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;

final class CallClickListener  implements View.OnClickListener
{
	final PushMessage message;
	final PushMessageAdapter adapter;
	
	CallClickListener(PushMessageAdapter adapter, PushMessage message)
	{
		this.adapter = adapter;
		this.message = message;
	}
	@Override
	public final void onClick(View paramView)
	{
		if (AppUtils.hasSystemFeature2(this.adapter.context, "android.hardware.telephony"))
		{
			// The permission is requested only when it is missing and the system is API 23 or
			// higher, and the tap ends there with no call placed. The context is cast to Activity
			// for the request, and 3 is the request code.
			if ((ContextCompat.checkSelfPermission(this.adapter.context, "android.permission.CALL_PHONE") != 0) && (Build.VERSION.SDK_INT >= 23))
			{
				String[] arrayOfString = new String[1];
				arrayOfString[0] = "android.permission.CALL_PHONE";
				ActivityCompat.requestPermissions((Activity)this.adapter.context, arrayOfString, 3);
			}
			else
			{
				// A null or empty message number falls back to the dealer's phone number.
				String str = ((this.message.phoneNumber != null) && (this.message.phoneNumber.length() > 0)) ? this.message.phoneNumber : DealerData.getStoredDealer(this.adapter.context).phoneNumber;
				this.adapter.dialPhoneNumber(str, this.message);
			}
		}
		else
			Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
	}
}
