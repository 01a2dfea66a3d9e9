/*
 * Checks and opens the app-ops permission for ROMs that use it. isAllowed asks AppOpsManager,
 * through a reflected method taking an op code, a uid and a package name, whether op 24 is allowed
 * for this app. openPermissionSettings tries a chain of explicit settings components chosen by the
 * ROM version number and shows a failure toast when none can be started.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.lock.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.widget.Toast;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.lang.reflect.Method;

public class AppOpsPermissionHelper {
    private static final String lookupKey = StringDecoder.decode("");

    /**
     * Below API 19 there is no AppOpsManager to ask, so the permission is reported as granted.
     */
    public static boolean isAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkAppOpsMode(context, 24);
        }
        return true;
    }

    public static void openPermissionSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
            // An exact comparison with 3.1 keeps the first component; any other version replaces
            // it with a second one before starting.
            if (RomUtils.getRomVersionNumber() == 3.1) {
                context.startActivity(intent);
            } else {
                intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
                context.startActivity(intent);
            }
        } catch (SecurityException e) {
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
                context.startActivity(intent);
            } catch (Exception e1) {
                Toast.makeText(context, context.getResources().getString(R.string.permission_float_settting_failed), Toast.LENGTH_LONG).show();
            }
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
                context.startActivity(intent);
            } catch (Exception e1) {
                Toast.makeText(context, context.getResources().getString(R.string.permission_float_settting_failed), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(context, context.getResources().getString(R.string.permission_float_settting_failed), Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkAppOpsMode(Context context, int opType) {
        // Starts false, so a missing method, a security failure or a bad cast leaves the answer as
        // not allowed. Only MODE_ALLOWED counts as granted, and outside an incoming binder call
        // Binder.getCallingUid returns this process's own uid.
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
}
