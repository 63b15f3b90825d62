/*
 * Shows the document at a ChatItem's URL in a WebView, above the formatted total and buttons to
 * pay or call. URLs containing .pdf are wrapped in the Google Docs embedded viewer. The back key
 * moves through the WebView's own history before leaving the activity. That history is saved and
 * restored across recreation through the instance-state Bundle. getServicePhoneNumber chooses
 * which number the call path uses: the service department's if one exists, otherwise the dealer's.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.DepartmentManager;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.models.ChatItem;
import com.mirizo.hillsidehonda.pro.logic.models.CatalogItem;

import java.util.ArrayList;

public class ProPaymentWebview extends AppCompatActivity {

    Context context;

    WebView webView;
    Button payButton;
    Button callButton;
    TextView totalView;

    /**
     * Read from the "chat_item" extra; its url and amount are both required in onCreate.
     */
    ChatItem chatItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_payment_webview);
        AnalyticsTracker.trackScreenView(this, "VSM Payment Reciept");

        webView = (WebView)findViewById(R.id.proPaymentWebview);

        payButton = (Button) findViewById(R.id.proPaymentWebviewPayBtn);
        payButton.setOnClickListener(new PaymentFormClickListener(this));

        callButton = (Button) findViewById(R.id.proPaymentWebviewCallBtn);
        callButton.setOnClickListener(new PhoneCallClickListener(this));

        totalView = (TextView)findViewById(R.id.proPaymentWebviewTotal);

        ActionBarHelper.setup(this, false, null);

        this.chatItem = getIntent().getParcelableExtra("chat_item");

        this.context = this;
        if (savedInstanceState != null) {
            // Restores the back/forward history saved in onSaveInstanceState; the URL below is
            // still loaded after this either way.
            webView.restoreState(savedInstanceState);
        }

        String url = chatItem.url;

        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // The check matches .pdf anywhere in the URL, not only at the end. The original URL is
        // appended unencoded after url=, so the viewer fetches and renders the PDF, which WebView
        // cannot display on its own.
        if(url.contains(".pdf")){
            url = "https://docs.google.com/gview?embedded=true&url=" + url;
        }
        webView.loadUrl(url);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new WebviewTouchListener(this));

        String total = AppUtils.formatCurrency(context, chatItem.amount);
        totalView.setText(total);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the WebView has history to go back to; only when it has none
        // does the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the WebView history into the same Bundle that onCreate later passes to
        // restoreState.
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    // Phone number of the service department, or the dealer's number if there is none
    static String getServicePhoneNumber(ProPaymentWebview webview) {
        // The first department whose name equals "service", ignoring case, wins; if none matches,
        // the stored dealer's number is returned.
        for (CatalogItem department : (ArrayList<CatalogItem>) DepartmentManager.getDepartments(webview.context)) {
            if (department.name.equalsIgnoreCase("service")) {
                return department.phoneNumber;
            }
        }
        return DealerData.getStoredDealer(webview.context).phoneNumber;
    }
}
