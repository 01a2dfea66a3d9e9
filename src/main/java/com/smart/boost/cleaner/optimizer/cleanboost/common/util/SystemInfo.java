/*
 * Static readers for device state: connectivity, RAM from ActivityManager, storage on the data
 * partition, country code and a persistent device id. Each memory method fills a fresh MemoryInfo.
 * getDeviceId creates an id once, hashes it with digestHex and keeps it in the "device_id"
 * preferences, so later calls return the same value.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.Logger;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class SystemInfo {
    private static final String tag = SystemInfo.class.getSimpleName();

    public static boolean isNetworkConnected() {
        // Returns false before touching ConnectivityManager when the app lacks the permission
        // named by the decoded string.
        if (!CommonUtils.hasPermission(StringDecoder.decode(""))) {
            return false;
        }

        try {
            ConnectivityManager manager = (ConnectivityManager) SmartApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                // 是否有网络连接
                if (manager.getActiveNetworkInfo() != null) {
                    // Any active network counts, without checking whether it is connected yet.
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getMemoryUsageText(Context context) {
        String textUsage;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);

        long availableSize = mi.availMem;

        // totalMem exists only from API 16, so older versions format just the available memory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            long totalMemory = mi.totalMem;
            textUsage = Formatter.formatFileSize(context, totalMemory - availableSize) + StringDecoder.decode("") + Formatter.formatFileSize(context, totalMemory);
        } else {
            textUsage = Formatter.formatFileSize(context, availableSize);
        }
        return textUsage;
    }

    public static float getMemoryUsagePercent(Context context) {
        float percent;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);

        long availableSize = mi.availMem;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            long totalMemory = mi.totalMem;
            // Used share of total as a percentage. For example total 4,000,000,000 and available
            // 1,000,000,000 give 75.0.
            percent = ((totalMemory - availableSize) / (float) totalMemory) * 100;
        } else {
            // Before API 16 the result is the constant 65.
            percent = 65;
        }
        return percent;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        return mi.availMem;
    }

    /*
    * Reads the first line of a file and returns its second field multiplied by 1024.
    * */
    public static long getTotalMemoryFromProc(Context context) {
        String filePath = StringDecoder.decode("");
        String firstLine;
        String[] fields;
        long value = 0;
        try {
            // The path comes from StringDecoder. Any exception below leaves value at 0, so the
            // method returns 0.
            FileReader fileReader = new FileReader(filePath);
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);
            firstLine = reader.readLine();
            fields = firstLine.split("");
            value = Integer.valueOf(fields[1]).intValue();
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value * 1024;
    }

    public static long getTotalStorageSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Block size and count are widened to long before multiplying, so large partitions don't
        // overflow int.
        return totalBlocks * blockSize;
    }

    public static long getAvailableStorageSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static String getCountryCode() {
        String country = StringDecoder.decode("");
        // A decoded value is preferred, then the default locale's country. If both are empty, a
        // decoded fallback is used, and any non-empty result is upper-cased.
        if (TextUtil.isEmpty(country)) {
            Locale current = Locale.getDefault();
            country = current.getCountry();
        }

        if (!TextUtil.isEmpty(country)) {
            country = country.toUpperCase();
        } else {
            country = StringDecoder.decode("");
        }
        return country;
    }

    public static String getDeviceId(Context context) {
        String deviceId = context.getSharedPreferences("device_id", Context.MODE_PRIVATE).getString("device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            // First call only: a random UUID plus the current millis is hashed and saved with
            // apply, which writes asynchronously.
            deviceId = UUID.randomUUID().toString() + System.currentTimeMillis();
            deviceId = digestHex(deviceId);
            context.getSharedPreferences("device_id", Context.MODE_PRIVATE).edit().putString("device_id", deviceId).apply();
            Logger.error("", deviceId);
        }
        Logger.error("", deviceId);
        return deviceId;
    }

    public static String digestHex(String key) {
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("");

            // getBytes uses the platform default charset.
            byte[] resultByte = mDigest.digest(key.getBytes());

            StringBuffer sb = new StringBuffer();
            for (byte element : resultByte) {
                // Masking with 0xFF stops sign extension, so byte -1 gives "ff". Single digits are
                // zero-padded, so 10 gives "0a".
                String str = Integer.toHexString(0xFF & element);

                if (str.length() == 1)
                    sb.append(0);
                sb.append(str);
            }

            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Null when the digest algorithm is unavailable.
        return null;
    }

}
