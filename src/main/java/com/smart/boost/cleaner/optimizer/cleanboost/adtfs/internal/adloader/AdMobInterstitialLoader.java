/*
 * Loads one AdMob interstitial for an AdKey and wraps it in a GoogleInterstitialAd. doLoad builds
 * the SDK ad with the key's name as its unit id, sets the listener and then starts the request. A
 * load or a failure goes back to the AdLoadListener; opening, closing and leaving the app are
 * reported to AdManager. Every callback passes the same wrapper, which exists before the request
 * starts.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adloader;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoadListener;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.network.GoogleInterstitialAd;

/**
 * AdMob interstitial: loads an InterstitialAd into a GoogleInterstitialAd. Its display reaches
 * AdManager.onAdShown and its dismissal AdManager.onAdDismissed, as the Facebook interstitial's do.
 */
public class AdMobInterstitialLoader extends AdLoader {

	public AdMobInterstitialLoader(AdKey key) {
		super(key);
	}

	@Override
	public void doLoad(final Context context, final AdLoadListener listener) {
		final InterstitialAd interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(key.getName());

		// Made before the listener, so a failure that arrives before any payload still names this
		// item.
		final GoogleInterstitialAd interstitialAd = new GoogleInterstitialAd(key);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
				super.onAdOpened();
				AdManager.onAdShown(interstitialAd);
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdManager.onAdDismissed(interstitialAd);
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				// The SDK's integer error code becomes the reason as text: code 3 gives "3".
				listener.onItemFailed(AdMobInterstitialLoader.this, interstitialAd, "" + i);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				AdManager.onAdClicked(interstitialAd);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The payload is set before onItemReady, so the listener already finds the loaded
				// ad inside the item.
				interstitialAd.setPayload(interstitial);
				listener.onItemReady(AdMobInterstitialLoader.this, interstitialAd);
			}
		});
		// The listener is set before this call, so no callback of the request is missed.
		interstitial.loadAd(new AdRequest.Builder().build());
	}
}
