/*
 * Loads one MoPub interstitial for an AdKey into a MoPubInterstitialAd. The key's name is the ad
 * unit id passed to the SDK object. When the ad loads, the SDK instance becomes the payload and
 * the AdLoadListener is told the item is ready. Showing and dismissal are passed to AdManager with
 * the same wrapper.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adloader;

import android.content.Context;

import com.mopub.mobileads.MoPubInterstitial;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoadListener;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.network.MoPubInterstitialAd;

/**
 * MoPub interstitial: loads a MoPubInterstitial into a MoPubInterstitialAd. Its display reaches
 * AdManager.onAdShown and its dismissal AdManager.onAdDismissed.
 */
public class MoPubInterstitialLoader extends AdLoader {

	public MoPubInterstitialLoader(AdKey key) {
		super(key);
	}

	@Override
	public void doLoad(final Context context, final AdLoadListener listener) {
		final MoPubInterstitial interstitial = new MoPubInterstitial(context, key.getName());
		final MoPubInterstitialAd interstitialAd = new MoPubInterstitialAd(key);
		interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
			@Override
			public void onInterstitialLoaded(MoPubInterstitial ad) {
				// The payload comes first, so the listener finds the loaded ad in the item when
				// onItemReady arrives.
				interstitialAd.setPayload(ad);
				listener.onItemReady(MoPubInterstitialLoader.this, interstitialAd);
			}

			@Override
			public void onInterstitialShown(MoPubInterstitial ad) {
				AdManager.onAdShown(interstitialAd);
			}

			@Override
			public void onInterstitialDismissed(MoPubInterstitial ad) {
				AdManager.onAdDismissed(interstitialAd);
			}
		});
		// The listener is set before load so the loaded callback reaches this wrapper.
		interstitial.load();
	}
}
