package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.render;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;

public class AdPrefs {
    public static final String TAG_ONE = StringDecoder.decode("");
    public static final String TAG_TWO = StringDecoder.decode("");
    public static final String TAG_THREE = StringDecoder.decode("");
    public static final String TAG_FOUR = StringDecoder.decode("");
    private static final String PREFS_FILE = StringDecoder.decode("");
    public static final String KEY_LAST_CLEAN_TIME = StringDecoder.decode("");

    public static synchronized boolean isCleanupDue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        long lastCleaned =  prefs.getLong(KEY_LAST_CLEAN_TIME, -1);
        boolean isCleanUpDue = System.currentTimeMillis() - lastCleaned > 30 * 60 * 1000;
        if(isCleanUpDue) {
            prefs.edit().putLong(KEY_LAST_CLEAN_TIME, 0).commit();
        }
        return isCleanUpDue;
    }

    public static synchronized boolean isRunningProcess(Context context, String pkg){
        String cup = CommonUtils.getStoredString(context);
        return cup != null && cup.contains(pkg);
    }

    public static synchronized void markCleanupTime(Context context){

        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        prefs.edit().putLong(KEY_LAST_CLEAN_TIME, System.currentTimeMillis()).commit();
    }
}
