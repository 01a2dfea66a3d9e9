package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.util.Log;

/**
 * Records a path about to be deleted (JunkCleaner.cleanPath) in the log.
 */
public final class PathRecorder {
    private static final String TAG = PathRecorder.class.getSimpleName();

    public static void record(String path) {
        Log.i(TAG, path);
    }
}
