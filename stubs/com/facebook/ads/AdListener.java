// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served by Maven
// Central. It contacts nothing: a load is answered through the listener, on the main thread.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
