/*
 * Wraps a loaded AdMob NativeExpressAdView as an AdItem. It hands the drawing to
 * AdMobExpressAdRenderer and destroys the view on release, after the base release has run.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.network;

import android.content.Context;

import com.google.android.gms.ads.NativeExpressAdView;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdViewBuilder;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.facebook.AdMobExpressAdRenderer;

public class GoogleNativeExpressAd extends AdItem {

    public GoogleNativeExpressAd(AdKey item) {
        super(item);
    }

    @Override
    public void release() {
        super.release();
        ((NativeExpressAdView) payload).destroy();
    }

    @Override
    public AdViewBuilder newBuilder(Context context) {
        // A new renderer is built on each call, tied to this item and the given context.
        return new AdMobExpressAdRenderer(this, context);
    }
}
