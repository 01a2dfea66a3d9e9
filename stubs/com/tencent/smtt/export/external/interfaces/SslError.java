// Stand-in for the web engine SDK's (com.tencent.smtt) SslError: the SSL error passed to
// sdk.WebViewClient.onReceivedSslError; hands on to android.net.http.SslError. Only the members the app calls.
package com.tencent.smtt.export.external.interfaces;

import android.net.http.SslCertificate;

public interface SslError {
    int getPrimaryError();

    SslCertificate getCertificate();
}
