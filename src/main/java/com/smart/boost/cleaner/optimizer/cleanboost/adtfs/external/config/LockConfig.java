package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.config;

import android.content.Context;
import android.preference.PreferenceManager;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

/**
 * What the lock-screen features read: the switches and schedules are the ones kept in DeviceSettings.
 */
public class LockConfig {
    public static final String KEY_FLOATING_SCHEDULE = "floating_window_schedule";
    public static final String KEY_TIP_DELAY = "tip_delay_seconds";
    public static final String KEY_UNLOCK_INTERVAL = "unlock_interval_seconds";

    public static boolean isUnlockCleanEnabled(Context context) {
        return DeviceSettings.isUnlockOn(context);
    }

    /** the remote mode of unlock clean: the Reward config (0 off, 1 on in its hours, else the local switch) */
    public static String getUnlockCleanSchedule(Context context) {
        return DeviceSettings.getRewardConfig(context);
    }

    public static boolean isFloatingWindowEnabled(Context context) {
        return DeviceSettings.isLockScreenEnabled(context);
    }

    public static String getFloatingWindowSchedule(Context context) {
        return DeviceSettings.prefs(context).getString(KEY_FLOATING_SCHEDULE, "");
    }

    /** the lock screen is showing already, so no other is started */
    public static boolean isCleanPaused(Context context) {
        return DeviceSettings.prefs(context).getBoolean(DeviceSettings.KEY_LOCK_SCREEN_SHOWING, false);
    }

    public static int getTipDelaySeconds(Context context) {
        return DeviceSettings.prefs(context).getInt(KEY_TIP_DELAY, 0);
    }

    public static long getLastCleanTime(Context context) {
        return DeviceSettings.getLastCleanTime(context);
    }

    /** the time LockCleanMonitor stored at the last unlock */
    public static long getLastUnlockTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(StringDecoder.decode(""), 0L);
    }

    public static int getUnlockIntervalSeconds(Context context) {
        return DeviceSettings.prefs(context).getInt(KEY_UNLOCK_INTERVAL, 0);
    }

    public static void setLockEnabled(Context context, boolean enabled) {
        DeviceSettings.setLockEnabled(context, enabled);
    }
}
