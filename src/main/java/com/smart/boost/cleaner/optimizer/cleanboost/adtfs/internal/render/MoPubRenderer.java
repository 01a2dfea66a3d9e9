/*
 * MoPub renderer for static native ads. createAdView inflates the layout named in the ViewBinder.
 * renderAdView and bindView look up or build a NativeViewHolder for the view, fill in the text,
 * images and privacy icon, apply extras, and make the view visible. Holders are cached in a
 * WeakHashMap keyed by view, so an entry can go once its view is garbage-collected. setViewBinder
 * must be called before createAdView or bindView, since both read viewBinder.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.Preconditions;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.NativeRendererHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.util.WeakHashMap;

public class MoPubRenderer implements MoPubAdRenderer {
    private ViewBinder viewBinder;

    private WeakHashMap<View,NativeViewHolder> holders;

    public MoPubRenderer() {
        holders = new WeakHashMap<View, NativeViewHolder>();
    }

    @Override
    public void renderAdView(View view, BaseNativeAd nativeAd) {
        // The cast relies on supports having accepted only StaticNativeAd instances.
        bindView(view, (StaticNativeAd) nativeAd);
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    public void bindView(View view, StaticNativeAd staticNativeAd) {
        NativeViewHolder holder = holders.get(view);
        // A holder is built once per view instance, from whatever binder is set at that moment. A
        // later setViewBinder call does not change holders already cached.
        if (holder == null) {
            holder = NativeViewHolder.fromView(view, viewBinder);
            holders.put(view, holder);
        }

        fillViews(holder, staticNativeAd);
        NativeRendererHelper.updateExtras(holder.adView, viewBinder.extras, staticNativeAd.getExtras());
        // The view is made visible only after its contents are filled.
        setViewVisibility(holder, View.VISIBLE);
    }

    private void setViewVisibility(NativeViewHolder viewHolder, int visibilty) {
        if (viewHolder.adView != null) {
            viewHolder.adView.setVisibility(visibilty);
        }
    }

    private void fillViews(NativeViewHolder viewHolder, StaticNativeAd staticNativeAd) {
        NativeRendererHelper.addTextView(viewHolder.titleView, staticNativeAd.getTitle());
        NativeRendererHelper.addTextView(viewHolder.textView, staticNativeAd.getText());
        NativeRendererHelper.addTextView(viewHolder.ctaView, staticNativeAd.getCallToAction());
        NativeImageHelper.loadImageView(staticNativeAd.getMainImageUrl(), viewHolder.mainImageView);
        NativeImageHelper.loadImageView(staticNativeAd.getIconImageUrl(), viewHolder.iconView);
        NativeRendererHelper.addPrivacyInformationIcon(viewHolder.privacyIconView,
                staticNativeAd.getPrivacyInformationIconImageUrl(),
                staticNativeAd.getPrivacyInformationIconClickThroughUrl());
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        // checkNotNull throws on a null ad rather than returning false.
        Preconditions.checkNotNull(nativeAd);
        return nativeAd instanceof StaticNativeAd;
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
