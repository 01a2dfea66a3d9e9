// Stand-in for the web engine SDK's (com.tencent.smtt) WebChromeClient: the app subclasses it; sdk.WebView
// hands android.webkit.WebChromeClient's callbacks on to it with the sdk.WebView as the view.
// Only the callbacks the app overrides; the defaults do nothing, like the framework's.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
