package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.phone;

import android.content.Context;

/**
 * Kept by SBBoostService for as long as it runs: registered when the service is created and
 * unregistered when it is destroyed; it keeps whether it is registered.
 */
public class CallLogMonitor {

    private static CallLogMonitor instance;

    private boolean registered;

    private CallLogMonitor() {
    }

    public static synchronized CallLogMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new CallLogMonitor();
        }
        return instance;
    }

    public void register() {
        registered = true;
    }

    public void unregister() {
        registered = false;
    }
}
