/*
 * Wraps a loaded Facebook InterstitialAd as an AdItem whose builder shows the ad full screen
 * instead of returning a view. It shares the banner's expiry rule based on loadTime and the cache
 * seconds setting, and its release adds nothing to the base release.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.network;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdViewBuilder;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

/**
 * Facebook Interstitial Ad
 */

public class FacebookInterstitialAd extends AdItem {
    public FacebookInterstitialAd(AdKey item) {
        super(item);
    }


    @Override
    public void release() {
        super.release();
    }

    /**
     * This uses the same rule as the banner: the ad never expires before it is loaded, and after
     * that it expires once the configured cache seconds pass.
     */
    @Override
    public boolean isExpired() {
        boolean result = false;
        if (loadTime != 0) {
            int cacheSeconds = DeviceSettings.getCacheSeconds(SmartApplication.getContext());
            result = System.currentTimeMillis() - loadTime > cacheSeconds * 1000;
        }
        return result;
    }

    @Override
    public AdViewBuilder newBuilder(Context context) {
        return new AdViewBuilder(this, context) {
            @Override
            public View inflate(ViewGroup adContent) {
                // No layout is needed, so callers get null from inflate and have nothing to add to
                // a view tree.
                return null;
            }

            @Override
            public View bind(Object payload) {
                InterstitialAd interstitialAd = (InterstitialAd) payload;
                // Binding is what shows the ad, and the method then returns null, so the SDK
                // displays the item rather than the caller's layout.
                interstitialAd.show();
                return null;
            }
        };
    }

}
