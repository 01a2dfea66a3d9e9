/*
 * Turns per-format ad schedules into on/off answers for general, interstitial, reward, native and
 * splash ads. Each get...Type method reads that format's config string from DeviceSettings, parses
 * it into a ScheduleBean and returns its mode. The matching is...Enabled method maps mode 0 to
 * false, mode 1 to true and any other value to the locally stored allow flag for that format.
 * Nothing is cached, so every call reads and parses the config again.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.main;

import android.content.Context;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean.ScheduleBean;

public class AdTypeChecker {
    /**
     * 0 关闭, 1 开启, 其他值由本地设置决定
     */
    public static boolean isAdEnabled(Context cx) {
        // A mode such as 2 or -1 makes the answer follow DeviceSettings.isAdAllowed instead of the
        // schedule.
        int type = getAdType(cx);
        if (type == 0) {
            return false;
        } else if (type == 1) {
            return true;
        } else {
            return (DeviceSettings.isAdAllowed(cx));
        }
    }

    public static int getAdType(Context cx) {
        String config = DeviceSettings.getAdConfig(cx);
        // A new bean is built on each call, and the mode is whatever ScheduleBean parses from the
        // raw config string.
        ScheduleBean bean = new ScheduleBean(config);
        return bean.mode;
    }

    /**
     * This method is package-private, unlike isAdEnabled, but uses the same three-way rule. Its
     * fallback reads the interstitial allow flag, which the startup activity updates when the
     * schedule mode is 0 or 1.
     */
    static boolean isInterstitialEnabled(Context cx) {
        int type = getInterstitialType(cx);
        if (type == 0) {
            return false;
        } else if (type == 1) {
            return true;
        } else {
            return (DeviceSettings.isInterstitialAllowed(cx));
        }
    }

    public static int getInterstitialType(Context cx) {
        String config = DeviceSettings.getInterstitialConfig(cx);
        ScheduleBean bean = new ScheduleBean(config);
        return bean.mode;
    }

    static boolean isRewardEnabled(Context cx) {
        int type = getRewardType(cx);
        if (type == 0) {
            return false;
        } else if (type == 1) {
            return true;
        } else {
            return (DeviceSettings.isRewardAllowed(cx));
        }
    }

    public static int getRewardType(Context cx) {
        String config = DeviceSettings.getRewardConfig(cx);
        ScheduleBean bean = new ScheduleBean(config);
        return bean.mode;
    }

    public static int getNativeType(Context cx) {
        String config = DeviceSettings.getNativeConfig(cx);
        ScheduleBean bean = new ScheduleBean(config);
        return bean.mode;
    }

    static boolean isNativeEnabled(Context cx) {
        int type = getNativeType(cx);
        if (type == 0) {
            return false;
        } else if (type == 1) {
            return true;
        } else {
            return (DeviceSettings.isNativeAllowed(cx));
        }
    }
    public static boolean isSplashEnabled(Context cx) {
        int type = getSplashType(cx);
        if (type == 0) {
            return false;
        } else if (type == 1) {
            return true;
        } else {
            return (DeviceSettings.isSplashAllowed(cx));
        }
    }
    public static int getSplashType(Context cx) {
        String config = DeviceSettings.getSplashConfig(cx);
        ScheduleBean bean = new ScheduleBean(config);
        return bean.mode;
    }

    public static boolean isAdDisabled(Context context) {
        // Only a stored flag of exactly 1 counts as disabled. This check is independent of every
        // schedule mode above.
        return DeviceSettings.getAdDisabledFlag(context) == 1;
    }

}
