/*
 * Loads one AdMob native express ad at medium-rectangle size for an AdKey and wraps the view in a
 * GoogleNativeExpressAd. The key's name is the unit id. A load or a failure returns to the
 * AdLoadListener, while closing and leaving the app go to AdManager. No opened callback is
 * handled, so this loader never calls AdManager.onAdShown.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adloader;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoadListener;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.network.GoogleNativeExpressAd;

/**
 * AdMob native (express) ad, for the native format: loads a NativeExpressAdView into a
 * GoogleNativeExpressAd.
 */
public class AdMobNativeExpressLoader extends AdLoader {

	public AdMobNativeExpressLoader(AdKey key) {
		super(key);
	}

	@Override
	public void doLoad(final Context context, final AdLoadListener listener) {
		final NativeExpressAdView adView = new NativeExpressAdView(context);
		adView.setAdUnitId(key.getName());
		// Every ad from this loader gets this one fixed size.
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

		final GoogleNativeExpressAd nativeAd = new GoogleNativeExpressAd(key);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdManager.onAdDismissed(nativeAd);
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				// The integer error code becomes the reason text, for example 2 gives "2".
				listener.onItemFailed(AdMobNativeExpressLoader.this, nativeAd, "" + i);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				AdManager.onAdClicked(nativeAd);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The view itself is the payload, and it is stored before onItemReady so the
				// listener can attach it.
				nativeAd.setPayload(adView);
				listener.onItemReady(AdMobNativeExpressLoader.this, nativeAd);
			}
		});
		// Requested only after the listener is in place, so the loaded callback cannot be missed.
		adView.loadAd(new AdRequest.Builder().build());
	}
}
