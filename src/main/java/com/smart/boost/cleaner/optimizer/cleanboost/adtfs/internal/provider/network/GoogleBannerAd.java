/*
 * Wraps a loaded AdMob AdView as an AdItem and places it into an inflated container layout, the
 * same way as the Facebook banner. Inflate stores the root and the container, and bind, which
 * needs inflate to have run, moves the AdView into the container and reports it to AdManager. No
 * isExpired override is given, so expiry is whatever AdItem defines.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.network;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdViewBuilder;

public class GoogleBannerAd extends AdItem {


    public GoogleBannerAd(AdKey item) {
        super(item);
    }

    @Override
    public void release() {
        // The base release runs before the AdMob AdView is destroyed, and the payload must be an
        // AdMob AdView for the cast to pass.
        super.release();
        ((AdView) payload).destroy();

    }

    @Override
    protected AdViewBuilder newBuilder(Context context) {
        return new AdViewBuilder(this, context) {
            View rootView;
            FrameLayout adContainer;

            @Override
            public View inflate(ViewGroup adContent) {
                rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, adContent, false);
                adContainer = (FrameLayout) rootView.findViewById(R.id.ad_container);
                return rootView;
            }

            @Override
            public View bind(Object payload) {
                AdView adView = (AdView) payload;
                // The AdView is first detached from any earlier FrameLayout parent, since Android
                // refuses to add a view that still has a parent.
                ViewParent parent = adView.getParent();
                if (parent != null) {
                    ((FrameLayout) parent).removeAllViews();
                }
                adContainer.removeAllViews();
                adContainer.addView(adView);
                AdManager.onAdShown(item);
                return rootView;
            }
        };
    }


}
