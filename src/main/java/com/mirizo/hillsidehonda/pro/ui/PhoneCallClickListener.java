/*
 * Dials the service phone number taken from ProPaymentWebview when tapped, but only on a device
 * that reports telephony.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.app.Activity;
import android.view.View;

import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;

final class PhoneCallClickListener implements View.OnClickListener 
{
	final ProPaymentWebview webview;

    PhoneCallClickListener(ProPaymentWebview proPaymentWebview)
    {
        webview = proPaymentWebview;
    }

    public final void onClick(View view)
    {
        // On devices without telephony the tap does nothing. The webview's context is cast to
        // Activity here, so it must be one.
        if (AppUtils.hasSystemFeature2((Activity) webview.context, "android.hardware.telephony"))
        {
            AlertHelper.callNumber(webview.context, ProPaymentWebview.getServicePhoneNumber(webview));
        }
    }
}
