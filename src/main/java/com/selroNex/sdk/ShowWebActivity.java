/*
 * In onCreate it builds a WebView as its whole content and loads the URL that the starting intent
 * carries as a string extra.
 */
package com.selroNex.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page whose URL it is started with.
 */
public class ShowWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(StringDecoder.decode("")));
    }
}
