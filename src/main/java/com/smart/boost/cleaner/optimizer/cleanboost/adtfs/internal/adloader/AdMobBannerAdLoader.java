/*
 * Loads one Google Mobile Ads banner for an ad key and reports the outcome through the caller's
 * AdLoadListener. doLoad builds an AdView with the size chosen at construction, wraps it in a
 * GoogleBannerAd, and starts the request. The SDK callbacks then send readiness or failure to the
 * listener, and send click and dismiss events to AdManager.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adloader;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoadListener;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.network.GoogleBannerAd;

public class AdMobBannerAdLoader extends AdLoader {

	/**
	 * Size handed to the AdView in doLoad; the single-argument constructor picks medium rectangle,
	 * the other takes the caller's size as given.
	 */
	private com.google.android.gms.ads.AdSize adSize = null;
	public AdMobBannerAdLoader(AdKey key) {
		super(key);
		adSize = AdSize.MEDIUM_RECTANGLE;
	}

	public AdMobBannerAdLoader(AdKey key, com.google.android.gms.ads.AdSize adSize) {
		super(key);
		this.adSize = adSize;
	}

	@Override
	public void doLoad(final Context context, final AdLoadListener listener) {
		final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
		// The key's name serves as the ad unit ID.
		adView.setAdUnitId(key.getName());
		adView.setAdSize(adSize);

		final GoogleBannerAd bannerAd = new GoogleBannerAd(key);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdManager.onAdDismissed(bannerAd);
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				// The SDK's integer error code becomes the failure reason as text, e.g. code 3 is
				// reported as "3".
				listener.onItemFailed(AdMobBannerAdLoader.this, bannerAd, "" + i);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				// Leaving the application is what counts as a click for this banner.
				AdManager.onAdClicked(bannerAd);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The payload is attached before onItemReady, so the listener never receives an
				// item without its view.
				bannerAd.setPayload(adView);
				listener.onItemReady(AdMobBannerAdLoader.this, bannerAd);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		});
		// Loading is asynchronous: doLoad returns at once and the result arrives only through the
		// callbacks above.
		adView.loadAd(new AdRequest.Builder().build());
	}
}
