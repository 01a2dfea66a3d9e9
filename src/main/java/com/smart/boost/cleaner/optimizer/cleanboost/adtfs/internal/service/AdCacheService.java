package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.ViewGroup;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

/**
 * The app's ad API: every screen loads, shows and releases its ad slots here, over one
 * {@link AdManager} made with the application context the first time it is needed. It is also a
 * service, which SBBoostService starts so that the ad cache lives in a running process.
 */
public class AdCacheService extends Service {

    private static AdManager adManager;

    public static synchronized AdManager getAdManager() {
        if (adManager == null) {
            adManager = new AdManager(SmartApplication.getContext());
        }
        return adManager;
    }

    /** Loads the ads configured for the slot, unless one is already cached unused. */
    public static void loadAd(int position) {
        getAdManager().loadAds(position);
    }

    /** Puts the slot's cached ad into the container; false when no ad is cached for it. */
    public static boolean showAd(int position, ViewGroup container) {
        AdItem item = getAdManager().peekAd(position);
        if (item == null) {
            return false;
        }
        item.attachWithFade(position, container);
        return true;
    }

    /**
     * Shows the slot's cached, unused ad on its own (an interstitial), and calls the callback when
     * it is dismissed. False when no such ad is ready, so the caller goes on at once.
     */
    public static boolean loadAdWithListener(int position, Context context, AdManager.DismissCallback callback) {
        AdItem item = getAdManager().peekAd(position);
        if (item == null || !item.isPending()) {
            return false;
        }
        getAdManager().setDismissCallback(position, callback);
        item.buildContent(position, context);
        return true;
    }

    /** Drops the callbacks the slot's screen set. */
    public static void releaseAd(int position) {
        AdManager manager = getAdManager();
        manager.removeReadyCallback(position);
        manager.removeDismissCallback(position);
        manager.removeShowCallback(position);
        manager.removeClickCallback(position);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getAdManager();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
