// Stand-in for the aggregation SDK's web page (com.kc): loads the first URL the intent names.
package com.kc.dw.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SsdWebviewActivity extends Activity {
    public static final String EXTRA_URLS = "EXTRA_AD_DURL_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(getIntent().getStringArrayExtra(EXTRA_URLS)[0]);
    }
}
