/*
 * Keeps a per-name counter in SharedPreferences and uses it to log file paths by date.
 * storeFileEntry takes the next counter from the preference file named after today's date, makes
 * sure a dated folder under StoragePaths.appRootPath exists, then saves the path under that
 * counter. hasKnownSuffix is a standalone check of a lowercased path against four decoded
 * suffixes.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.io.File;

public final class CacheCounter {

    /**
     * 读取计数并加一，返回加一之前的值
     */
    public static int incrementCounter(Context context, String filePath) {
        SharedPreferences preferences = context.getSharedPreferences(filePath, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first call on a new file returns 0 and stores 1.
        int counter = preferences.getInt(StringDecoder.decode(""), 0);
        // commit() writes synchronously, so the new value is stored before the old one is
        // returned.
        preferences.edit().putInt(StringDecoder.decode(""), counter + 1).commit();
        return counter;
    }

    /**
     * 判断路径是否以指定后缀之一结尾
     */
    public static boolean hasKnownSuffix(String path) {
        if (path.toLowerCase().endsWith(StringDecoder.decode("")) ||
                path.toLowerCase().endsWith(StringDecoder.decode("")) ||
                path.toLowerCase().endsWith(StringDecoder.decode("")) ||
                path.toLowerCase().endsWith(StringDecoder.decode(""))) {
            return true;
        }
        return false;
    }

    /**
     * 记录路径信息
     */
    public static boolean storeFileEntry(Context context, String path) {
        File file = new File(path);
        String currentDate = AppUtils.getCurrentDate();
        // The date string names both the counter's preference file and the file the entry goes
        // into, so counters start again at 0 on each new date.
        int counter = incrementCounter(context, currentDate);
        String dateFolder = StoragePaths.appRootPath + StringDecoder.decode("") + File.separator + currentDate;
        String appDirectory = dateFolder + File.separator + StringDecoder.decode("") + counter;
        File folder = new File(dateFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        SharedPreferences preferences = context.getSharedPreferences(currentDate, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        // The key is the counter as text, e.g. "0" for the day's first entry and "1" for the
        // second.
        preferences.edit().putString(String.valueOf(counter), path).commit();
        return true;
    }
}
