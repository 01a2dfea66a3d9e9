// Stand-in for the MoPub SDK (com.mopub), which is not served by Maven Central. It contacts
// nothing: a load is answered through the listener, on the main thread.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Requests a native ad and answers with one, drawn by the first registered renderer that supports it. */
public class MoPubNative {
    private final MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<MoPubAdRenderer>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                StaticNativeAd ad = new StaticNativeAd();
                for (MoPubAdRenderer renderer : renderers) {
                    if (renderer.supports(ad)) {
                        listener.onNativeLoad(new NativeAd(ad, renderer));
                        return;
                    }
                }
                listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
            }
        });
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
