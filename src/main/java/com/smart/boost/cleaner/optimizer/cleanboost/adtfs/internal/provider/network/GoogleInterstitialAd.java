/*
 * Wraps a loaded AdMob InterstitialAd as an AdItem. Its builder has no view, so inflate returns
 * null, and bind shows the ad full screen and also returns null. With no release or isExpired
 * override, both come from AdItem.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.network;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdViewBuilder;

public class GoogleInterstitialAd extends AdItem {
    public GoogleInterstitialAd(AdKey item) {
        super(item);
    }


    @Override
    public AdViewBuilder newBuilder(Context context) {
        return new AdViewBuilder(this, context) {
            @Override
            public View inflate(ViewGroup adContent) {
                // Null tells callers there is nothing to add to a layout.
                return null;
            }

            @Override
            public View bind(Object payload) {
                InterstitialAd interstitialAd = (InterstitialAd) payload;
                interstitialAd.show();
                return null;
            }
        };
    }


}
