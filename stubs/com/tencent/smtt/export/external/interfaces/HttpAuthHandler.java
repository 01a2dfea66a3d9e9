// Stand-in for the web engine SDK's (com.tencent.smtt) HttpAuthHandler: the handler of an HTTP auth request
// passed to sdk.WebViewClient; hands on to android.webkit.HttpAuthHandler. Only the member the app calls.
package com.tencent.smtt.export.external.interfaces;

public interface HttpAuthHandler {
    void cancel();
}
