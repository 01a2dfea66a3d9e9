/*
 * Wraps a loaded Facebook native ad as an AdItem and picks how it is drawn from the item's
 * position. Expiry follows the same loadTime and cache seconds rule as the other Facebook items,
 * and release only runs the base release.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.network;

import android.content.Context;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdViewBuilder;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.facebook.FacebookInterstitialHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.facebook.FacebookNativeAdRenderer;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.facebook.FacebookNativeHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

public class FacebookNativeAd extends AdItem {


    public FacebookNativeAd(AdKey item) {
        super(item);
    }


    @Override
    public void release() {
        super.release();
    }

    @Override
    public boolean isExpired() {
        boolean result = false;
        // A never-loaded item never expires. After loading, it expires once more than the
        // configured cache seconds have passed.
        if (loadTime != 0) {
            int cacheSeconds = DeviceSettings.getCacheSeconds(SmartApplication.getContext());
            result = System.currentTimeMillis() - loadTime > cacheSeconds * 1000;
        }
        return result;
    }

    /**
     * Positions 5, 11, 13, 15, 16, 25, 26, 27 and 47 get the interstitial-style holder, and
     * position 1 gets the native renderer. Every other position, for example 2, falls through to
     * the plain native holder. So a new position that should use the interstitial holder has to be
     * added to this list, or the plain holder will draw it.
     */
    @Override
    public AdViewBuilder newBuilder(Context context) {
        // the builder depends on the ad position
        if (position == 5 ||
                position == 16 ||
                position == 11 ||
                position == 13 ||
                position == 15 ||
                position == 25 ||
                position == 26 ||
                position == 27 ||
                position == 47
                ) {

            return new FacebookInterstitialHolder(this, context);
        }


        if (position == 1) {
            return new FacebookNativeAdRenderer(this, context);
        }

        return new FacebookNativeHolder(this, context);
    }
}
