/*
 * Fetches a config string from a decoded URL on a new thread and fills in missing fields as JSON.
 * It then POSTs the result, saves the response and hands it to the callback. When the device is
 * offline, nothing runs and the callback is never called.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.report;

import android.content.Context;
import android.text.TextUtils;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.util.HttpFetcher;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SystemInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestSender {
    /**
     * Eagerly created shared instance; the implicit public constructor still lets other instances
     * be made.
     */
    public static final RequestSender instance = new RequestSender();

    // 回调结果
    public interface ResultCallback {
        /**
         * Invoked on the worker thread started by request, not on the main thread.
         */
        void onResult(String result);
    }

    // 获取配置信息
    public void request(final ResultCallback callback) {
        if (!SystemInfo.isNetworkConnected()) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    // 请求服务器
                    String url = StringDecoder.decode("");
                    // Context comes from the application singleton, so callers need not pass one.
                    HttpFetcher fetcher = new HttpFetcher(SmartApplication.instance.getApplicationContext(), url, null);
                    String configStr = fetcher.fetch();

                    // A null or empty fetch result ends the thread with no save and no callback.
                    if (!TextUtils.isEmpty(configStr)) {
                        // If fillDefaults cannot parse the config it returns "", and that empty
                        // body is still posted.
                        String configJson = post(SmartApplication.instance.getApplicationContext(), "", fillDefaults(configStr));
                        // A null result means post got a non-200 status or hit an exception;
                        // nothing is saved and the callback is skipped.
                        if (null != configJson) {
                            CommonUtils.saveString(SmartApplication.instance.getApplicationContext(), configJson);
                            if (null != callback) {
                                callback.onResult(configJson);
                            }
                        }
                    }

                } catch (Exception exp) {
                }
            }
        }.start();
    }


    /**
     * Returns the response body only for status 200; any other status or any exception yields
     * null. The finally block shuts down this call's client connection manager in every case.
     */
    String post(Context context, String urlString, String json) {
        String response = null;
        HttpPost httpPost = new HttpPost(urlString);
        DefaultHttpClient httpclient = new DefaultHttpClient();
        try {
            //send the post request (HTTP POST)
            httpPost.setEntity(new StringEntity(json));

            HttpResponse httpResponse = httpclient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                //get data from HTTP response
                response = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return response;
    }

    /**
     * Parses the config and adds three keys when they are absent; the third key is also
     * overwritten when present but empty. Input "{}" gains all three keys, and input with the
     * third key set to "" gets it replaced. A parse failure returns "".
     */
    private String fillDefaults(String configStr) {

        String s = "";
        try {
            JSONObject jsonObject = new JSONObject(configStr);

            if (!jsonObject.has(StringDecoder.decode(""))) {
                jsonObject.put(StringDecoder.decode(""), "");
            }

            if (!jsonObject.has(StringDecoder.decode(""))) {
                // Current time from CommonUtils, in seconds.
                jsonObject.put(StringDecoder.decode(""), CommonUtils.getCurrentTimeSeconds());
            }

            if (!jsonObject.has(StringDecoder.decode(""))) {
                jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                String currentValue = jsonObject.optString(StringDecoder.decode(""));
                if (TextUtils.isEmpty(currentValue)) {
                    jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }

            s = jsonObject.toString();
        } catch (JSONException ex) {
        }

        return s;
    }
}
