/*
 * Checks whether the device has a secure screen lock or is currently locked. It mirrors the secure
 * state into preferences and LockConfig. isLockSecure combines a settings flag with the keyguard's
 * secure check on API 16 and up. syncLockState stores that result and enables the lock feature
 * only when no secure lock is found.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.lock;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.config.LockConfig;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

public class ScreenLockChecker {
    private static final String TAG = ScreenLockChecker.class.getSimpleName();
    
    private static final String LOCK_PREF_KEY = StringDecoder.decode("");
    
    /**
     * On API 16 and up either source is enough; below that only the setting counts.
     */
    public static boolean isLockSecure(Context context) {
        if (Build.VERSION.SDK_INT >= 16) {
            return isPatternLockEnabled(context) || hasSecureKeyguard(context);
        } else {
            return isPatternLockEnabled(context);
        }
    }
    
    private static boolean isPatternLockEnabled(Context context) {
        ContentResolver resolver = context.getContentResolver();
        try {
            // Any stored value other than 1 also counts as off.
            int autolock = Settings.Secure.getInt(resolver, "lock_pattern_autolock");
            return autolock == 1; // 功能开启

        } catch (Settings.SettingNotFoundException e) {
            return false; // 功能关闭
        }
    }
    
    private static boolean hasSecureKeyguard(Context context) {
        boolean hasSecure = false;
        if (Build.VERSION.SDK_INT >= 16) {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            hasSecure = km.isKeyguardSecure();

        }
        return hasSecure;
    }
    
    public static void syncLockState(Context context) {
        boolean isLocked = isLockSecure(context);
        // The stored flag is rewritten only when it differs from the current result.
        boolean hasLocked = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(LOCK_PREF_KEY, false);
        if (hasLocked != isLocked) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(LOCK_PREF_KEY, isLocked).apply();
        }
        
        // A secure lock disables the lock feature; the lack of one enables it.
        if (isLocked) {
            LockConfig.setLockEnabled(context, false);
        } else {
            LockConfig.setLockEnabled(context, true);
        }
    }
    
    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // API 16 and up asks whether the keyguard is currently locked; older versions use
        // restricted input mode instead.
        if (Build.VERSION.SDK_INT >= 16) {
            return km.isKeyguardLocked();
        } else {
            return km.inKeyguardRestrictedInputMode();
        }
    }
    
}
