/*
 * Wraps a loaded Facebook AdView, the payload, as a cacheable AdItem that can be placed into a
 * layout. The builder first inflates a container layout, and bind then moves the AdView into that
 * container and reports the showing to AdManager. Inflate must run before bind, because bind uses
 * the container that inflate stores. Expiry is measured from loadTime against the cache seconds in
 * DeviceSettings, and release destroys the AdView after the base release.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.network;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdViewBuilder;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

/**
 * Facebook Banner Ad
 */

public class FacebookBannerAd extends AdItem {

    public FacebookBannerAd(AdKey item) {
        super(item);
    }


    @Override
    public void release() {
        // The base release runs first, and then the payload is cast to the Facebook AdView, so a
        // null or different payload fails at that cast or call.
        super.release();
        ((AdView) payload).destroy();
    }

    /**
     * An ad that was never loaded (loadTime 0) never expires. Once loaded, it expires after the
     * configured cache seconds; for example, 30 seconds gives a 30,000 ms limit.
     */
    @Override
    public boolean isExpired() {
        boolean result = false;
        if (loadTime != 0) {
            // The cache seconds are read from settings on every check, so a changed setting
            // applies at once to ads already loaded.
            int cacheSeconds = DeviceSettings.getCacheSeconds(SmartApplication.getContext());
            result = System.currentTimeMillis() - loadTime > cacheSeconds * 1000;
        }
        return result;
    }

    @Override
    protected AdViewBuilder newBuilder(Context context) {
        return new AdViewBuilder(this, context) {
            View rootView;
            FrameLayout adContainer;


            @Override
            public View inflate(ViewGroup adContent) {
                // attachToRoot is false, so the layout comes back unattached and the caller
                // decides where to add it.
                rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, adContent, false);
                adContainer = (FrameLayout) rootView.findViewById(R.id.ad_container);
                return rootView;
            }

            @Override
            public View bind(Object payload) {
                AdView adView = (AdView) payload;
                // A View can have only one parent, so if this AdView still sits in an earlier
                // container it is removed from there before being added again. That old parent is
                // assumed to be a FrameLayout.
                ViewParent parent = adView.getParent();
                if (parent != null) {
                    ((FrameLayout) parent).removeAllViews();
                }

                // Clearing first keeps the container to a single ad when bind is called again on
                // the same builder.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                AdManager.onAdShown(item);
                return rootView;
            }
        };
    }
}
