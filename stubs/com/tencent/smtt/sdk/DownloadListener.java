// Stand-in for the web engine SDK's (com.tencent.smtt) DownloadListener: told when the web view meets a
// download; sdk.WebView hands android.webkit.DownloadListener's call on to it.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
