/*
 * Asks AppOpsManager whether the app may draw over other apps, and opens the system app-details
 * screen for this package so the user can grant that permission. If no activity handles that
 * intent, it shows a long toast instead. The two methods share no state and can be called in
 * either order.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.lock.permission;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;
import android.widget.Toast;

import com.smart.boost.cleaner.optimizer.cleanboost.R;

/**
 * 厂商ROM（360）的悬浮窗权限：检查与打开设置页
 */
public class VendorPermissionHelper {

    public static boolean isAllowed(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsManager == null) {
            return false;
        }
        // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts, so default,
        // ignored and errored modes all read as not allowed. Outside a binder call,
        // Binder.getCallingUid returns this process's own uid.
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static void openPermissionSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // NEW_TASK is needed because the context may be an application or service context,
            // which cannot start an activity into an existing task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getResources().getString(R.string.permission_float_settting_failed), Toast.LENGTH_LONG).show();
        }
    }
}
