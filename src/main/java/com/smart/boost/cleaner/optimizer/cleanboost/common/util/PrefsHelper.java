/*
 * Keeps an int count and a long timestamp in one private SharedPreferences file, both read with
 * zero defaults, and decides whether the stored timestamp is stale.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.util.Date;

public class PrefsHelper {
    public static int getCount(Context context) {
        return getPreferences(context).getInt(StringDecoder.decode(""), 0);
    }

    public static long getTimestamp(Context context) {
        return getPreferences(context).getLong(StringDecoder.decode(""), 0L);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(StringDecoder.decode(""), 0);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    // Expired when never set or at least three days (in milliseconds) have passed
    public static boolean isExpired(Context context) {
        // The timestamp is read twice; a value later than the current clock gives a negative
        // difference and counts as not expired.
        return getTimestamp(context) == 0L || new Date().getTime() - getTimestamp(context) >= 259200000L;
    }

    public static void setCount(Context context, int count) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(StringDecoder.decode(""), count);
        // commit writes synchronously; its success flag is not checked.
        editor.commit();
    }
}
