/*
 * Performs one HTTP GET to the URL given at construction and returns the body as a string, or
 * null. Each fetch builds a new client through createHttpClient and reads the body only on status
 * 200. It shuts the client's connection manager down on both the success and the exception path.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.util;

import android.content.Context;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {

    private String url;
    private byte[] requestBody = null;
    private Context context = null;

    public HttpFetcher(Context context, String url, byte[] requestBody) {

        this.context = context;
        this.url = url;
        this.requestBody = requestBody;
    }

    /**
     * Builds an HTTP/1.1 client that doesn't use Expect: 100-continue. It waits 45 seconds for
     * three things: getting a pooled connection, connecting, and each socket read. The pool allows
     * at most 2 connections in total, and one scheme is registered on port 80 with plain sockets.
     * Because the method is static synchronized, concurrent callers build their clients one at a
     * time.
     */
    public static synchronized HttpClient createHttpClient(Context c) {

        final HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "");
        HttpProtocolParams.setUseExpectContinue(params, false);

        ConnManagerParams.setTimeout(params, 45000);
        ConnManagerParams.setMaxTotalConnections(params, 2);
        HttpConnectionParams.setConnectionTimeout(params, 45000);
        HttpConnectionParams.setSoTimeout(params, 45000);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme(StringDecoder.decode(""), PlainSocketFactory.getSocketFactory(), 80));

        // The thread-safe manager lets one client serve several threads, though fetch makes its
        // own client on every call.
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schemeRegistry);

        HttpClient httpClient = new DefaultHttpClient(conMgr, params);

        return httpClient;
    }

    public String fetch() {

        String fetchedData = null;
        HttpGet get = new HttpGet(url);
        HttpClient client = null;
        try {

            client = createHttpClient(context);
            HttpResponse response = null;

            response = client.execute(get);

            // Any other status returns null without reading the body.
            if (response.getStatusLine().getStatusCode() == 200) {
                final HttpEntity entity = response.getEntity();
                if (entity != null) {
                    // BufferedHttpEntity reads the whole body into memory before it is converted
                    // to a string.
                    fetchedData = EntityUtils.toString(new BufferedHttpEntity(entity), StringDecoder.decode(""));
                }
            }
            client.getConnectionManager().shutdown();

        } catch (Exception e) {
            e.printStackTrace();
            // Aborting the request drops its connection before the manager is shut down.
            // fetchedData keeps whatever was set before the failure, normally null.
            get.abort();
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

        return fetchedData;
    }

}
