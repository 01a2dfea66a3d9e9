/*
 * Maps an AdKey to the AdLoader that will fetch its ad, in two steps. First, create reads the
 * key's subtype and passes the key to one of four private helpers. Each helper then reads the
 * key's type and builds a loader around that same key. Subtype 1 yields banner loaders, 2 an AdMob
 * banner with an explicit AdSize.BANNER, 3 native loaders and 4 interstitial loaders. The class
 * holds no state, so calls may come in any order, and any subtype or type not listed falls through
 * to null, which callers must handle.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider;

import com.google.android.gms.ads.AdSize;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adloader.AdMobBannerAdLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adloader.AdMobNativeExpressLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adloader.AdMobInterstitialLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adloader.FacebookBannerAdLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adloader.FacebookInterstitialAdLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adloader.FacebookNativeAdLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adloader.MoPubInterstitialLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adloader.MoPubNativeLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoader;

public class AdLoaderFactory {


    /**
     * Returns null when the subtype is outside 1 to 4. For example, a key with subtype 3 and type
     * 14 goes to createType3 and yields a MoPubNativeLoader.
     */
    public static AdLoader create(AdKey key) {
        AdLoader loader = null;

        // the subtype selects the ad format, the type inside it the network
        int subType = key.getSubType();
        switch (subType) {

            case 1:
                loader = createType1(key);
                break;
            case 2:
                loader = createType2(key);
                break;
            case 3:
                loader = createType3(key);
                break;
            case 4:
                loader = createType4(key);
                break;
        }

        return loader;
    }

    /**
     * Types 2, 8 and 12 share the Facebook native loader, 3 and 9 the AdMob native express loader,
     * and 14 the MoPub native loader. Type 11 or 13 returns null here.
     */
    private static AdLoader createType3(AdKey key) {
        AdLoader result = null;
        int type = key.getType();
        switch (type) {
            case 2:
            case 8:
            case 12:
                result = new FacebookNativeAdLoader(key);
                break;

            case 3:
            case 9:
                result = new AdMobNativeExpressLoader(key);
                break;
            case 14:
                result = new MoPubNativeLoader(key);
                break;
        }
        return result;
    }

    /**
     * Unlike the native helper, this one also accepts type 11 for AdMob. So a key with subtype 4
     * and type 11 yields an AdMobInterstitialLoader, while type 13 returns null.
     */
    private static AdLoader createType4(AdKey key) {
        AdLoader result = null;
        int type = key.getType();
        switch (type) {
            case 2:
            case 8:
            case 12:
                result = new FacebookInterstitialAdLoader(key);
                break;

            case 3:
            case 9:
            case 11:
                result = new AdMobInterstitialLoader(key);
                break;
            case 14:
                result = new MoPubInterstitialLoader(key);
                break;
        }

        return result;
    }


    /**
     * Only types 11 and 13 are handled, both as AdMob banners sized AdSize.BANNER. Any other type
     * returns null, including 2, 8 and 12, which the other helpers send to Facebook loaders.
     */
    private static AdLoader createType2(AdKey key) {
        AdLoader result = null;
        int type = key.getType();
        switch (type) {

            case 11:
            case 13:
                result = new AdMobBannerAdLoader(key, AdSize.BANNER);
                break;
        }
        return result;
    }

    /**
     * Types 11 and 13 reach the AdMob banner loader here too, but through the constructor without
     * an AdSize, so the size is left to that loader. Subtype 2 is the path that fixes it to
     * AdSize.BANNER.
     */
    private static AdLoader createType1(AdKey key) {
        AdLoader result = null;
        int type = key.getType();
        switch (type) {
            case 2:
            case 8:
            case 12:
                result = new FacebookBannerAdLoader(key);
                break;

            case 3:
            case 9:
            case 11:
            case 13:
                result = new AdMobBannerAdLoader(key);
                break;

        }
        return result;
    }
}
