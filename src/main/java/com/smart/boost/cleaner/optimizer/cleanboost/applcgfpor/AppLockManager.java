/*
 * Switches the app-lock feature on and off: each switch writes the enabled flag to preferences
 * through CommonUtils, then starts or stops EcAppLockService to match. Callers reach the single
 * shared instance through getInstance. Before acting on the service, isServiceRunning scans the
 * running-services list for its class name, so a start is skipped when the service already runs
 * and a stop is skipped when it does not. The flag is written first, so it changes even when no
 * service call follows.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;

/**
 * 应用锁定管理者
 * 负责管理应用锁定功能的启用、禁用以及服务的启动和停止
 */
public class AppLockManager {
    // 单例模式的实例
    private static AppLockManager instance;

    /**
     * 私有构造函数
     * 防止外部通过普通方式创建实例
     */
    private AppLockManager() {
    }

    /**
     * 获取单例实例的方法
     *
     * @return AppLockManager 的实例
     */
    public static synchronized AppLockManager getInstance() {
        // The first call creates the instance; every later call returns that same object.
        if (instance == null) {
            synchronized (AppLockManager.class) {
                if (instance == null) {
                    instance = new AppLockManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查指定的服务是否正在运行
     *
     * @param context Context 上下文
     * @param serviceClassName 要检查的服务的类名
     * @return 如果服务正在运行返回true，否则返回false
     */
    public boolean isServiceRunning(Context context, String serviceClassName) {
        // 获取ActivityManager实例
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取当前正在运行的服务列表
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100)) {
            // 如果找到匹配的服务类名，表示服务正在运行
            if (serviceClassName.equals(service.service.getClassName())) {
                // Stops at the first class-name match; only the up to 100 entries that
                // getRunningServices returns are examined.
                return true;
            }
        }
        // 遍历完所有运行服务都没有找到指定类名的服务，表示服务未运行
        return false;
    }

    /**
     * 启用应用锁定功能
     *
     * @param context Context 上下文
     */
    public void enableAppLock(Context context) {
        // 将应用锁定状态设置为true存储在共享偏好设置中
        CommonUtils.setBooleanPref(context, AppLockKeys.keyLockEnabled, true);
        // 如果应用锁服务未运行，则启动服务
        if (!isServiceRunning(context, EcAppLockService.class.getName())) {
            context.startService(new Intent(context, EcAppLockService.class));
        }
    }

    /**
     * 禁用应用锁定功能
     *
     * @param context Context 上下文
     */
    public void disableAppLock(Context context) {
        // 将应用锁定状态设置为false存储在共享偏好设置中
        CommonUtils.setBooleanPref(context, AppLockKeys.keyLockEnabled, false);
        // 如果应用锁服务正在运行，则停止服务
        if (isServiceRunning(context, EcAppLockService.class.getName())) {
            context.stopService(new Intent(context, EcAppLockService.class));
        }
    }
}
