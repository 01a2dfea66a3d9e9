// Stand-in for the MoPub SDK (com.mopub), which is not served by Maven Central. It contacts
// nothing: a load is answered through the listener, on the main thread.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A loaded native ad with the renderer that supports it; a click on its view is reported. */
public class NativeAd {
    private final BaseNativeAd baseNativeAd;
    private MoPubAdRenderer moPubAdRenderer;
    private MoPubNativeEventListener eventListener;

    NativeAd(BaseNativeAd baseNativeAd, MoPubAdRenderer moPubAdRenderer) {
        this.baseNativeAd = baseNativeAd;
        this.moPubAdRenderer = moPubAdRenderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.eventListener = listener;
    }

    public MoPubAdRenderer getMoPubAdRenderer() {
        return moPubAdRenderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return moPubAdRenderer.createAdView(context, parent);
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(View view) {
        moPubAdRenderer.renderAdView(view, baseNativeAd);
    }

    public void prepare(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onClick(v);
                }
            }
        });
    }

    public void destroy() {
        eventListener = null;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
