/*
 * Loads one Facebook Audience Network interstitial for an ad key, following the banner loader's
 * flow of blocked-placement check, analytics event and SDK load. It adds a back-off stored in
 * AdPrefs. An error code 1002 starts the back-off, and while it runs doLoad returns without a
 * request. Display, dismissal and click events go to AdManager. Readiness and errors go to the
 * AdLoadListener, and error code 1203 also records the key name with CommonUtils.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adloader;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.AnalyticsReporter;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoadListener;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.network.FacebookInterstitialAd;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.render.AdPrefs;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FacebookInterstitialAdLoader extends AdLoader {
    public FacebookInterstitialAdLoader(AdKey key) {
        super(key);
    }

    @Override
    public void doLoad(final Context context, final AdLoadListener listener) {
        // While a back-off started by an earlier 1002 error is still active, no request is made
        // and the listener gets onRequestReady instead of ready or failed.
        boolean backOffOver = AdPrefs.isBackOffOver(context);
        if (!backOffOver) {
            listener.onRequestReady(this);
            return;
        }

        final String name = key.getName();
        String placementIdTest = name;
        // Only when ad policy is 1 and the name is empty is the ID replaced; otherwise the key's
        // name is used as is.
        if (DeviceSettings.getAdPolicy(context) == 1 && TextUtil.isEmpty(placementIdTest)) {
            placementIdTest = "";
        }
        String applyMark = StringDecoder.decode("");
        // applyMark becomes the first split piece only for a non-empty ID; the length check covers
        // an ID made solely of separators, which splits to an empty array.
        if (!TextUtil.isEmpty(placementIdTest)) {
            String[] split = placementIdTest.split(StringDecoder.decode(""));
            if (split.length > 0) {
                applyMark = split[0];
            }
        }

        final FacebookInterstitialAd interstitialAd = new FacebookInterstitialAd(key);
        boolean blocked = AdPrefs.isPlacementBlocked(context, placementIdTest);
        // A blocked placement fails synchronously and is recorded with CommonUtils, and the SDK is
        // never asked.
        if (blocked) {
            CommonUtils.addEntry(context, placementIdTest);
            listener.onItemFailed(this, interstitialAd, StringDecoder.decode(""));
        } else {
            final com.facebook.ads.InterstitialAd interstitial = new com.facebook.ads.InterstitialAd(context, placementIdTest);
            // The analytics value joins the package name and the ID prefix with a separator.
            String packageName = context.getPackageName() + StringDecoder.decode("") + applyMark;
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(""), packageName);

            //report analytics
            MobclickAgent.onEvent(context, AnalyticsReporter.SEPARATOR, map);
            interstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Display and dismissal are forwarded to AdManager against the wrapper item,
                    // not the SDK object.
                    AdManager.onAdShown(interstitialAd);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    AdManager.onAdDismissed(interstitialAd);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // The listener hears about the failure first; the back-off and entry side
                    // effects follow afterwards.
                    listener.onItemFailed(FacebookInterstitialAdLoader.this, interstitialAd, "" + adError.getErrorCode());
                    // Code 1002 starts the back-off tested at the top of doLoad, so later calls
                    // skip loading until AdPrefs reports it over.
                    if (adError.getErrorCode() == 1002) {
                        AdPrefs.startBackOff(context);
                    }
                    if (adError.getErrorCode() == 1203) {
                        // Code 1203 records the raw key name, not the possibly replaced ID, with
                        // the same CommonUtils call used for blocked placements.
                        CommonUtils.addEntry(context, key.getName());
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The SDK InterstitialAd object itself becomes the payload, so whoever holds
                    // the item holds the loaded interstitial.
                    interstitialAd.setPayload(interstitial);
                    listener.onItemReady(FacebookInterstitialAdLoader.this, interstitialAd);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdManager.onAdClicked(interstitialAd);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // Asynchronous; doLoad returns before any callback fires.
            interstitial.loadAd();
        }
    }
}
