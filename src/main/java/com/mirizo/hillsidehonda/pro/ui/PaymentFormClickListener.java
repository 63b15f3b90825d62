/*
 * Opens ProPaymentCardForm from ProPaymentWebview, forwarding the webview's chat item and the
 * vehicleName extra the webview was itself started with.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.view.View;

final class PaymentFormClickListener
    implements android.view.View.OnClickListener
{

    final ProPaymentWebview webview;

    PaymentFormClickListener(ProPaymentWebview proPaymentWebview)
    {
        webview = proPaymentWebview;
    }

    public final void onClick(View view)
    {
    	Intent intent = new Intent(webview.context, ProPaymentCardForm.class);
    	intent.putExtra("chat_item",webview.chatItem);
    	// vehicleName is copied from the webview's own launching intent, so it is whatever that
    	// caller supplied.
    	intent.putExtra("vehicleName", webview.getIntent().getStringExtra("vehicleName"));
    	webview.startActivity(intent);
    }
}
