/*
 * Checks and opens the permission for ROMs that manage it through a dedicated settings component.
 * isAllowed uses the same reflected AppOpsManager check of op 24 as the sibling helpers: it
 * returns true below API 19 and false on any reflection failure. openComponentSettings launches an
 * explicit activity and passes this package's name as an extra.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.lock.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.lang.reflect.Method;

public class ComponentPermissionHelper {
    private static final String lookupKey = StringDecoder.decode("");

    public static boolean isAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkAppOpsMode(context, 24);
        }
        return true;
    }

    public static void openComponentSettings(Context context) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This start is not wrapped in a try block or a resolve check, so if the component is
        // missing, ActivityNotFoundException reaches the caller.
        context.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkAppOpsMode(Context context, int opType) {
        // Any exception during the reflective call leaves the result false, which reads as not
        // allowed.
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
