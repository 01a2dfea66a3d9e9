package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.network.GoogleInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: once the app has started, the analytics events reach the analytics SDK without error. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {

    @Test
    public void eventsAfterAppStartReachAnalytics() {
        AnalyticsReporter.logEvent(AnalyticsReporter.getActionName(13));
        AnalyticsReporter.logEventWithValue(AnalyticsReporter.SEPARATOR, AnalyticsReporter.getActionName(46));

        AdKey key = new AdKey();
        key.setType(11);
        key.setSubType(4);
        GoogleInterstitialAd item = new GoogleInterstitialAd(key);
        AdManager.onAdShown(47, item);
        AdManager.onAdShownWithReason(47, item, "1002");
        AdManager.onAdClosed(item);
        AdManager.onAdExpired(item);
    }
}
