/*
 * Gathers the string constants the app-lock code shares: preference keys produced by StringDecoder
 * when the class initializes, and literal values for the unlock broadcast action, the permission
 * on that broadcast, the package-name extra key and a first-bookmark-lock flag.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

/**
 * 存储AppLock相关key的类
 */
public class AppLockKeys {
    /**
     * Decoded once at class initialization, so every reader sees the same string.
     */
    public static final String keyOne = StringDecoder.decode("");
    
    public static final String keyTwo = StringDecoder.decode("");
    
    //应用锁定功能启用/禁用状态标记
    public static final String keyLockEnabled = StringDecoder.decode("");

    //锁定密码
    public static final String keyPassword = StringDecoder.decode("");

    //设置密码flag
    public static final String keyPasswordSetup = StringDecoder.decode("");
    
    public static final String keySix = StringDecoder.decode("");

    //解锁广播的action
    public static final String actionUnlock = "actionUnlock";

    //解锁广播的接收权限(仅本应用持有)
    public static final String permissionUnlock = "com.smart.boost.cleaner.optimizer.cleanboost.permission.UNLOCK";

    //被锁应用包名的extra key
    public static final String keyPackageName = "keyPackageName";

    //书签首次上锁flag
    public static final String firstBookmarkLock = "firstBookmarkLock";
}
