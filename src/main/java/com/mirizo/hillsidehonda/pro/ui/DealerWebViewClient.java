package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * Loads links inside the web view and, once a page is done, hides the loading layout and puts the
 * page title in the action bar.
 */
final class DealerWebViewClient extends WebViewClient
{
    final WebViewActivity activity;
    final RelativeLayout loadingLayout;

    DealerWebViewClient(WebViewActivity webViewActivity, RelativeLayout loadingLayout)
    {
        activity = webViewActivity;
        this.loadingLayout = loadingLayout;
    }

    public final void onPageFinished(WebView webview, String url)
    {
        super.onPageFinished(webview, url);
        loadingLayout.setVisibility(View.GONE);
        activity.pageLoaded = true;
        activity.configureActionBar();
    }
}
