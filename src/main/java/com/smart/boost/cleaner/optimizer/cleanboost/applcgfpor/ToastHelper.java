/*
 * Shows a long toast from a string resource through the application context, with at most one of
 * these toasts on screen at a time.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor;

import android.widget.Toast;

import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

/*
* 显示toast内容
 */
public final class ToastHelper {

    static Toast currentToast;

    /**
     * Cancelling the previous toast first keeps repeated calls from queueing toasts that would
     * show one after another.
     */
    public static void show(int resId) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(SmartApplication.context, resId, Toast.LENGTH_LONG);
        currentToast.show();

    }

}
