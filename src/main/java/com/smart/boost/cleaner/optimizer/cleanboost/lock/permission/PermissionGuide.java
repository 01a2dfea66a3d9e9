/*
 * Picks a permission check and a settings screen according to the ROM family reported by RomUtils,
 * and asks the user through a confirmation dialog before opening any settings. Below API 23 the
 * first matching family, in the fixed order ROM settings, component, app ops, vendor, chooses a
 * helper class; with no match, and on API 23 and above, a fallback path is used. ensurePermission
 * ties the two halves together: it checks first and opens settings only when the check fails. Only
 * one dialog is kept at a time.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.lock.permission;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 权限引导助手
 */
public class PermissionGuide {
    private static final String lookupKey = StringDecoder.decode("");
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static PermissionGuide instance;

    public static PermissionGuide getInstance() {
        if (instance == null) {
            synchronized (PermissionGuide.class) {
                if (instance == null) {
                    instance = new PermissionGuide();
                }
            }
        }
        return instance;
    }

    public void ensurePermission(Context context) {
        if (!hasPermission(context)) {
            openPermissionSettings(context);
        }
    }

    /**
     * The order of the RomUtils tests matters, because a device matching several families uses
     * only the first; from API 23 every device goes to the fallback check.
     */
    public boolean hasPermission(Context context) {
        boolean result;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.usesRomPermissionSettings()) {
                result = checkRomPermission(context);
            } else if (RomUtils.usesComponentPermission()) {
                result = checkComponentPermission(context);
            } else if (RomUtils.usesAppOpsPermission()) {
                result = checkAppOpsPermission(context);
            } else if (RomUtils.usesVendorPermission()) {
                result = checkVendorPermission(context);
            } else {
                result = checkFallbackPermission(context);
            }
        } else {
            result = checkFallbackPermission(context);
        }
        return result;
    }


    private boolean checkAppOpsPermission(Context context) {
        return AppOpsPermissionHelper.isAllowed(context);
    }

    private boolean checkRomPermission(Context context) {
        return RomSettingsLauncher.isAllowed(context);
    }

    private boolean checkVendorPermission(Context context) {
        return VendorPermissionHelper.isAllowed(context);
    }

    private boolean checkComponentPermission(Context context) {
        return ComponentPermissionHelper.isAllowed(context);
    }

    private boolean checkFallbackPermission(Context context) {
        // Starts true, so below API 23 on a ROM without component permission the answer is
        // granted. On API 23 and above it calls a reflected static Settings method taking a
        // Context, and the result stays true if the reflection throws.
        boolean result = true;
        if (RomUtils.usesComponentPermission()) {
            result = checkComponentPermission(context);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    Method method = Settings.class.getDeclaredMethod(StringDecoder.decode(""), Context.class);
                    result = (Boolean) method.invoke(null, context);
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * The fallback at the end runs on every API level. Below API 23 it shows a dialog again only
     * for component ROMs, and that second dialog replaces the first because showDialogWithMessage
     * dismisses any open one.
     */
    public void openPermissionSettings(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.usesRomPermissionSettings()) {
                openRomSettings(context);
            } else if (RomUtils.usesComponentPermission()) {
                openComponentSettings(context);
            } else if (RomUtils.usesAppOpsPermission()) {
                openAppOpsSettings(context);
            } else if (RomUtils.usesVendorPermission()) {
                openVendorSettings(context);
            }
        }
        openAppSettingsFallback(context);
    }

    private void openVendorSettings(Context context) {
        // Each open path waits for the user's answer, and the helper's settings screen is started
        // only after the positive button.
        showConfirmDialog(context, new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    VendorPermissionHelper.openPermissionSettings(context);
                }
            }
        });
    }

    private void openAppOpsSettings(Context context) {
        showConfirmDialog(context, new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    AppOpsPermissionHelper.openPermissionSettings(context);
                }
            }
        });
    }

    private void openComponentSettings(Context context) {
        showConfirmDialog(context, new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    ComponentPermissionHelper.openComponentSettings(context);
                }
            }
        });

    }

    private void openRomSettings(Context context) {
        showConfirmDialog(context, new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    RomSettingsLauncher.openRomSettings(context);
                }
            }
        });
    }

    /**
     * Component ROMs reuse the component path on any API level. Otherwise only API 23 and above
     * get a dialog, and its positive answer builds an intent from a reflected static Settings
     * field and a URI ending in this package's name.
     */
    private void openAppSettingsFallback(Context context) {
        if (RomUtils.usesComponentPermission()) {
            openComponentSettings(context);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showConfirmDialog(context, new ResultCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            // Any failure here is swallowed, so if the field or the activity is
                            // missing the dialog simply closes with nothing opened.
                            try {
                                Field field = Settings.class.getDeclaredField(StringDecoder.decode(""));
                                Intent intent = new Intent(field.get(null).toString());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Uri uri = Uri.parse(StringDecoder.decode("")+context.getPackageName());
                                intent.setData(uri);
                                context.startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    }
                });

            }
        }
    }


    private void showConfirmDialog(Context context, ResultCallback callback) {
        showDialogWithMessage(context, context.getResources().getString(R.string.permission_float_dialogtip_message), callback);
    }

    /**
     * Holds the most recent dialog so the next request can dismiss it; it keeps a reference to the
     * context the dialog was built with.
     */
    private Dialog dialog;

    private void showDialogWithMessage(final Context context, String message, final ResultCallback callback) {
        // Dismissing before replacing keeps at most one confirmation dialog on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Not cancelable, so Back and outside taps do nothing; the user must press one of the two
        // buttons, and the callback always gets an answer.
        dialog = new AlertDialog.Builder(context).setCancelable(false)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.permission_float_dialogtip_btn_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(true);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.permission_float_dialogtip_btn_notopen), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(false);
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Carries the dialog choice: true for the open button, false for the decline button.
     */
    private interface ResultCallback {
        void onResult(boolean result);
    }
}
