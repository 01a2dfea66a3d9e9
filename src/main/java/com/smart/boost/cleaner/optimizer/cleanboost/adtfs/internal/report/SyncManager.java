/*
 * Lazily created singleton that, when online, schedules a task on HandlerPool. The task builds a
 * report JSON for the cache key, posts it through ReportClient and passes the reply to
 * applyRemoteConfig.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.report;

import android.content.Context;

import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SystemInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.manaredsf.HandlerPool;

/**
 * 回报数据
 */
public class SyncManager {
    private static SyncManager instance = null;
    private Context appContext;
    private String cacheKey;

    /**
     * Only the first call's key is kept: getInstance(ctx, "a") followed by getInstance(ctx, "b")
     * still reports with "a".
     */
    public synchronized static SyncManager getInstance(Context context, String cacheKey) {
        if (instance == null) {
            instance = new SyncManager(context, cacheKey);
        }
        return instance;
    }

    private SyncManager(Context context, String key) {
        // Application context, so the singleton outlives no activity it was created from.
        appContext = context.getApplicationContext();

        cacheKey = key;
    }

    public void sync() {
        if (!SystemInfo.isNetworkConnected()) {
            return;
        }
        // Offloads the network work to HandlerPool instead of the calling thread.
        HandlerPool.getInstance().postDelayed(1,
                new Runnable() {
                    @Override
                    public void run() {
                        // Any failure in building, posting or applying the report is printed, and
                        // the scheduled task ends without retrying.
                        try {
                            String formatReport = ReportClient.buildReportJson(appContext, cacheKey);
                            String configJson = ReportClient.postJson(appContext, "", formatReport);
                            ReportClient.applyRemoteConfig(appContext, configJson);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                , 200);
    }

}
