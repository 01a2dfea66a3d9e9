/*
 * Static helpers, each synchronized on the class. One pair manages a 30-minute back-off window
 * whose start time is kept in private shared preferences. The other checks whether a placement id
 * appears in a string stored through CommonUtils.
 */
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
    public static final String KEY_BACK_OFF_TIME = StringDecoder.decode("");

    public static synchronized boolean isBackOffOver(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // A missing key reads as -1, so a back-off that was never started counts as over. Once it
        // is over, the start is reset to 0, which also reads as over. A back-off started at T ends
        // after T + 1,800,000 ms.
        long backOffStart =  prefs.getLong(KEY_BACK_OFF_TIME, -1);
        boolean backOffOver = System.currentTimeMillis() - backOffStart > 30 * 60 * 1000;
        if(backOffOver) {
            prefs.edit().putLong(KEY_BACK_OFF_TIME, 0).commit();
        }
        return backOffOver;
    }

    public static synchronized boolean isPlacementBlocked(Context context, String placementId){
        String blockedPlacements = CommonUtils.getStoredString(context);
        // This is a plain substring test, so id "12" also matches a stored string containing
        // "123". A null stored string means not blocked.
        return blockedPlacements != null && blockedPlacements.contains(placementId);
    }

    public static synchronized void startBackOff(Context context){

        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // commit writes synchronously, so a following isBackOffOver call reads the new start time.
        prefs.edit().putLong(KEY_BACK_OFF_TIME, System.currentTimeMillis()).commit();
    }
}
