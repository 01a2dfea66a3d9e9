/*
 * Caches the child views of an inflated MoPub ad view, found by the ids in a ViewBinder. fromView
 * returns the shared EMPTY_HOLDER when any lookup finds a view of the wrong type.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.render;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class NativeViewHolder {
    View adView;
    TextView titleView;
    TextView textView;
    TextView ctaView;
    ImageView mainImageView;
    ImageView iconView;
    ImageView privacyIconView;

    private NativeViewHolder() {
    }

    static NativeViewHolder fromView(View view, ViewBinder viewBinder) {
        NativeViewHolder viewHolder = new NativeViewHolder();
        viewHolder.adView = view;

        // A ClassCastException on any lookup throws away every view found so far. The empty holder
        // returned has a null adView, so MoPubRenderer's setViewVisibility skips it.
        try {
            viewHolder.titleView = (TextView) view.findViewById(viewBinder.titleId);
            viewHolder.textView = (TextView) view.findViewById(viewBinder.textId);
            viewHolder.ctaView = (TextView) view.findViewById(viewBinder.ctaId);
            viewHolder.mainImageView = (ImageView) view.findViewById(viewBinder.mainImageId);
            viewHolder.iconView = (ImageView) view.findViewById(viewBinder.iconId);
            viewHolder.privacyIconView = (ImageView) view.findViewById(viewBinder.privacyIconId);

            return viewHolder;
        } catch (ClassCastException exception) {
            return EMPTY_HOLDER;
        }
    }

    /**
     * One instance shared by all failed lookups, with every field null.
     */
    static final NativeViewHolder EMPTY_HOLDER =
            new NativeViewHolder();
}
