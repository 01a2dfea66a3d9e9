package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.util;

import android.content.Context;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;

public class RequestThrottle {
    private Context context;
    private long intervalMillis = 30000;
    private long lastTriggerTime;
    private long currentTime;

    /**
     * @param settingId id used to look up the interval, in seconds, from DeviceSettings.
     */
    public RequestThrottle(Context context, int settingId) {
        long interval = DeviceSettings.getIntervalSeconds(context, settingId);
        if (interval > 0) {
            intervalMillis = interval * 1000;
        }
        this.context = context;
    }

    /**
     * Try to acquire permission.
     * @return true if the interval has passed since the last granted call
     */
    public boolean tryAcquire() {
        currentTime = System.currentTimeMillis();
        if ((currentTime - lastTriggerTime) >= intervalMillis) {
            lastTriggerTime = currentTime;
            return true;
        }
        return false;
    }
}
