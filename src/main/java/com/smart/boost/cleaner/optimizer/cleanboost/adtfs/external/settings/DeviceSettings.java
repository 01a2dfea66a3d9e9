package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.BatteryManager;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.SbQuickCleanActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

/**
 * The settings of the app and the remote configuration it was given, kept in one SharedPreferences file.
 * Each of the five optional features has one key, read by its remote mode (AdTypeChecker) and by its settings row.
 */
public class DeviceSettings {
    public static final String PREFS = "device_settings";

    // the remote configuration: five ints each, parsed by ScheduleBean
    public static final String KEY_AD_CONFIG = "ad_config";
    public static final String KEY_INTERSTITIAL_CONFIG = "interstitial_config";
    public static final String KEY_REWARD_CONFIG = "reward_config";
    public static final String KEY_NATIVE_CONFIG = "native_config";
    public static final String KEY_SPLASH_CONFIG = "splash_config";
    public static final String KEY_SCHEDULE_CONFIG = "schedule_config";

    // remote switches and numbers
    public static final String KEY_BACK_AD = "back_ad";
    public static final String KEY_MESSAGE_AD = "message_ad";
    public static final String KEY_MESSAGE_AD_INTERVAL = "message_ad_interval";
    public static final String KEY_WEATHER = "weather";
    public static final String KEY_CHARGE_INTERVAL = "charge_interval";
    public static final String KEY_AD_DISABLED = "ad_disabled";
    public static final String KEY_AD_SERVICE_MODE = "ad_service_mode";
    public static final String KEY_AD_POLICY = "ad_policy";
    public static final String KEY_CACHE_SECONDS = "cache_seconds";
    public static final String KEY_AD_STYLE = "ad_style_";
    public static final String KEY_INTERVAL = "interval_";

    // the five features (Ad → boost charge, Reward → unlock clean, Native → apk clean,
    // Interstitial → shortcut, Splash → notification bar)
    public static final String KEY_BOOST_CHARGE = "boost_charge";
    public static final String KEY_UNLOCK = "unlock_clean";
    public static final String KEY_APK_CLEAN = "apk_clean";
    public static final String KEY_SHORTCUT = "shortcut";
    public static final String KEY_NOTIFICATION = "notification_bar";

    public static final String KEY_LOCK_SCREEN = "lock_screen";
    public static final String KEY_LOCK_SCREEN_SHOWING = "lock_screen_showing";

    public static final String KEY_FIRST_OPEN_TIME = "first_open_time";
    public static final String KEY_LAST_CLEAN_TIME = "last_clean_time";
    public static final String KEY_LAST_LOCK_TIME = "last_lock_time";
    public static final String KEY_LAST_LOCK_ACTION_TIME = "last_lock_action_time";
    public static final String KEY_LAST_MESSAGE_AD_TIME = "last_message_ad_time";
    public static final String KEY_LAST_SHOWN_TIME = "last_shown_time";
    public static final String KEY_AD_CLOSED_TIME = "ad_closed_time_";

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    private static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    private static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getAdConfig(Context context) {
        return getString(context, KEY_AD_CONFIG);
    }

    public static String getInterstitialConfig(Context context) {
        return getString(context, KEY_INTERSTITIAL_CONFIG);
    }

    public static String getRewardConfig(Context context) {
        return getString(context, KEY_REWARD_CONFIG);
    }

    public static String getNativeConfig(Context context) {
        return getString(context, KEY_NATIVE_CONFIG);
    }

    public static String getSplashConfig(Context context) {
        return getString(context, KEY_SPLASH_CONFIG);
    }

    public static String getScheduleConfig(Context context) {
        return getString(context, KEY_SCHEDULE_CONFIG);
    }

    // boost charge (the charging screen)
    public static void setBoostChargeEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_BOOST_CHARGE, enabled);
    }

    public static boolean isAdAllowed(Context context) {
        return getBoolean(context, KEY_BOOST_CHARGE);
    }

    public static boolean isDefaultAdEnabled(Context context) {
        return getBoolean(context, KEY_BOOST_CHARGE);
    }

    public static boolean isChargeScreenEnabled(Context context) {
        return getBoolean(context, KEY_BOOST_CHARGE);
    }

    public static boolean isBoostChargePrompted(Context context) {
        return prefs(context).contains(KEY_BOOST_CHARGE);
    }

    /** the settings screen's switch of boost charge */
    public static boolean isMasterSwitchOn(Context context) {
        return getBoolean(context, KEY_BOOST_CHARGE);
    }

    public static void setMasterSwitchOn(Context context, boolean on) {
        putBoolean(context, KEY_BOOST_CHARGE, on);
    }

    // unlock clean
    public static void setUnlockEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_UNLOCK, enabled);
    }

    public static void setUnlockOn(Context context, boolean on) {
        putBoolean(context, KEY_UNLOCK, on);
    }

    public static boolean isUnlockOn(Context context) {
        return getBoolean(context, KEY_UNLOCK);
    }

    public static boolean isRewardAllowed(Context context) {
        return getBoolean(context, KEY_UNLOCK);
    }

    public static boolean isRewardAdEnabled(Context context) {
        return getBoolean(context, KEY_UNLOCK);
    }

    public static boolean isUnlockPrompted(Context context) {
        return prefs(context).contains(KEY_UNLOCK);
    }

    // clean after an app is installed or removed
    public static void setApkCleanEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_APK_CLEAN, enabled);
    }

    public static void setApkCleanOn(Context context, boolean on) {
        putBoolean(context, KEY_APK_CLEAN, on);
    }

    public static boolean isApkCleanOn(Context context) {
        return getBoolean(context, KEY_APK_CLEAN);
    }

    public static boolean isNativeAllowed(Context context) {
        return getBoolean(context, KEY_APK_CLEAN);
    }

    public static boolean isNativeAdEnabled(Context context) {
        return getBoolean(context, KEY_APK_CLEAN);
    }

    public static boolean isApkCleanPrompted(Context context) {
        return prefs(context).contains(KEY_APK_CLEAN);
    }

    // the quick clean shortcut
    public static void createShortcut(Activity activity) {
        enableShortcut(activity);
        Intent launch = new Intent(activity, SbQuickCleanActivity.class).setAction(Intent.ACTION_MAIN);
        ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
        if (manager != null && manager.isRequestPinShortcutSupported()) {
            ShortcutInfo info = new ShortcutInfo.Builder(activity, KEY_SHORTCUT)
                    .setShortLabel(activity.getString(R.string.quick_clenk_name))
                    .setIcon(Icon.createWithResource(activity, R.drawable.logo))
                    .setIntent(launch)
                    .build();
            manager.requestPinShortcut(info, null);
        }
    }

    public static void enableShortcut(Context context) {
        putBoolean(context, KEY_SHORTCUT, true);
    }

    public static void disableShortcut(Context context) {
        putBoolean(context, KEY_SHORTCUT, false);
    }

    public static boolean isShortcutOn(Context context) {
        return getBoolean(context, KEY_SHORTCUT);
    }

    public static void enableInterstitial(Context context) {
        enableShortcut(context);
    }

    public static void disableInterstitial(Context context) {
        disableShortcut(context);
    }

    public static boolean isInterstitialAllowed(Context context) {
        return getBoolean(context, KEY_SHORTCUT);
    }

    public static boolean isInterstitialAdEnabled(Context context) {
        return getBoolean(context, KEY_SHORTCUT);
    }

    public static boolean isShortcutPrompted(Context context) {
        return prefs(context).contains(KEY_SHORTCUT);
    }

    // the notification bar
    public static void setNotificationToggleEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_NOTIFICATION, enabled);
    }

    public static void setBoostNotificationEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_NOTIFICATION, enabled);
    }

    public static boolean isBoostNotificationEnabled(Context context) {
        return getBoolean(context, KEY_NOTIFICATION);
    }

    public static boolean isNotificationOn(Context context) {
        return getBoolean(context, KEY_NOTIFICATION);
    }

    public static boolean isSplashAllowed(Context context) {
        return getBoolean(context, KEY_NOTIFICATION);
    }

    public static boolean isSplashAdEnabled(Context context) {
        return getBoolean(context, KEY_NOTIFICATION);
    }

    public static boolean isNotificationTogglePrompted(Context context) {
        return prefs(context).contains(KEY_NOTIFICATION);
    }

    // the lock screen
    public static void setLockEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_LOCK_SCREEN, enabled);
    }

    public static void setLockScreenEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_LOCK_SCREEN, enabled);
    }

    public static boolean isLockScreenEnabled(Context context) {
        return getBoolean(context, KEY_LOCK_SCREEN);
    }

    public static void setLockScreenShowing(Context context, boolean showing) {
        putBoolean(context, KEY_LOCK_SCREEN_SHOWING, showing);
    }

    // remote switches and numbers
    public static boolean isBackAdEnabled(Context context) {
        return getBoolean(context, KEY_BACK_AD);
    }

    public static boolean isMessageAdEnabled(Context context) {
        return getBoolean(context, KEY_MESSAGE_AD);
    }

    public static int getMessageAdIntervalSeconds(Context context) {
        return getInt(context, KEY_MESSAGE_AD_INTERVAL);
    }

    /** whether the device is charging now, as the battery tells it */
    public static boolean isCharging(Context context) {
        BatteryManager battery = context.getSystemService(BatteryManager.class);
        return battery != null && battery.isCharging();
    }

    public static boolean isWeatherEnabled(Context context) {
        return getBoolean(context, KEY_WEATHER);
    }

    public static int getAdDisabledFlag(Context context) {
        return getInt(context, KEY_AD_DISABLED);
    }

    public static int getAdServiceMode(Context context) {
        return getInt(context, KEY_AD_SERVICE_MODE);
    }

    public static int getAdPolicy(Context context) {
        return getInt(context, KEY_AD_POLICY);
    }

    public static int getCacheSeconds(Context context) {
        return getInt(context, KEY_CACHE_SECONDS);
    }

    public static int getAdStyle(Context context, int position) {
        return getInt(context, KEY_AD_STYLE + position);
    }

    /** seconds between two charging screens */
    public static long getIntervalSeconds(Context context) {
        return getLong(context, KEY_CHARGE_INTERVAL);
    }

    /** seconds between two runs of the task with this id */
    public static long getIntervalSeconds(Context context, int settingId) {
        return getLong(context, KEY_INTERVAL + settingId);
    }

    // times
    public static long getFirstOpenTime(Context context) {
        return getLong(context, KEY_FIRST_OPEN_TIME);
    }

    public static void setFirstOpenTime(Context context, long time) {
        putLong(context, KEY_FIRST_OPEN_TIME, time);
    }

    public static long getLastCleanTime(Context context) {
        return getLong(context, KEY_LAST_CLEAN_TIME);
    }

    public static void setLastCleanTime(Context context, long time) {
        putLong(context, KEY_LAST_CLEAN_TIME, time);
    }

    public static void setLastLockTime(Context context, long time) {
        putLong(context, KEY_LAST_LOCK_TIME, time);
    }

    public static void setLastLockActionTime(Context context, long time) {
        putLong(context, KEY_LAST_LOCK_ACTION_TIME, time);
    }

    /** the last time the user acted on the lock screen */
    public static long getLastTime(Context context) {
        return getLong(context, KEY_LAST_LOCK_ACTION_TIME);
    }

    public static long getLastMessageAdTime(Context context) {
        return getLong(context, KEY_LAST_MESSAGE_AD_TIME);
    }

    public static void setLastMessageAdTime(Context context, long time) {
        putLong(context, KEY_LAST_MESSAGE_AD_TIME, time);
    }

    public static long getLastShownTime(Context context) {
        return getLong(context, KEY_LAST_SHOWN_TIME);
    }

    public static void recordAdShown(int position) {
        putLong(SmartApplication.getContext(), KEY_AD_CLOSED_TIME + position, System.currentTimeMillis());
    }
}
