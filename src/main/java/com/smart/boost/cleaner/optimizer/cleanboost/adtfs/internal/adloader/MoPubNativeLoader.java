/*
 * Requests one MoPub native ad for an AdKey and wraps the returned NativeAd in a MoPubNativeAd.
 * The key's name is the ad unit id. A load sets the payload and then reports the item ready; a
 * failure reports the error code as text. A MoPubRenderer is registered before the request is
 * made.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adloader;

import android.content.Context;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoadListener;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.network.MoPubNativeAd;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.render.MoPubRenderer;

/**
 * MoPub native ad: requests a NativeAd drawn by a MoPubRenderer (MopubNativeAdRenderer gives it
 * its ViewBinder) into a MoPubNativeAd.
 */
public class MoPubNativeLoader extends AdLoader {

	public MoPubNativeLoader(AdKey key) {
		super(key);
	}

	@Override
	public void doLoad(final Context context, final AdLoadListener listener) {
		final MoPubNativeAd nativeAd = new MoPubNativeAd(key);
		MoPubNative moPubNative = new MoPubNative(context, key.getName(), new MoPubNative.MoPubNativeNetworkListener() {
			@Override
			public void onNativeLoad(NativeAd ad) {
				nativeAd.setPayload(ad);
				listener.onItemReady(MoPubNativeLoader.this, nativeAd);
			}

			@Override
			public void onNativeFail(NativeErrorCode errorCode) {
				// String concatenation uses the error code's toString as the reason.
				listener.onItemFailed(MoPubNativeLoader.this, nativeAd, "" + errorCode);
			}
		});
		// Registered before makeRequest, so the ad that comes back can be drawn with this
		// renderer.
		moPubNative.registerAdRenderer(new MoPubRenderer());
		moPubNative.makeRequest();
	}
}
