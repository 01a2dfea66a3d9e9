// Stand-in for the MoPub SDK (com.mopub), which is not served by Maven Central. It contacts
// nothing: a load is answered through the listener, on the main thread.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface MoPubAdRenderer<T extends BaseNativeAd> {
    View createAdView(Context context, ViewGroup parent);

    void renderAdView(View view, T ad);

    boolean supports(BaseNativeAd nativeAd);
}
