/*
 * Wraps a loaded MoPub NativeAd as an AdItem. It passes the drawing to MopubNativeAdRenderer and
 * destroys the NativeAd after the base release.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.network;

import android.content.Context;

import com.mopub.nativeads.NativeAd;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdViewBuilder;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.facebook.MopubNativeAdRenderer;

public class MoPubNativeAd extends AdItem {


    public MoPubNativeAd(AdKey item) {
        super(item);
    }

    @Override
    protected AdViewBuilder newBuilder(Context context) {
        return new MopubNativeAdRenderer(this, context);
    }

    @Override
    public void release() {
        // The payload must be a MoPub NativeAd, or the cast that follows the base release fails.
        super.release();
        ((NativeAd) payload).destroy();
    }

}
