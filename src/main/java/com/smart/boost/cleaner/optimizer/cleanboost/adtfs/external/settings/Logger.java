/*
 * Wraps android.util.Log behind a single switch. isLoggingEnabled returns false, so error, warn
 * and warnTagged write nothing wherever they are called.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings;

import android.util.Log;

public class Logger {

    public static void error(String tag, String message) {
        if (isLoggingEnabled()) {
            Log.e(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (isLoggingEnabled()) {
            Log.w(tag, message);
        }
    }

    public static void warnTagged(String tag, String message) {
        if (isLoggingEnabled()) {
            Log.w(tag, message);
        }
    }

    /**
     * Changing this return value turns on all three methods at once.
     */
    private static boolean isLoggingEnabled() {
        return false;
    }
}
