/*
 * Reads Android system properties by reflection, with Build fields as fallback, to tell which ROM
 * family the device runs. Callers use that to decide where the floating-window permission is
 * checked and opened. Each check is independent and nothing is cached, so every call repeats the
 * reflective lookup. The EMUI property also gives a version number.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.lock.permission;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 根据系统属性判断手机ROM，决定悬浮窗权限到哪里去查、去开
 */
public class RomUtils {
    private static final String PROP_MIUI_VERSION = "ro.miui.ui.version.name";
    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    private static final String PROP_DISPLAY_ID = "ro.build.display.id";

    /**
     * @return the system property, or null if it is not set
     */
    public static String getSystemProperty(String key) {
        try {
            // Reflection is needed because android.os.SystemProperties is not part of the public
            // SDK. Any failure, such as a missing class or denied access, returns null just like
            // an unset or empty property.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return TextUtils.isEmpty(value) ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    /** MIUI: 权限在ROM自己的设置页 */
    public static boolean usesRomPermissionSettings() {
        return getSystemProperty(PROP_MIUI_VERSION) != null;
    }

    /** Flyme: 权限在安全中心的应用权限页 */
    public static boolean usesComponentPermission() {
        String display = getSystemProperty(PROP_DISPLAY_ID);
        if (display == null) {
            // When the property is absent, Build.DISPLAY is checked instead, so a Flyme name in
            // either one counts.
            display = Build.DISPLAY;
        }
        return display != null && display.toLowerCase(Locale.ENGLISH).contains("flyme");
    }

    /** EMUI: 权限在手机管家的悬浮窗管理页 */
    public static boolean usesAppOpsPermission() {
        return getSystemProperty(PROP_EMUI_VERSION) != null;
    }

    /** 360: 权限在厂商的权限管理页 */
    public static boolean usesVendorPermission() {
        // Mapping a null manufacturer to "" makes both contains checks return false instead of
        // throwing.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        return manufacturer.contains("qiku") || manufacturer.contains("360");
    }

    /**
     * @return the EMUI version number (e.g. 3.1 from "EmotionUI_3.1"), or -1 if unknown
     */
    public static double getRomVersionNumber() {
        String version = getSystemProperty(PROP_EMUI_VERSION);
        if (version != null) {
            try {
                // Example: "EmotionUI_3.1" gives 3.1. With no '_', indexOf returns -1, so the
                // whole string is parsed ("3.1" gives 3.1). A value such as "EmotionUI_3.1.0"
                // throws NumberFormatException and falls through to -1.
                return Double.parseDouble(version.substring(version.indexOf('_') + 1));
            } catch (Exception e) {
            }
        }
        return -1;
    }
}
