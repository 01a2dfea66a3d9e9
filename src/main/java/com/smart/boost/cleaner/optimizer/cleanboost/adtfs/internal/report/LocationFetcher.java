/*
 * Fetches a value over HTTP on a background thread and saves it in the app's preferences. There is
 * one instance per process, and it holds only the application context. fetch returns at once when
 * there is no network. Otherwise a new thread requests the decoded URL and stores a non-empty
 * answer under a decoded key in EventKeys.PREFS_NAME.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.report;

import android.content.Context;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.util.HttpFetcher;
import com.smart.boost.cleaner.optimizer.cleanboost.common.EventKeys;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SystemInfo;

public class LocationFetcher {
    private static LocationFetcher instance = null;

    private Context appContext;

    public synchronized static LocationFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new LocationFetcher(context);
        }
        return instance;
    }

    private LocationFetcher(Context context) {
        // The application context is kept so the singleton holds no caller's activity.
        appContext = context.getApplicationContext();
    }

    public void fetch() {
        if (!SystemInfo.isNetworkConnected()) {
            return;
        }
        // The request runs off the calling thread, so fetch returns before the answer arrives.
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = StringDecoder.decode("");

                    HttpFetcher fetcher = new HttpFetcher(appContext, url, null);
                    String value = fetcher.fetch();
                    // A null or empty answer writes nothing, so the value stored earlier stays.
                    if (null != value && value.length() > 0) {
                        CommonUtils.putPreference(appContext,EventKeys.PREFS_NAME, StringDecoder.decode(""), value);
                    }
                } catch (Exception exp) {
                }
            }
        }.start();
    }

}
