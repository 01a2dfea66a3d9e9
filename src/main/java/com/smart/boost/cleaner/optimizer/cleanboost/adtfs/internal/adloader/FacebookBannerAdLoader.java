/*
 * Loads one Facebook Audience Network 320x50 banner for an ad key. If AdPrefs reports the
 * placement blocked, it records the placement with CommonUtils and fails at once without
 * contacting the SDK. Otherwise it takes a prefix of the placement ID, joins it to the package
 * name, and sends that as an analytics event through MobclickAgent before loading. The SDK
 * listener then reports readiness or an error code to the AdLoadListener and clicks to AdManager.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adloader;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.AnalyticsReporter;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoadListener;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.network.FacebookBannerAd;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.render.AdPrefs;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FacebookBannerAdLoader extends AdLoader {
    public FacebookBannerAdLoader(AdKey key) {
        super(key);
    }

    @Override
    public void doLoad(final Context context, final AdLoadListener listener) {
        final String name = key.getName();
        String placementIdTest = name;
        // The ID is replaced only when ad policy is 1 and the name is empty; in every other case
        // the key's name is used unchanged.
        if (DeviceSettings.getAdPolicy(context) == 1 && TextUtil.isEmpty(placementIdTest)) {
            placementIdTest = "";
        }
        String applyMark = StringDecoder.decode("");
        // applyMark keeps its default unless the ID is non-empty; split can return an empty array
        // when the ID holds nothing but separators, hence the length check, and with no separator
        // split[0] is the whole ID.
        if (!TextUtil.isEmpty(placementIdTest)) {
            String[] split = placementIdTest.split(StringDecoder.decode(""));
            if (split.length > 0) {
                applyMark = split[0];
            }
        }
        final FacebookBannerAd bannerAd = new FacebookBannerAd(key);
        // A blocked placement is failed synchronously, before doLoad returns, and no AdView is
        // created.
        boolean blocked = AdPrefs.isPlacementBlocked(context, placementIdTest);
        if (blocked) {
            CommonUtils.addEntry(context, placementIdTest);
            listener.onItemFailed(this, bannerAd, StringDecoder.decode(""));
        } else {
            AdView adView = new AdView(context, placementIdTest, com.facebook.ads.AdSize.BANNER_320_50);
            // The analytics value is the package name, a separator and the ID prefix found above.
            String packageName = context.getPackageName() + StringDecoder.decode("") + applyMark;
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(""), packageName);

            //report analytics
            MobclickAgent.onEvent(context, AnalyticsReporter.SEPARATOR, map);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The failure reason is the SDK's numeric error code as text.
                    listener.onItemFailed(FacebookBannerAdLoader.this, bannerAd, "" + adError.getErrorCode());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The Ad passed to the callback, not the local AdView reference, is stored as
                    // the payload.
                    bannerAd.setPayload(ad);
                    listener.onItemReady(FacebookBannerAdLoader.this, bannerAd);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdManager.onAdClicked(bannerAd);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // The request runs asynchronously; results arrive only through the listener set above.
            adView.loadAd();
        }
    }
}
