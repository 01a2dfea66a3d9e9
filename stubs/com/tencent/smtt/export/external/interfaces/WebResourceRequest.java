// Stand-in for the web engine SDK's (com.tencent.smtt) WebResourceRequest: the request passed to
// sdk.WebViewClient callbacks. The app uses it only as a type.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
}
