/*
 * Shows the web page named by the "url" extra in a WebView with JavaScript and DOM storage turned
 * on. The action bar title comes from the page, or else from the stored dealer's name. The Back
 * key walks the page history before leaving the activity. The WebView's state is saved in
 * onSaveInstanceState and restored in onCreate, so it survives recreation such as a rotation.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.CacheFileNames;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

public class WebViewActivity extends AppCompatActivity {
  Context context;
  boolean pageLoaded;
  WebView webView;
  String url = null;

  @SuppressLint("SetJavaScriptEnabled") @Override
  protected void onCreate(Bundle savedInstanceState) {
    // A window feature must be requested before any content is set, so this call comes before
    // setContentView.
    getWindow().requestFeature(Window.FEATURE_PROGRESS);
    super.onCreate(savedInstanceState);
    context = this;
    setContentView(R.layout.shared_dealerappwebview);
    
    // Track screen view
    AnalyticsTracker.trackScreenView(this, getIntent().getStringExtra("ganScreenTitle"));

    // Get passed URL
    url = this.getIntent().getStringExtra("url");
    webView = (WebView) findViewById(R.id.webview);
  
    // Restores the webpage status if rotation occurs
    if (savedInstanceState != null) {
      // Restores the page history after recreation. loadUrl below still loads the passed URL.
      webView.restoreState(savedInstanceState);
    }
    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    // This runs before loadUrl, so the dealer name is used whenever the WebView reports no title
    // yet.
    configureActionBar();

    // If Twitter is opening, replace the Android version in the user agent
    if ((url != null) && url.contains("twitter")) {
      String pages = webView.getSettings().getUserAgentString();
      String newUserAgent;
      if (pages.contains("Android 2.3.3")) {
        newUserAgent = pages.replace("Android 2.3.3", "Android 2.0");
        webView.getSettings().setUserAgentString(newUserAgent);
      } else if (pages.contains("Android 2.1")) {
        newUserAgent = pages.replace("Android 2.1", "Android 2.0");
        webView.getSettings().setUserAgentString(newUserAgent);
      } else if (pages.contains("Android 2.2")) {
        newUserAgent = pages.replace("Android 2.2", "Android 2.0");
        webView.getSettings().setUserAgentString(newUserAgent);
      } else {
        newUserAgent = "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) "
            + "Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
        webView.getSettings().setUserAgentString(newUserAgent);
      }
    }

    final RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.webViewLoadingLayout);
    final RelativeLayout webviewLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutWebview);
    // The client is given the loading layout along with the activity.
    webView.setWebViewClient(new DealerWebViewClient(this, loadingLayout));
    webView.setWebChromeClient(new GeolocationChromeClient(this));
    webView.requestFocus(View.FOCUS_DOWN);
    webView.setOnTouchListener(new WebViewTouchListener(this));
    
    // Loads the webpage
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadUrl(url);
    webviewLayout.setBackgroundColor(Color.WHITE);

  }

  final void configureActionBar() {
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.show();

      // Retrieves the web page title if it exists
      String title = webView.getTitle();
      if ((title != null) && (title.length() > 0)) {
        actionBar.setTitle(title);
      } else {
        actionBar.setTitle(DealerData.getStoredDealer(this).name);
      }

      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setIcon(Drawable.createFromPath(this.getFileStreamPath(CacheFileNames.logoFileName(DealerData.getStoredDealer(this).id)).toString()));
      // Shows the icon set above.
      actionBar.setDisplayShowHomeEnabled(true);
    }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back steps through the page history. With no history left, super handles the key, which
    // finishes the activity by default.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        webView.goBack();
        return true;
    }
    // If it wasn't the Back key or there's no web page history, bubble up to the default system behavior
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState){
      // The WebView saves its state into the same bundle that onCreate reads back with
      // restoreState.
      webView.saveState(outState);
      super.onSaveInstanceState(outState);
  }
  
  @Override
  protected void onPause() {
    webView.onPause();
    super.onPause();
  }
  
  @Override 
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case android.R.id.home:
      // The home button closes the activity, and control then falls through to super.
      finish();
      break;
  }
  return super.onOptionsItemSelected(item);
  }
}
