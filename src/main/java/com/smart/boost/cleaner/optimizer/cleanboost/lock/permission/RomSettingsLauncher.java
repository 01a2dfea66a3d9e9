/*
 * Handles the permission for ROMs with their own settings screens, keyed by a ROM version number
 * read from a system property. getRomVersion drops the property's first character and parses the
 * rest as an integer. In openRomSettings, versions 5 through 8 each map to one settings screen,
 * and other values open nothing. Each open method builds an intent and starts it only when the
 * package manager can resolve it, so a missing screen is skipped without error. isAllowed repeats
 * the reflected AppOpsManager check of op 24 used by the sibling helpers.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.lock.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.lang.reflect.Method;
import java.util.List;

public class RomSettingsLauncher {
    private static final String lookupKey = StringDecoder.decode("");

    /**
     * @return ROM version number parsed from a system property, or -1 if unavailable
     */
    public static int getRomVersion() {
        // A property value such as "x8" becomes 8 after its first character is dropped; null, an
        // empty string or a non-numeric remainder all give -1.
        String ver = RomUtils.getSystemProperty(StringDecoder.decode(""));
        if (ver != null) {
            try {
                return Integer.parseInt(ver.substring(1));
            } catch (Exception exception) {

            }
        }
        return -1;
    }

    public static boolean isAllowed(Context context) {
        // Reported as allowed below API 19; from API 19 on the reflected check decides, giving
        // false on any failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkAppOpsMode(context, 24);
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkAppOpsMode(Context context, int opType) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("");
            try {
                Method method = AppOpsManager.class.getDeclaredMethod(StringDecoder.decode(""), int.class, int.class, String.class);
                int mode = ((Integer) method.invoke(appOpsManager, opType, Binder.getCallingUid(), context.getPackageName()));
                result = mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {

            }
        }
        return result;
    }

    public static void openRomSettings(Context context) {
        // Versions outside 5 to 8, including -1 from a missing property, fall through and nothing
        // is opened.
        int romVersion = getRomVersion();
        if (romVersion == 5) {
            openAppDetails(context);
        } else if (romVersion == 6) {
            openPermissionManager(context);
        } else if (romVersion == 7) {
            openSecurityCenter(context);
        } else if (romVersion == 8) {
            openBackgroundSettings(context);
        }
    }


    /**
     * True only when at least one activity matches, so callers skip startActivity instead of
     * hitting ActivityNotFoundException; a null intent counts as not resolvable.
     */
    private static boolean isIntentResolvable(Intent intent, Context context) {
        List<ResolveInfo> list = null;
        if (intent != null)
            list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }


    public static void openAppDetails(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent("");
        // The data URI is built from a scheme and this package's name, with no fragment.
        intent.setData(Uri.fromParts(StringDecoder.decode(""), packageName, null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isIntentResolvable(intent, context)) {
            context.startActivity(intent);
        }
    }


    public static void openPermissionManager(Context context) {
        // An explicit component with this package's name as an extra; it is started only if it
        // resolves, and otherwise nothing happens.
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isIntentResolvable(intent, context)) {
            context.startActivity(intent);
        }
    }


    public static void openSecurityCenter(Context context) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isIntentResolvable(intent, context)) {
            context.startActivity(intent);
        }
    }


    public static void openBackgroundSettings(Context context) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When the explicit component is absent, a second intent limited to a package rather than
        // a class is tried, and if that does not resolve either, nothing is opened.
        if (isIntentResolvable(intent, context)) {
            context.startActivity(intent);
        } else {
            Intent appIntent = new Intent(StringDecoder.decode(""));
            appIntent.setPackage(StringDecoder.decode(""));
            appIntent.putExtra(StringDecoder.decode(""), context.getPackageName());
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isIntentResolvable(appIntent, context)) {
                context.startActivity(appIntent);
            }
        }
    }

}
