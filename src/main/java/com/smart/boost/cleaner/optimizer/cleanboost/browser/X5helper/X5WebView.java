/*
 * Builds a Tencent X5 WebView whose constructors install one page client, one chrome client and
 * one download handler, then apply fixed settings. Page, progress, title and error events go to a
 * single static WebViewCallback shared by every instance. The last call to setX5WebViewListener
 * decides who receives them, and setting null stops the forwarding. HTTP authentication requests
 * and SSL errors are always cancelled. Downloads of http or https URLs are handed to the system
 * DownloadManager.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.browser.X5helper;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/*
* 基于X5内核的WebView，把页面事件转给回调并处理下载
 */
public class X5WebView extends WebView {

    private static final String TAG = X5WebView.class.getSimpleName();

    private PageClient pageClient;

    private ChromeClient chromeClient;

    private DownloadHandler downloadHandler;

    /**
     * Static, so it outlives any one view and is shared by all of them; each client checks it for
     * null before forwarding.
     */
    private static WebViewCallback listener;

    public X5WebView(Context context) {
        this(context, null);
        // Only this constructor applies the colour. Views inflated from layout XML use the
        // two-argument constructor and keep the default background.
        setBackgroundColor(85621);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The clients must exist before the set calls below, or null would be installed as the
        // clients.
        initClients();
        setWebViewClient(this.pageClient);
        setWebChromeClient(this.chromeClient);
        setDownloadListener(this.downloadHandler);
        configureSettings();
        getView().setClickable(true);
    }

    private void initClients() {
        pageClient = new PageClient();
        chromeClient = new ChromeClient();
        downloadHandler = new DownloadHandler();
    }

    private void configureSettings() {
        WebSettings settings = getSettings();

        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // File URLs may load, but the next two settings stop their scripts from reading other file
        // URLs or reaching other origins.
        settings.setAllowFileAccess(true);

        settings.setAllowFileAccessFromFileURLs(false);

        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setSupportZoom(true);

        settings.setBuiltInZoomControls(true);

        settings.setUseWideViewPort(true);

        settings.setSupportMultipleWindows(false);

        settings.setAppCacheEnabled(true);

        settings.setDatabaseEnabled(true);

        settings.setDomStorageEnabled(true);

        settings.setGeolocationEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Cache, database and geolocation data go into private app directories under decoded
        // names; mode 0 is Context.MODE_PRIVATE.
        settings.setAppCachePath(SmartApplication.getInstance()
                .getDir(StringDecoder.decode(""), 0).getPath());
        settings.setDatabasePath(SmartApplication.getInstance()
                .getDir(StringDecoder.decode(""), 0).getPath());
        settings.setGeolocationDatabasePath(SmartApplication.getInstance()
                .getDir(StringDecoder.decode(""), 0).getPath());

    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    public static void setX5WebViewListener(WebViewCallback listener) {
        X5WebView.listener = listener;
    }

    private class PageClient
            extends WebViewClient {
        private PageClient() {
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // For page start and finish, the listener runs before the default handling; for errors
            // it runs after the default handling.
            if (X5WebView.listener != null) {
                X5WebView.listener.onPageFinished(webView, url);
            }
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (X5WebView.listener != null) {
                X5WebView.listener.onPageStarted(webView, url, favicon);
            }
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (X5WebView.listener != null) {
                X5WebView.listener.onError(webView, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
            // Every authentication challenge is refused without a prompt, so pages behind HTTP
            // auth do not load.
            httpAuthHandler.cancel();
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            if (X5WebView.listener != null) {
                X5WebView.listener.onHttpError(webView, webResourceRequest, webResourceResponse);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The listener sees the error first, and cancel is then called whatever the listener
            // did.
            if (X5WebView.listener != null) {
                X5WebView.listener.onSslError(webView, sslErrorHandler, sslError);
            }
            sslErrorHandler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Logs each URL at error level and keeps the default decision on whether to load it.
            Log.e(TAG, url);
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    private class ChromeClient
            extends WebChromeClient {
        private ChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            if (X5WebView.listener != null) {
                X5WebView.listener.onProgress(webView, newProgress);
            }
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            super.onReceivedIcon(webView, bitmap);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (X5WebView.listener != null) {
                X5WebView.listener.onTitleReceived(webView, title);
            }
        }
    }

    private class DownloadHandler
            implements DownloadListener {
        private DownloadHandler() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // A URL without a scheme gives null, which matches neither check, so such downloads
            // are ignored, as are schemes such as data or blob.
            String scheme = Uri.parse(url).getScheme();
            if (!"http".equals(scheme) && !"https".equals(scheme)) {
                return;
            }
            // guessFileName builds the name from the Content-Disposition header, the URL path and
            // the MIME type.
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // The file is saved under a decoded public directory name on external storage. The
            // system service does the transfer, so no progress comes back to this view.
            request.setDestinationInExternalPublicDir(StringDecoder.decode(""), fileName);
            ((DownloadManager)SmartApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE))
                    .enqueue(request);
        }
    }

    /**
     * Receives every forwarded event, and all seven methods must be implemented. Because one
     * callback serves all instances, the WebView argument shows which view raised the event.
     */
    public static abstract interface WebViewCallback {
        public abstract void onProgress(WebView webView, int newProgress);

        public abstract void onError(WebView webView, int errorCode, String description, String failingUrl);

        public abstract void onSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);

        public abstract void onHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse);

        public abstract void onTitleReceived(WebView webView, String title);

        public abstract void onPageStarted(WebView webView, String url, Bitmap favicon);

        public abstract void onPageFinished(WebView webView, String url);
    }

}
