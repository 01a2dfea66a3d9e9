// Stand-in for the web engine SDK's (com.tencent.smtt) SslErrorHandler: the handler passed to
// sdk.WebViewClient.onReceivedSslError. The app uses it only as a type.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
}
