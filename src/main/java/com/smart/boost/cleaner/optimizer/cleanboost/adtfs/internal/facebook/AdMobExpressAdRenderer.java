/*
 * Shows an AdMob NativeExpressAdView inside the shared ad_layout. inflate must run before bind,
 * because bind writes into the container that inflate looks up. bind moves the ad view into that
 * container and reports the item as shown to AdManager.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.NativeExpressAdView;
import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdViewBuilder;

public class AdMobExpressAdRenderer extends AdViewBuilder {
    /**
     * Set by inflate; bind relies on it being non-null.
     */
    FrameLayout adContainer;

    View rootView;

    public AdMobExpressAdRenderer(AdItem item, Context context) {
        super(item, context);
    }

    @Override
    public View inflate(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        adContainer = (FrameLayout) rootView.findViewById(R.id.ad_container);
        return rootView;
    }

    @Override
    public View bind(final Object nativeExpressAdView) {
        NativeExpressAdView ad = (NativeExpressAdView) nativeExpressAdView;

        // An Android view can have only one parent, so an ad view still attached elsewhere is
        // detached first; the cast assumes that earlier parent is a FrameLayout, and all its
        // children are removed with it.
        ViewParent parent = ad.getParent();
        if (parent != null)
            ((FrameLayout) parent).removeAllViews();

        // Clearing first keeps exactly one ad view in the container when bind runs again.
        adContainer.removeAllViews();
        adContainer.addView(ad);

        // The shown event is reported on every bind call, including repeated binds.
        AdManager.onAdShown(item);

        return rootView;
    }
}
