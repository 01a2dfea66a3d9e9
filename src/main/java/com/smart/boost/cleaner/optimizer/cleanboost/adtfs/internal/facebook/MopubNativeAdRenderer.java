/*
 * Renders a MoPub NativeAd into the shared ad_layout. inflate must run first to find the
 * container. bind hooks clicks to AdManager and gives a MoPubRenderer a cached ViewBinder. It then
 * creates, prepares and renders the ad view, swaps it into the container and reports the item as
 * shown. The binder's layout depends on whether TypeFilter supports the item's position.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.startup.TypeFilter;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdViewBuilder;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.render.MoPubRenderer;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.render.ViewBinder;

public class MopubNativeAdRenderer extends AdViewBuilder {
    private FrameLayout adContainer;

    private View rootView;

    /**
     * Built lazily by getViewBinder and reused for every later bind.
     */
    private ViewBinder viewBinder;

    public MopubNativeAdRenderer(AdItem item, Context context) {
        super(item, context);
    }

    @Override
    public View inflate(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        adContainer = (FrameLayout) rootView.findViewById(R.id.ad_container);
        return rootView;
    }

    @Override
    public View bind(Object payload) {
        NativeAd ad = (NativeAd) payload;

        // Clicks are forwarded to AdManager; impressions are ignored here, and the shown event is
        // reported at the end of bind instead.
        ad.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {

            }

            @Override
            public void onClick(View view) {
                AdManager.onAdClicked(item);
            }
        });

        MoPubAdRenderer adRenderer = ad.getMoPubAdRenderer();
        // Only a MoPubRenderer receives this binder; any other renderer keeps its own layout.
        if (adRenderer instanceof MoPubRenderer) {
            MoPubRenderer viewRenderer = (MoPubRenderer) adRenderer;
            viewRenderer.setViewBinder(getViewBinder());
        }
        // The order matters: the view is created with the binder's layout, prepared for tracking,
        // then filled with the ad's content.
        View nativeAdView = ad.createAdView(context, adContainer);
        ad.prepare(nativeAdView);
        ad.renderAdView(nativeAdView);

        // Clearing first leaves exactly one ad view in the container on repeated binds.
        adContainer.removeAllViews();
        adContainer.addView(nativeAdView);

        AdManager.onAdShown(item);

        return rootView;
    }

    /**
     * The binder is built at the first call and cached, so the position check runs only once;
     * later calls return it regardless of the item's position.
     */
    public ViewBinder getViewBinder() {
        if (viewBinder != null) {
            return viewBinder;
        }

        // Supported positions get the no-image layout; all others get the standard layout, with
        // the same view IDs in both.
        if (TypeFilter.isSupportedType(item.getPosition())) {
            viewBinder = new ViewBinder.Builder(R.layout.kuklu_native_ads_no_image).setTitleId(R.id.tv_ad_title)
                    .setTextId(R.id.tv_ad_desc).setMainImageId(R.id.iv_big_image).setIconId(R.id.iv_little_image)
                    .setCtaId(R.id.btn_ad_download).build();
            return viewBinder;
        }

        viewBinder = new ViewBinder.Builder(R.layout.kuklu_native_ads).setTitleId(R.id.tv_ad_title)
                .setTextId(R.id.tv_ad_desc).setMainImageId(R.id.iv_big_image).setIconId(R.id.iv_little_image)
                .setCtaId(R.id.btn_ad_download).build();
        return viewBinder;
    }
}
