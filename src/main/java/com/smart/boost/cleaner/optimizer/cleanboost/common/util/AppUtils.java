/*
 * Static helpers around package data and text: replacing control characters in strings, reading an
 * app label from an APK file or an installed package, formatting the current date, and expanding
 * short path markers. Each method works only on its arguments and keeps no state. The
 * PackageManager lookups catch failures and fall back to a file name or null.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    /**
     * Replaces every char below 32 or equal to 127 with a space and keeps the length, e.g. "a\tb"
     * becomes "a b"; null or empty input yields "".
     */
    public static String sanitizeText(String text) {
        String result;
        if (text != null && text.length() > 0) {
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] < 32 || chars[i] == 127) {
                    chars[i] = ' ';
                }
            }
            result = new String(chars);
        } else {
            result = "";
        }
        return result;
    }

    public static String getApkLabel(Context context, String path) {
        String label = "";
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Pointing both source dirs at the archive lets loadLabel read resources from the
            // uninstalled APK.
            if (Build.VERSION.SDK_INT >= 8) {
                appInfo.sourceDir = path;
                appInfo.publicSourceDir = path;
            }

            try {
                label = appInfo.loadLabel(context.getPackageManager()).toString();
            } catch (Exception ignored) {
            }
        }

        // Falls back to the file name when the archive info is null, loadLabel throws or the label
        // is empty, e.g. "/sdcard/x.apk" gives "x.apk".
        if (label.equals("")) {
            label = new File(path).getName();
        }

        return label;
    }

    public static String getCurrentDate() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return (new SimpleDateFormat(StringDecoder.decode(""), Locale.ENGLISH)).format(new Date());
    }

    /**
     * correspond package name to APP name
     *
     * @return App Name
     */
    public static String getAppLabel(Context context, String packageName) {
        // Stays null for an empty name, an unknown package or any lookup failure, so callers must
        // check for null.
        String appName = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 8192);
                if (appInfo != null) {
                    appName = appInfo.loadLabel(pm).toString();
                }
            } catch (Exception ignore) {
            }
        }
        return appName;
    }

    // Replaces a leading "@1", "@2" or "@3" marker with the matching prefix
    public static String resolvePath(String path, String replacement) {
        // Needs at least two chars; a shorter path throws StringIndexOutOfBoundsException.
        char token = path.charAt(0);
        char key = path.charAt(1);
        String firstPrefix = StringDecoder.decode("") + replacement
                + StringDecoder.decode("");
        String secondPrefix = StringDecoder.decode("") + replacement
                + StringDecoder.decode("");
        String thirdPrefix = StringDecoder.decode("") + replacement
                + StringDecoder.decode("");

        // Only "@1", "@2" or "@3" rewrite the path, e.g. "@2abc" becomes secondPrefix followed by
        // "abc". Any other start returns the path unchanged, although all three prefixes are still
        // built.
        if (token == '@') {
            switch (key) {
                case '1':
                    path = new StringBuilder(path.length() - 2 + firstPrefix.length())
                            .append(firstPrefix).append(path.substring(2)).toString();
                    break;
                case '2':
                    path = new StringBuilder(path.length() - 2 + secondPrefix.length())
                            .append(secondPrefix).append(path.substring(2)).toString();
                    break;
                case '3':
                    path = new StringBuilder(path.length() - 2 + thirdPrefix.length())
                            .append(thirdPrefix).append(path.substring(2)).toString();
                    break;
                default:
                    break;
            }
        }

        return path;
    }
}
