/*
 * Intercepts every link followed inside the push message web view. tel: links open the dialer with
 * the number filled in, and any other URL goes to LinkHandler.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirizo.hillsidehonda.pro.logic.LinkHandler;

final class PushMessageWebViewClient extends WebViewClient 
{
	final PushMessageDetailActivity activity;

    PushMessageWebViewClient(PushMessageDetailActivity pushMessageDetailActivity)
    {
        activity = pushMessageDetailActivity;
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        if(s.startsWith("tel:"))
        {
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.setData(Uri.parse(s));
            activity.startActivity(intent);
            return true;
        } else
        {
            LinkHandler.openLink(activity.context, s, "WebView Description URL");
        }
        // Returning true on both paths means the WebView itself never loads a followed link.
        return true;
    }
}
