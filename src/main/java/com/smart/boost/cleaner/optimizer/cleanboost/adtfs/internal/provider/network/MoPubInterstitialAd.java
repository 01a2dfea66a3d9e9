/*
 * Wraps a loaded MoPubInterstitial as an AdItem whose builder shows the ad rather than producing a
 * view. The release override only calls the base release, so nothing is destroyed here, and no
 * isExpired override is given, so expiry comes from AdItem.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.network;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubInterstitial;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdViewBuilder;

public class MoPubInterstitialAd extends AdItem {

    public MoPubInterstitialAd(AdKey item) {
        super(item);
    }

    @Override
    protected AdViewBuilder newBuilder(Context context) {
        return new AdViewBuilder(this, context) {
            // An interstitial has no embedded view. inflate and bind both return null, and
            // binding shows the ad.
            @Override
            public View inflate(ViewGroup adContent) {
                return null;
            }

            @Override
            public View bind(Object payload) {
                MoPubInterstitial moPubInterstitial = (MoPubInterstitial) payload;
                // The payload must be a MoPubInterstitial for this cast. The ad is shown each time
                // bind is called on the builder.
                moPubInterstitial.show();
                return null;
            }
        };
    }

    @Override
    public void release() {
        super.release();
    }
}
