// Stand-in for the web engine SDK's (com.tencent.smtt) WebResourceResponse: a response of
// sdk.WebViewClient.shouldInterceptRequest / onReceivedHttpError. The app uses it only as a type; it is an
// android.webkit.WebResourceResponse so an intercepted response hands on to the android web view as it is.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
