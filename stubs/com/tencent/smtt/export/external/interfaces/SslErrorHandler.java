// Stand-in for the web engine SDK's (com.tencent.smtt) SslErrorHandler: the handler passed to
// sdk.WebViewClient.onReceivedSslError; hands on to android.webkit.SslErrorHandler. Only the member the app calls.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
