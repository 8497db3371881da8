/*
 * Keeps link taps inside the WebView: each requested URL is loaded into the same view, and
 * returning true tells the WebView the load was handled.
 */
package com.melnedor.theoasis.helpers;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
