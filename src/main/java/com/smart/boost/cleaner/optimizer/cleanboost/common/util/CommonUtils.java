/*
 * Static helpers for SharedPreferences storage, app and package info, network and process checks,
 * and a cache of installed-app labels. Most stored values go through putPreference and
 * getPreference against the common preferences file, using keys from StringDecoder. The label
 * cache is one flattened string in a preference. mapToString and stringToMap convert between that
 * string and a HashMap, and each cache method parses and rewrites the whole string.
 * cacheInstalledAppLabels writes the string only when none exists, while cacheLabel and
 * removeCachedLabel change it only when one already exists. Several helpers read
 * SmartApplication.context, so that static field must be set before they are called.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.EventKeys;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringConstants;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class CommonUtils {
    private static final String TAG = CommonUtils.class.getSimpleName();
    public static int counter = 0;

    //sharedPreference
    public static void putPreference(Context context, String name, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, context.MODE_PRIVATE).edit();
        // Only these five boxed types are stored. Any other type, including null, puts nothing
        // into the editor, but commit still runs.
        if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else if (value instanceof String)
            editor.putString(key, (String) value);
        // commit writes synchronously and blocks the calling thread until the file is written,
        // unlike apply.
        editor.commit();
    }

    /*
    * Reads a preference, choosing the getter by the simple name of the requested class.
    * */
    public static Object getPreference(Context context, String name, String key, Class<?> value, Object defValue) {
        // result stays null when defValue is null, so such a call returns null whatever is stored.
        Object result = null;
        if (defValue != null) {
            SharedPreferences prefs = context.getSharedPreferences(name, context.MODE_PRIVATE);
            // Drops the first ten characters of the fully qualified class name, so java.lang.Long
            // becomes Long. A class name shorter than ten characters throws
            // StringIndexOutOfBoundsException.
            String type = value.getName().substring(10);
            if (type.equals(StringDecoder.decode(""))) {
                // Each branch uses defValue only when it matches the requested type. Otherwise it
                // uses a fixed fallback (false, 0.0f, 0, 0L or null), so an Integer default for a
                // Long read gives 0L.
                result = prefs.getBoolean(key, ((defValue instanceof Boolean) ? ((Boolean) defValue).booleanValue() : false));
            } else if (type.equals(StringDecoder.decode(""))) {
                result = prefs.getFloat(key, ((defValue instanceof Float) ? ((Float) defValue).floatValue() : 0.0f));
            } else if (type.equals(StringDecoder.decode(""))) {
                result = prefs.getInt(key, ((defValue instanceof Integer) ? ((Integer) defValue).intValue() : 0));
            } else if (type.equals(StringDecoder.decode(""))) {
                result = prefs.getLong(key, ((defValue instanceof Long) ? ((Long) defValue).longValue() : 0));
            } else if (type.equals(StringDecoder.decode(""))) {
                result = prefs.getString(key, ((defValue instanceof String) ? (String) defValue : null));
            }
        }
        // Null when no branch matched the type name.
        return result;
    }

    public static void addEntry(Context context, String entry) {
        String storedEntries = getStoredString(context);
        if (storedEntries != null) {
            // The check is a substring test, so an entry "ab" is skipped when the stored text is
            // "xaby", and nothing is appended if the entry is already present.
            if (!storedEntries.contains(entry)) {
                storedEntries += StringDecoder.decode("") + entry;
                putPreference(context, EventKeys.COMMON_PREFS_NAME, StringDecoder.decode(""), storedEntries);
            }
        }

    }

    public static String getStoredString(Context context) {
        return (String) getPreference(context, EventKeys.COMMON_PREFS_NAME, StringDecoder.decode(""), String.class, "");
    }

    public static int getTimeZoneOffsetHours() {
        Calendar cal = Calendar.getInstance();
        int offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        // Integer division truncates toward zero, so +5:30 (19,800,000 ms) gives 5 and -3:30 gives
        // -3. The offset includes daylight saving time.
        return (offset / (1000 * 60 * 60));
    }

    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager =
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as unavailable.
        return networkInfo != null ? networkInfo.isAvailable() : false;
    }

    public static String getUnknownValue() {
        return null;
    }

    public static String getUserAgent() {
        // Prefix from TextUtil followed by the channel string from getDefaultChannel.
        return TextUtil.getUserAgentPrefix() + getDefaultChannel();
    }

    /**
     * Returns the version name of this app, or an empty string if it cannot be read.
     */
    public static String getVersionName() {
        PackageManager pm = SmartApplication.context.getPackageManager();
        String version = "";
        try {
            // Flag 0 asks for no extra package fields; only versionName is read.
            version = pm.getPackageInfo(SmartApplication.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns the version code of this app as a string, or an empty string if it cannot be read.
     */
    public static String getVersionCode() {
        PackageManager pm = SmartApplication.context.getPackageManager();
        String version = "";
        try {
            int code = pm.getPackageInfo(SmartApplication.context.getPackageName(), 0).versionCode;
            version = String.valueOf(code);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns the package name of this app, or an empty string if it cannot be read.
     */
    public static String getPackageName() {
        PackageManager pm = SmartApplication.context.getPackageManager();
        String packageName = "";
        try {
            packageName = pm.getPackageInfo(SmartApplication.context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Returns a meta data value of this app.
     */
    public static String getMetaDataString() {
        PackageManager pm = SmartApplication.context.getPackageManager();
        String meta = "";
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // Only NameNotFoundException is caught and other exceptions reach the caller.
            // getString returns null when the key is absent, so meta can be null rather than
            // empty.
            meta = appInfo.metaData
                    .getString(StringDecoder.decode(""));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return meta;
    }

    public static String getDefaultChannel() {
        return StringDecoder.decode("");
    }

    public static boolean hasPermission(String permission) {
        // Asks the package manager whether this app's own package holds the permission.
        return SmartApplication.context.getPackageManager().checkPermission(permission,
                SmartApplication.context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isSystemApp(String packageName) {
        PackageManager packageManager = SmartApplication.context.getPackageManager();
        try {
            PackageInfo pis = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
            // FLAG_SYSTEM is tested as a bit in the flags mask. An unknown package falls into the
            // catch and also gives false.
            if ((pis.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static Uri parseUri(String uriStr) {
        // Null in gives null out; any other string gets the decoded prefix before parsing.
        if (uriStr == null) {
            return null;
        } else {
            return Uri.parse(StringDecoder.decode("")
                    + uriStr);
        }
    }

    public static Uri getDefaultUri(Context c) {
        c.getString(R.string.inter_nation_nal);
        return Uri.parse("");
    }

    public static int getDayOfMonth(long time) {

        Date date = new Date(time);
        int day = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    StringDecoder.decode(""), Locale.getDefault());
            String dateString = sdf.format(date);
            String[] parts = dateString
                    .split(StringDecoder.decode(""));
            // Takes the second field after splitting, and split treats its argument as a regex.
            // Every exception is swallowed, so a missing field or a non-number leaves day at 0.
            day = Integer.valueOf(parts[1]);
        } catch (Exception e) {

        }

        return day;
    }

    /*
    * Transfer map into string.
    * */
    public static String mapToString(Map tmpMap) {
        // Each entry is written as key, pair separator, value (a null value becomes empty), with
        // the entry separator only between entries. For example {a=1, b=null} becomes a, sep, 1,
        // sep, b, sep. Order follows HashMap iteration, and a null key throws
        // NullPointerException.
        StringBuffer sb = new StringBuffer();
        for (Iterator it = tmpMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            sb.append(entry.getKey().toString()).append(StringDecoder.decode(""))
                    .append(entry.getValue() == null ? "" : entry.getValue().toString())
                    .append(it.hasNext() ? StringDecoder.decode("") : "");
        }
        return sb.toString();
    }

    /*
    * Transfer String to Map
    * */
    public static Map stringToMap(String tmpStr) {
        // Reverses mapToString. StringTokenizer treats each delimiter string as a set of
        // characters and skips empty tokens. A pair with no value maps to null, so empty values
        // come back as null, and a key or value containing a delimiter character splits
        // differently.
        Map tmpMap = new HashMap();
        StringTokenizer entries = new StringTokenizer(tmpStr, StringDecoder.decode(""));
        while (entries.hasMoreTokens()) {
            String token = entries.nextToken();
            StringTokenizer pair = new StringTokenizer(token, StringDecoder.decode(""));
            tmpMap.put(pair.nextToken(), pair.hasMoreTokens() ? pair.nextToken() : null);
        }
        return tmpMap;
    }

    /*
    * Cache the label of apps.
    * */
    public static void cacheInstalledAppLabels(final Context context) {
        // Each call starts a new thread because loading a label for every installed package can be
        // slow. Nothing is rebuilt once a cache string exists, so apps installed later are added
        // only through cacheLabel.
        Thread cacheThread = new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sPrefs = context.getSharedPreferences(StringDecoder.decode(""),
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sPrefs.edit();
                String storedMapStr = sPrefs.getString(StringDecoder.decode(""), null);
                if (storedMapStr == null) {
                    HashMap tmpAppMap = new HashMap();
                    final List<PackageInfo> pkgs = context.getPackageManager()
                            .getInstalledPackages(0);
                    for (int j = 0; j < pkgs.size(); j++) {
                        PackageInfo pinfo = pkgs.get(j);
                        String pkgName = pinfo.packageName;
                        // loadLabel resolves the display label through the package manager; its
                        // toString is what gets cached.
                        String label = pinfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                        tmpAppMap.put(pkgName, label);
                    }
                    editor.putString(StringDecoder.decode(""), mapToString(tmpAppMap));
                    // commit blocks only this background thread.
                    editor.commit();
                }
            }
        });

        cacheThread.start();
    }

     /*
    * Get cached label of a given package.
    *
    * */

    public static String getCachedLabel(Context context, String packageName) {

        // The whole cache string is parsed on every lookup. The method returns null when no cache
        // exists, the package is absent, or the stored label was empty.
        String label = null;
        SharedPreferences sPrefs = context.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPrefs.edit();
        String storedMapStr = sPrefs.getString(StringDecoder.decode(""), null);
        if (storedMapStr != null) {
            HashMap labelMap = (HashMap) stringToMap(storedMapStr);
            if (labelMap.containsKey(packageName)) {
                label = (String) labelMap.get(packageName);
                return label;
            }
        }
        return null;
    }

    /*
    * Cache label
    *
    * */
    public static void cacheLabel(Context context, String pkg, String label) {
        SharedPreferences sPrefs = context.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPrefs.edit();
        String storedMapStr = sPrefs.getString(StringDecoder.decode(""), null);
        if (storedMapStr != null) {
            HashMap labelMap = (HashMap) stringToMap(storedMapStr);
            // An existing entry is never overwritten, so a changed label for a cached package is
            // ignored. Nothing happens while no cache string exists.
            if (!labelMap.containsKey(pkg)) {
                labelMap.put(pkg, label);
                editor.putString(StringDecoder.decode(""), mapToString(labelMap));
                editor.commit();
            }
        }

    }

    /*
    * Try to remove a cached pkg
    * */

    public static String removeCachedLabel(Context context, String pkg) {
        String label = null;
        SharedPreferences sPrefs = context.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPrefs.edit();
        String storedMapStr = sPrefs.getString(StringDecoder.decode(""), null);
        if (storedMapStr != null) {
            HashMap labelMap = (HashMap) stringToMap(storedMapStr);
            // Returns the removed label, or null if it was absent, and rewrites the remaining map
            // as a new string.
            if (labelMap.containsKey(pkg)) {
                label = (String) labelMap.get(pkg);
                labelMap.remove(pkg);
                editor.putString(StringDecoder.decode(""), mapToString(labelMap));
                editor.commit();
            }

        }
        return label;
    }

    public static void saveLong(Context context, long val) {
        putPreference(context, EventKeys.COMMON_PREFS_NAME, StringDecoder.decode(""), val);
    }

    public static long getSavedLong(Context context) {
        // The Integer 0 default is not a Long, so getPreference falls back to 0L for a missing
        // key; the result is unboxed by the cast.
        return (Long) getPreference(context, EventKeys.COMMON_PREFS_NAME, StringDecoder.decode(""), Long.class, 0);
    }

     /*
    * Return the process name in current application
    * */

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans running processes for this process id and returns null when none matches.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            try {
                if (process.pid == pid) {
                    processName = process.processName;
                    return processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        // These settings helpers use the settings preferences file, separate from the common file
        // used by putPreference.
        SharedPreferences settings = context.getSharedPreferences(StringConstants.SETTINGS_PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(StringConstants.SETTINGS_PREFS_NAME,
                Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    public static void setStringPref(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(StringConstants.SETTINGS_PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getStringPref(Context context, String key, String defValue) {
        SharedPreferences settings = context.getSharedPreferences(StringConstants.SETTINGS_PREFS_NAME,
                Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }

    public static int getCurrentTimeSeconds() {
        // Converts through a string. Integer.valueOf throws NumberFormatException once epoch
        // seconds exceed Integer.MAX_VALUE (2,147,483,647).
        return Integer.valueOf(String.valueOf(new Date().getTime() / 1000));
    }

    public static void saveString(Context context, String val) {
        putPreference(context, EventKeys.COMMON_PREFS_NAME, StringDecoder.decode(""), val);
    }

    public static String getStoredStringValue(Context context) {
        // Reads back what saveString stores, with an empty default.
        return (String) getPreference(context, EventKeys.COMMON_PREFS_NAME, StringDecoder.decode(""), String.class, "");
    }

}
