package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.startup;

import android.content.Context;
import android.text.TextUtils;

import com.mopub.common.MoPub;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.AnalyticsReporter;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.LocationInfoBean;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.report.LocationFetcher;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.report.SyncManager;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Do the initialization stuff of the library's components
 */
public class Initializer {

    /**
     * Initialize various components of this library.
     *
     * @param context Interface to application environment
     */
    public static void init(Context context) {
        // save the context
        ContextHolder.appContext = context.getApplicationContext();

        // set up the Umeng analytics
        setupAnalytics(ContextHolder.appContext);

        AnalyticsReporter.init(ContextHolder.appContext);

        // mopub
        MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
        MoPub.setLocationPrecision(4);

        // run the tasks only in the main process
        String currPName = CommonUtils.getCurrentProcessName(context);
        String pName = CommonUtils.getPackageName();
        if (currPName != null && currPName.equalsIgnoreCase(pName)) {
            scheduleTasks(context);
        }
    }

    /**
     * Set up an Android analytics provider
     *
     * @param context Android context
     */
    private static void setupAnalytics(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.openActivityDurationTrack(false); // disable automatic activity duration tracking
    }

    /**
     * Run the fetch and sync tasks
     *
     * @param context Interface to global context
     */
    private static void scheduleTasks(Context context) {
        String countryCode = new LocationInfoBean(context).getLocationOrDefault();
        if (TextUtils.isEmpty(countryCode)) {
            // no location stored yet
            LocationFetcher.getInstance(context).fetch();
            SyncManager.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).sync();
        } else {
            SyncManager.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).sync();
        }
    }

}
